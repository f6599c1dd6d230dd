package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MeettingRoom", strict = false)
public class MeettingRoom {
	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "MeetName", required = false)
	private String MeetName;

	@Element(name = "EmployeeID", required = false)
	private int EmployeeID;

	@Element(name = "RequestTime", required = false)
	private String RequestTime;

	@Element(name = "DepartMentID", required = false)
	private int DepartMentID;

	@Element(name = "MeetingDescription", required = false)
	private String MeetingDescription;

	@Element(name = "Description", required = false)
	private String Description;

	@Element(name = "AttendMenberCount", required = false)
	private int AttendMenberCount;

	@Element(name = "MettingJoinedPerson", required = false)
	private String MettingJoinedPerson;

	@Element(name = "BeginTime", required = false)
	private String BeginTime;

	@Element(name = "EndTime", required = false)
	private String EndTime;

	@Element(name = "UserList", required = false)
	private String UserList;

	@ElementList(inline = true, required = false, entry = "MeetingDeviceItem")
	private List<MeetingDeviceItem> DeviceItems;

	@ElementList(inline = true, required = false, entry = "Accessory")
	private List<Accessory> Images;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getMeetName() {
		return MeetName;
	}

	public void setMeetName(String meetName) {
		this.MeetName = meetName;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		this.EmployeeID = employeeID;
	}

	public String getRequestTime() {
		return RequestTime;
	}

	public void setRequestTime(String requestTime) {
		this.RequestTime = requestTime;
	}

	public int getDepartMentID() {
		return DepartMentID;
	}

	public void setDepartMentID(int departMentID) {
		this.DepartMentID = departMentID;
	}

	public String getMeetingDescription() {
		return MeetingDescription;
	}

	public void setMeetingDescription(String meetingDescription) {
		this.MeetingDescription = meetingDescription;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public int getAttendMenberCount() {
		return AttendMenberCount;
	}

	public void setAttendMenberCount(int attendMenberCount) {
		this.AttendMenberCount = attendMenberCount;
	}

	public String getMettingJoinedPerson() {
		return MettingJoinedPerson;
	}

	public void setMettingJoinedPerson(String mettingJoinedPerson) {
		this.MettingJoinedPerson = mettingJoinedPerson;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		this.BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		this.UserList = userList;
	}

	public List<MeetingDeviceItem> getDeviceItems() {
		return DeviceItems;
	}

	public void setDeviceItems(List<MeetingDeviceItem> deviceItems) {
		this.DeviceItems = deviceItems;
	}

	public List<Accessory> getImages() {
		return Images;
	}

	public void setImages(List<Accessory> images) {
		this.Images = images;
	}
}
