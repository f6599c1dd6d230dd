/*
 * Carries one work or message item from a Simple XML "Item" element: sender and colleague details,
 * bill and message ids, status flags and a Base64-encoded body. The body is read from the Content
 * element as raw text. toString decodes it to a GBK string on every call, so callers get the
 * readable content from toString rather than from getItemXml. Every element is optional. Absent
 * ints stay at 0 unless the field sets another default, and absent strings stay null or empty
 * according to their initializers.
 */
package jeez.pms.bean;

import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Item")
public class MyWorkItem implements Serializable{

	/**
	 * 同事的ID
	 */
	@Element(name="EmployeeID",required=false)
	private int EmployeeID;

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}

	public int getNotReaded() {
		return NotReaded;
	}
	public void setNotReaded(int notReaded) {
		NotReaded = notReaded;
	}
	/**
	 * Unread count; stays 0 when the element is absent.
	 */
	@Element(name="NotReaded",required=false)
	private int NotReaded=0;
	/**
	 * 同事的性别
	 */
	@Element(name="SexID",required=false)
	private int SexID;
	public int getSexID() {
		return SexID;
	}
	public void setSexID(int sexID) {
		SexID = sexID;
	}
	/**
	 * 同事的部门
	 */
	@Element(name="DeptName",required=false)
	private String DeptName;
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	
	@Element(name="GroupType",required=false)
	private int GroupType;


	public int getGroupType() {
		return GroupType;
	}
	public void setGroupType(int groupType) {
		GroupType = groupType;
	}



	@Element(name="CanAlterContact",required=false)
	private int CanAlterContact=0;
	public int getCanAlterContact() {
		return CanAlterContact;
	}
	public void setCanAlterContact(int canAlterContact) {
		CanAlterContact = canAlterContact;
	}
	
	
	@Element(name="IsCommunicate",required=false)
	private int IsCommunicate;
	public int getIsCommunicate() {
		return IsCommunicate;
	}
	public void setIsCommunicate(int isCommunicate) {
		IsCommunicate = isCommunicate;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}

	private int num;
	
	private boolean IsSave;
	
	public boolean isIsSave() {
		return IsSave;
	}
	public void setIsSave(boolean isSave) {
		IsSave = isSave;
	}
	public int getBillID() {
		return BillID;
	}
	public void setBillID(int billID) {
		BillID = billID;
	}
	@Element(name="BillID",required=false)
	private int BillID;
	
	/**
	 * The BillInfo element is parsed as a nested UndertakeCheck object.
	 */
	@Element(name="BillInfo",required=false)
	private UndertakeCheck undertakeCheck;
	
	public UndertakeCheck getUndertakeCheck() {
		return undertakeCheck;
	}
	public void setUndertakeCheck(UndertakeCheck undertakeCheck) {
		this.undertakeCheck = undertakeCheck;
	}

	/**
	 * The field shares its name with its type. Inside this class, the bare name FilterEntityInfo
	 * used in an expression refers to the field.
	 */
	@Element(name="FilterEntityInfo",required=false)
	private FilterEntityInfo FilterEntityInfo;


	@Element(name="Subject",required=false)
	private String Subject;
	
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	@Element(name="SourceID",required=false)
	private String SourceID;
	public String getSourceID() {
		return SourceID;
	}
	public void setSourceID(String sourceID) {
		SourceID = sourceID;
	}
	@Element(name="Sender",required=false)
	private String Sender;
	
	public String getSender() {
		return Sender;
	}
	public void setSender(String sender) {
		Sender = sender;
	}
	@Element(name="SendTime",required=false)
	private String SendTime;
	
	public String getSendTime() {
		return SendTime;
	}
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}
	@Element(name="MsgID",required=false)
	private int MsgID;
	public int getMsgID() {
		return MsgID;
	}
	public void setMsgID(int msgID) {
		MsgID = msgID;
	}
	@Element(name="TemporaryID",required=false)
	private int TemporaryID;
	public int getTemporaryID() {
		return TemporaryID;
	}
	public void setTemporaryID(int temporaryID) {
		TemporaryID = temporaryID;
	}

	public String getUiMainId() {
		return uiMainId;
	}
	public void setUiMainId(String uiMainId) {
		this.uiMainId = uiMainId;
	}
	@Element(name="UIMainID",required=false)
	private String uiMainId;

	public FilterEntityInfo getFilterEntityInfo() {
		return FilterEntityInfo;
	}
	public void setFilterEntityInfo(FilterEntityInfo filterEntityInfo) {
		FilterEntityInfo = filterEntityInfo;
	}
	@Element(name="ContentType",required=false)
	private int ContentType;
	public int getContentType() {
		return ContentType;
	}
	public void setContentType(int contentType) {
		ContentType = contentType;
	}
	@Element(name="Date",required=false)
	private String Date;
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	@Element(name="Content",required=false)
	private String ItemXml;
	public String getItemXml() {
		return ItemXml;
	}
	public void setItemXml(String itemXml) {
		ItemXml = itemXml;
	}
	/**
	 * Returns null for a null or empty body. Otherwise it Base64-decodes the body and builds a
	 * string from the bytes as GBK. For example, a body of "" returns null without any decoding.
	 * Base64.decode throws IllegalArgumentException on malformed input, and that exception reaches
	 * the caller.
	 */
	@Override
	public String toString() {
		if(TextUtils.isEmpty(ItemXml)) return null;
		byte[] content=Base64.decode(ItemXml, Base64.DEFAULT);
		String str=null;
		// This only throws if the platform lacks the GBK charset. In that case the stack trace is
		// printed, str stays null and the method returns null.
		try {
			str=new String(content,"GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	@Element(name="ReadOnly",required=false)
	private int ReadOnly=0;

	public int getReadOnly() {
		return ReadOnly;
	}
	public void setReadOnly(int readOnly) {
		ReadOnly = readOnly;
	}
	/**
	 * Defaults to -1, so any value sent by the server, including 0, can be told apart from an
	 * absent element.
	 */
	@Element(name="IsQD",required=false)
	private int IsQD=-1;

	public int getIsQD() {
		return IsQD;
	}
	public void setIsQD(int isQD) {
		IsQD = isQD;
	}


	public int getOrgID() {
		return OrgID;
	}
	public void setOrgID(int orgID) {
		OrgID = orgID;
	}
	@Element(name="OrgID",required=false)
	private int OrgID;
	/**
	 * The sender name and id default to an empty string and 0 when absent.
	 */
	@Element(name="SenderEmpName",required=false)
	private String SenderEmpName="";
	public String getSenderEmpName() {
		return SenderEmpName;
	}


	public void setSenderEmpName(String senderEmpName) {
		SenderEmpName = senderEmpName;
	}
	@Element(name="Senderid",required=false)
	private int Senderid=0;

	public int getSenderid() {
		return Senderid;
	}
	public void setSenderid(int senderid) {
		Senderid = senderid;
	}

	public String getAproveStatus() {
		return AproveStatus;
	}
		public void setAproveStatus(String aproveStatus) {
		AproveStatus = aproveStatus;
	}
	@Element(name="AproveStatus",required=false)
	private String AproveStatus="";

	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	/**
	 * Defaults to -1 and has no XML mapping, so it keeps -1 until setStatus is called.
	 */
	private int Status=-1;


	public String getIsInnerService() {
		return IsInnerService;
	}
	public void setIsInnerService(String isInnerService) {
		IsInnerService = isInnerService;
	}

	/**
	 * Held as text rather than as a number or boolean; defaults to an empty string.
	 */
	@Element(name="IsInnerService",required=false)
	private String IsInnerService="";

	public String getH5Link() {
		return H5Link;
	}
	public void setH5Link(String h5Link) {
		H5Link = h5Link;
	}

	/**
	 * An empty string, not null, when the H5Link element is absent.
	 */
	@Element(name="H5Link",required=false)
	private String H5Link="";
}
