package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TravelApply", strict = false)
public class TravelApply implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "TravelApplyID", required = false)
	private int TravelApplyID;

	@Element(name = "Reason", required = false)
	private String Reason;

	@Element(name = "StartTime", required = false)
	private String StartTime;

	@Element(name = "EndTime", required = false)
	private String EndTime;

	@Element(name = "PreAmount", required = false)
	private float PreAmount;

	@Element(name = "ExpectedAmount", required = false)
	private float ExpectedAmount;

	@Element(name = "MsgID", required = false)
	private int MsgID;

	@Element(name = "BillID", required = false)
	private int BillID;

	@Element(name = "EmployeeName", required = false)
	private String EmployeeName;

	@Element(name = "Gangwei", required = false)
	private String Gangwei;

	@Element(name = "Days", required = false)
	private float Days;

	@Element(name = "Location", required = false)
	private String Location;

	@Element(name = "EmployeeID", required = false)
	private int EmployeeID;

	@Element(name = "Description", required = false)
	private String Description;

	@Element(name = "Date", required = false)
	private String Date;

	@Element(name = "UserList", required = false)
	private String UserList;

	@ElementList(inline = true, required = false, entry = "Accessory")
	private List<Accessory> Images;

	public int getTravelApplyID() {
		return TravelApplyID;
	}

	public void setTravelApplyID(int travelApplyID) {
		this.TravelApplyID = travelApplyID;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		this.Reason = reason;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		this.StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}

	public float getPreAmount() {
		return PreAmount;
	}

	public void setPreAmount(float preAmount) {
		this.PreAmount = preAmount;
	}

	public float getExpectedAmount() {
		return ExpectedAmount;
	}

	public void setExpectedAmount(float expectedAmount) {
		this.ExpectedAmount = expectedAmount;
	}

	public int getMsgID() {
		return MsgID;
	}

	public void setMsgID(int msgID) {
		this.MsgID = msgID;
	}

	public int getBillID() {
		return BillID;
	}

	public void setBillID(int billID) {
		this.BillID = billID;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.EmployeeName = employeeName;
	}

	public String getGangwei() {
		return Gangwei;
	}

	public void setGangwei(String gangwei) {
		this.Gangwei = gangwei;
	}

	public float getDays() {
		return Days;
	}

	public void setDays(float days) {
		this.Days = days;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		this.EmployeeID = employeeID;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		this.Date = date;
	}

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		this.UserList = userList;
	}

	public List<Accessory> getImages() {
		return Images;
	}

	public void setImages(List<Accessory> images) {
		this.Images = images;
	}
}
