package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "OutWork", strict = false)
public class OutWork implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "StartTime", required = false)
	private String StartTime;

	@Element(name = "EventItem", required = false)
	private String EventItem;

	@Element(name = "Customer", required = false)
	private String Customer;

	@Element(name = "EndTime", required = false)
	private String EndTime;

	@Element(name = "Place", required = false)
	private String Place;

	@Element(name = "Linker", required = false)
	private String Linker;

	@Element(name = "LinkPhone", required = false)
	private String LinkPhone;

	@Element(name = "OutWorkID", required = false)
	private int OutWorkID;

	@Element(name = "Date", required = false)
	private String Date;

	@Element(name = "OrgName", required = false)
	private String OrgName;

	@Element(name = "EmployeeID", required = false)
	private int EmployeeID;

	@Element(name = "WorkLog", required = false)
	private String WorkLog;

	@Element(name = "EmployeeName", required = false)
	private String EmployeeName;

	@Element(name = "DeptName", required = false)
	private String DeptName;

	@Element(name = "Senderid", required = false)
	private int Senderid;

	@Element(name = "MsgID", required = false)
	private int MsgID;

	@Element(name = "WorkLog1", required = false)
	private String WorkLog1;

	@Element(name = "SenderEmpName", required = false)
	private String SenderEmpName;

	@Element(name = "AccessoriesID", required = false)
	private int AccessoriesID;

	@Element(name = "Unit", required = false)
	private String Unit;

	@Element(name = "Address", required = false)
	private String Address;

	@Element(name = "Latitude", required = false)
	private double Latitude;

	@Element(name = "Longitude", required = false)
	private double Longitude;

	@ElementList(inline = true, required = false, entry = "Accessory")
	private List<Accessory> Images;

	@Element(name = "OutWorkBeginTime", required = false)
	private String OutWorkBeginTime;

	@Element(name = "OutWorkEndTime", required = false)
	private String OutWorkEndTime;

	@Element(name = "BillID", required = false)
	private int BillID;

	@Element(name = "OrgID", required = false)
	private int OrgID;

	@Element(name = "DeptID", required = false)
	private int DeptID;

	@Element(name = "Description", required = false)
	private String Description;

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		this.StartTime = startTime;
	}

	public String getEventItem() {
		return EventItem;
	}

	public void setEventItem(String eventItem) {
		this.EventItem = eventItem;
	}

	public String getCustomer() {
		return Customer;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}

	public String getPlace() {
		return Place;
	}

	public String getLinker() {
		return Linker;
	}

	public void setLinker(String linker) {
		this.Linker = linker;
	}

	public String getLinkPhone() {
		return LinkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.LinkPhone = linkPhone;
	}

	public int getOutWorkID() {
		return OutWorkID;
	}

	public void setOutWorkID(int outWorkID) {
		this.OutWorkID = outWorkID;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		this.Date = date;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		this.OrgName = orgName;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		this.EmployeeID = employeeID;
	}

	public String getWorkLog() {
		return WorkLog;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.EmployeeName = employeeName;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		this.DeptName = deptName;
	}

	public int getSenderid() {
		return Senderid;
	}

	public int getMsgID() {
		return MsgID;
	}

	public void setMsgID(int msgID) {
		this.MsgID = msgID;
	}

	public String getWorkLog1() {
		return WorkLog1;
	}

	public String getSenderEmpName() {
		return SenderEmpName;
	}

	public int getAccessoriesID() {
		return AccessoriesID;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		this.Unit = unit;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		this.Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		this.Longitude = longitude;
	}

	public List<Accessory> getImages() {
		return Images;
	}

	public void setImages(List<Accessory> images) {
		this.Images = images;
	}

	public String getOutWorkBeginTime() {
		return OutWorkBeginTime;
	}

	public void setOutWorkBeginTime(String outWorkBeginTime) {
		this.OutWorkBeginTime = outWorkBeginTime;
	}

	public String getOutWorkEndTime() {
		return OutWorkEndTime;
	}

	public void setOutWorkEndTime(String outWorkEndTime) {
		this.OutWorkEndTime = outWorkEndTime;
	}

	public int getBillID() {
		return BillID;
	}

	public void setBillID(int billID) {
		this.BillID = billID;
	}

	public int getOrgID() {
		return OrgID;
	}

	public void setOrgID(int orgID) {
		this.OrgID = orgID;
	}

	public int getDeptID() {
		return DeptID;
	}

	public void setDeptID(int deptID) {
		this.DeptID = deptID;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}
}
