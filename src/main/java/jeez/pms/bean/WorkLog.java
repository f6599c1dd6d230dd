/*
 * Represents one work log that the Simple XML framework maps to a "Log" element, carrying its ID,
 * time, text, author, organization, user list, voices and an Items element of log entries.
 * In-memory lists of entries and images sit beside the mapped fields, and callers fill them
 * separately.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Log")
public class WorkLog {

	@Element(name = "ID",required = false)
	private int ID;
	
	/**
	 * The element is LogTime, while the field and its accessors are time, getTime and setTime. The
	 * value is kept as text, exactly as received.
	 */
	@Element(name = "LogTime",required = false)
	private String time;

	@Element(name = "LogContent",required = false)
	private String content;

	/**
	 * list and Images have no annotation, so they are never read from or written to the XML.
	 * Setting list does not change the "Items" element, which comes from workLogItems.
	 */
	private List<WorkLogItem> list;
	
	private List<Accessory> Images;
	
	@Element(name = "UserList", required = false)
	private String UserList;

	@Element(name = "EmployeeName",required = false)
	private String EmployeeName;
	
	/**
	 * The whole Items element is read into one WorkLogItems object, which stays null when the
	 * element is missing.
	 */
	@Element(name = "Items",required = false)
	private WorkLogItems workLogItems;

	/**
	 * Created with the object, so a log read without a Voices element still returns a Voices
	 * instance from getVoices.
	 */
	@Element(name = "Voices",required = false)
	private Voices voices = new Voices();

	@Element(name = "EmployeeID",required = false)
	private int EmployeeID;

	/**
	 * Like ID and EmployeeID, this reads 0 when its element is absent, since required is false and
	 * the field is a primitive int.
	 */
	@Element(name = "OrganizationID",required = false)
	private int OrganizationID;

	@Element(name = "OrganizationName",required = false)
	private String OrganizationName;

	public int getOrganizationID() {
		return OrganizationID;
	}

	public void setOrganizationID(int organizationID) {
		OrganizationID = organizationID;
	}

	public String getOrganizationName() {
		return OrganizationName;
	}

	public void setOrganizationName(String organizationName) {
		OrganizationName = organizationName;
	}

	public void setVoices(Voices voices)
	{
		this.voices = voices;
	}
	public Voices getVoices()
	{
		return voices;
	}
	public int getID()
	{
		return ID;
	}
	public void setID(int iD)
	{
		ID = iD;
	}
	public String getUserList() {
		return UserList;
	}
	public void setUserList(String userList) {
		UserList = userList;
	}
	public int getEmployeeID() {
		return EmployeeID;
	}
	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<WorkLogItem> getList() {
		return list;
	}
	public void setList(List<WorkLogItem> list) {
		this.list = list;
	}
	public List<Accessory> getImages()
	{
		return Images;
	}
	public void setImages(List<Accessory> images)
	{
		Images = images;
	}
	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}

	public WorkLogItems getWorkLogItems()
	{
		return workLogItems;
	}

	public void setWorkLogItems(WorkLogItems workLogItem)
	{
		this.workLogItems = workLogItem;
	}
}
