/*
 * Root Data element describing one record with department, approval status, bill number, employee
 * and description, filled by Simple XML from optional child elements. Several fields carry no
 * annotation and are set only in code. Voices starts as a new instance, so getVoices is non-null
 * on a fresh object, unlike Images. IsSubmit is a Boolean reached through two accessor pairs,
 * getIsSubmit/setIsSubmit and getSubmit/setSubmit, which read and write the same field.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class CheckWork implements Serializable{

	@Element(name = "DepartMentID", required = false)
	private int DepartMentID;

	@Element(name = "DepartMentName", required = false)
	private String DepartMentName;


		public int getDepartMentID() {
		return DepartMentID;
	}

	public void setDepartMentID(int departMentID) {
			DepartMentID = departMentID;
		}


	public String getDepartMentName() {
		return DepartMentName;
	}

	public void setDepartMentName(String departMentName) {
		DepartMentName = departMentName;
	}

	@Element(name = "Voices", required = false)
private Voices voices=new Voices();

	public void setVoices(Voices voices){
		this.voices=voices;
	}
	
	public Voices getVoices(){
		return this.voices;
	}
	/**
	 * _id and _ID are two distinct int fields that differ only by case; neither is mapped to XML,
	 * and both are separate from the ID field read from the ID element, so setting one leaves the
	 * others unchanged.
	 */
	private int _id;
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
	
	
	@Element(name = "Result",required = false)
	private String Result;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}
	
	
	private int _ID;
	
	public int get_ID() {
		return _ID;
	}

	public void set_ID(int _ID) {
		this._ID = _ID;
	}
	
	
	@Element(name = "MsgID",required = false)
	private int MsgID;

	public int getMsgID() {
		return MsgID;
	}

	public void setMsgID(int msgID) {
		MsgID = msgID;
	}
	

	@Element(name = "BillNo",required = false)
	private String BillNo;

	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}
	
	@Element(name = "AproveStatusID",required = false)
	private int AproveStatusID;
	
	public int getAproveStatusID() {
		return AproveStatusID;
	}

	public void setAproveStatusID(int aproveStatusID) {
		AproveStatusID = aproveStatusID;
	}
	
	@Element(name = "ID",required = false)
	private int ID;
	
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * OrgName has no annotation, so only OrgNumber is read from XML.
	 */
	private String OrgName;
	
	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}
	
	@Element(name = "OrgNumber",required = false)
	private String OrgNumber;
	
	public String getOrgNumber() {
		return OrgNumber;
	}

	public void setOrgNumber(String orgNumber) {
		OrgNumber = orgNumber;
	}
	
	/**
	 * The setter's parameter is named caseText because case is a reserved word in Java.
	 */
	@Element(name = "Case",required = false)
	private String Case;
	
	public String getCase() {
		return Case;
	}

	public void setCase(String caseText) {
		Case = caseText;
	}
	@Element(name = "Date",required = false)
	private String Date;
	
	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}
	
	@Element(name = "Type",required = false)
	private int Type;
	
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
	
	/**
	 * TypeName has no annotation and is not filled from XML alongside Type.
	 */
	private String TypeName;
	
	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	
	
	/**
	 * The Description element fills Memo, so getMemo returns the description text.
	 */
	@Element(name = "Description",required = false)
	private String Memo;
	
	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}
	
	/**
	 * Images has no XML annotation, so it starts null and is filled only through setImages.
	 */
	private List<Accessory> Images;
	
	public List<Accessory> getImages(){
		return this.Images;
	}
	
	public void setImages(List<Accessory> items){
		this.Images=items;
	}
	
	/**
	 * IsSubmit is a Boolean, not a boolean, so it starts null, and unboxing it into a boolean
	 * before it is set throws NullPointerException.
	 */
	private Boolean IsSubmit;

	public Boolean getIsSubmit() {
		return IsSubmit;
	}

	public void setIsSubmit(Boolean isSubmit) {
		IsSubmit = isSubmit;
	}
	
	
	@Element(name = "AccessoriesID",required = false)
	private int AccessoriesID;
	
	public int getAccessoriesID() {
		return AccessoriesID;
	}

	public void setAccessoriesID(int accessoriesID) {
		AccessoriesID = accessoriesID;
	}
	
	@Element(name = "EmployeeID",required = false)
	private int EmployeeID;
	
	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}
	
	/**
	 * UserList has no annotation and is held as one string.
	 */
	private String UserList;
	
	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		UserList = userList;
	}
	
	@Element(name = "EmployeeName",required = false)
	private String employeeName;

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	
	
	public Boolean getSubmit() {
		return IsSubmit;
	}

	public void setSubmit(Boolean submit) {
		IsSubmit = submit;
	}
	
}
