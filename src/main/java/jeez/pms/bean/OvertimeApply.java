/*
 * Holds one overtime application as a Simple XML "Item" element: applicant, dates, duration,
 * reason, type id, approval status, bill number and balance figures. Fields with @Element are
 * filled by a parse. The others, such as org, dept, the type name, approvers, rank, post and the
 * two departments, have no XML mapping and are set only through setters.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Item")
public class OvertimeApply implements Serializable {
	/**
	 * Separate from ID and has no XML mapping; its value comes only from set_id.
	 */
	private int _id;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	@Element(name="ID",required=false)
	private int ID;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * The Employee element carries the name; the numeric id comes from EmployeeID just below.
	 */
	@Element(name="Employee",required=false)
	private String emloyeename;// 员工姓名
	@Element(name="EmployeeID",required=false)
	private int employeeid;

	/**
	 * MaxNum, TakeNum and Balance are kept as text and default to empty strings, so a missing
	 * element yields "" rather than null.
	 */
	@Element(name="MaxNum",required=false)
	private String MaxNum="";

	@Element(name="TakeNum",required=false)
	private String TakeNum="";

	@Element(name="Balance",required=false)
	private String Balance="";

	public String getEmloyeename() {
		return emloyeename;
	}

	public void setEmloyeename(String emloyeename) {
		this.emloyeename = emloyeename;
	}

	private String org;// 人事架构：公司
	private String dept;//人事架构：部门

	@Element(name="SQDate",required=false)
	private String applytime;// 申请时间

	/**
	 * The type as text has no XML mapping. The parsed type is the numeric overtimetypeid, read
	 * from JiabanTypeID.
	 */
	public String getOvertimetype() {
		return overtimetype;
	}

	public void setOvertimetype(String overtimetype) {
		this.overtimetype = overtimetype;
	}

	private String overtimetype;// 加班类型

	@Element(name="BeginDate",required=false)
	private String starttime;// 开始时间
	@Element(name="EndDate",required=false)
	private String endtime;// 结束时间
	/**
	 * The duration as given by the HowLong element, kept as a string without parsing.
	 */
	@Element(name="HowLong",required=false)
	private String overtimes;// 加班时长
	@Element(name="WhyJiaban",required=false)
	private String applyreason;// 加班原因
	private String overtimedays;// 补休天数
	/**
	 * Filled from the IsCal element and false when absent. It is independent of the int pay field
	 * below.
	 */
	@Element(name="IsCal",required=false)
	private boolean payornot;// 是否支付

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		UserList = userList;
	}

	private String UserList;// 审批人ID
	private String rank;// 职级

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getOvertimes() {
		return overtimes;
	}

	public void setOvertimes(String overtimes) {
		this.overtimes = overtimes;
	}

	public String getApplyreason() {
		return applyreason;
	}

	public void setApplyreason(String applyreason) {
		this.applyreason = applyreason;
	}

	public String getOvertimedays() {
		return overtimedays;
	}

	public void setOvertimedays(String overtimedays) {
		this.overtimedays = overtimedays;
	}

	public boolean isPayornot() {
		return payornot;
	}

	public void setPayornot(boolean payornot) {
		this.payornot = payornot;
	}

	public String getMaxNum() {
		return MaxNum;
	}

	public void setMaxNum(String maxNum) {
		MaxNum = maxNum;
	}

	public String getTakeNum() {
		return TakeNum;
	}

	public void setTakeNum(String takeNum) {
		TakeNum = takeNum;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}


	public int getOvertimetypeid() {

		return overtimetypeid;
	}

	public void setOvertimetypeid(int overtimetypeid) {
		this.overtimetypeid = overtimetypeid;
	}

	@Element(name="JiabanTypeID",required=false)
	private int overtimetypeid;
	/**
	 * Approval status code from AproveStatusID; 0 when the element is absent.
	 */
	@Element(name="AproveStatusID",required=false)
	private int AproveStatusID;
	public int getAproveStatusID() {
		return AproveStatusID;
	}

	public void setAproveStatusID(int aproveStatusID) {
		AproveStatusID = aproveStatusID;
	}
	private String post;

	/**
	 * BillID has no XML mapping and is unrelated to billno, which the parse fills from BillNo.
	 */
	public  void setBillID(int BillID){
		this.BillID=BillID;
	}
	public int getBillID(){
		return  this.BillID;
	}
	private int BillID;
	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;

	}

	@Element(name="BillNo",required=false)
	private String billno;// 单据号

	private String costdept;// 结算部门
	private String workdept;// 发放部门


	public String getBillno() {
		return billno;
	}
	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getCostdept() {
		return costdept;
	}

	public void setCostdept(String costdept) {
		this.costdept = costdept;
	}

	public String getWorkdept() {
		return workdept;
	}

	public void setWorkdept(String workdept) {
		this.workdept = workdept;

	}

	@Element(name="AccessoriesID",required=false)
	private int AccessoriesID;
	public int getAccessoriesID() {
		return AccessoriesID;
	}
	public void setAccessoriesID(int accessoriesID) {
		AccessoriesID = accessoriesID;
	}
	public int getEmployeeid() {
		return employeeid;
	}


	public void setEmployeeid(int employeeid) {
		this.employeeid = employeeid;
	}

	/**
	 * An int kept apart from the boolean payornot; nothing in this class links the two.
	 */
	private int pay;

	public int getPay() {
		return this.pay;
	}
	public void setPay(int n){
		this.pay=n;
	}

	/**
	 * Has no XML mapping and stays null until setImages is called.
	 */
	private List<Accessory> Images;

	public List<Accessory> getImages() {
		return Images;
	}
	public void setImages(List<Accessory> images) {
		Images = images;
	}
	@Element(name="MsgID",required=false)
	private int MsgID;
	public int getMsgID() {
		return MsgID;
	}
	public void setMsgID(int msgID) {
		MsgID = msgID;
	}

	/**
	 * Starts as an empty Voices instance, so getVoices returns a non-null object unless null is
	 * passed to setVoices.
	 */
	@Element(name="Voices",required=false)
	private Voices voices=new Voices();

	public void setVoices(Voices voices) {
		this.voices = voices;
	}

	public Voices getVoices() {
		return voices;
	}
}
