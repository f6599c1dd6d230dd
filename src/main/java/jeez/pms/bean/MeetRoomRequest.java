package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "List", strict = false)
public class MeetRoomRequest {
	@Element(name = "RequestTime", required = false)
	private String RequestTime;

	@Element(name = "BeginTime", required = false)
	private String BeginTime;

	@Element(name = "EndTime", required = false)
	private String EndTime;

	@Element(name = "MettingRoomID", required = false)
	private int MettingRoomID;

	@Element(name = "MettingRoomName", required = false)
	private String MettingRoomName;

	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "EmployeeName", required = false)
	private String EmployeeName;

	@Element(name = "EmployeeID", required = false)
	private int EmployeeID;

	@Element(name = "DeptName", required = false)
	private String DeptName;

	@Element(name = "DepartmentID", required = false)
	private int DepartmentID;

	@Element(name = "MeetingDescription", required = false)
	private String MeetingDescription;

	@Element(name = "AttendMemberCount", required = false)
	private int AttendMemberCount;

	@Element(name = "MettingJoinedPerson", required = false)
	private String MettingJoinedPerson;

	@Element(name = "Description", required = false)
	private String Description;

	public String getRequestTime() {
		return RequestTime;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public int getMettingRoomID() {
		return MettingRoomID;
	}

	public String getMettingRoomName() {
		return MettingRoomName;
	}

	public String getName() {
		return Name;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public String getDeptName() {
		return DeptName;
	}

	public int getDepartmentID() {
		return DepartmentID;
	}

	public String getMeetingDescription() {
		return MeetingDescription;
	}

	public int getAttendMemberCount() {
		return AttendMemberCount;
	}

	public String getMettingJoinedPerson() {
		return MettingJoinedPerson;
	}

	public String getDescription() {
		return Description;
	}
}
