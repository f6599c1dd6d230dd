/*
 * Describes one calendar entry that can be read from or written to both a Simple XML "Calendar"
 * element and JSON through Gson. Most fields carry an @Element and a @SerializedName with the same
 * key. Every XML element is optional, so an absent one leaves its field at the Java default or its
 * initializer. A few fields are outside the XML mapping and are filled only by setters or by Gson.
 * The accessors copy values straight through with no checks.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Calendar")
public class MyCalendar implements Serializable{

	/**
	 * Fixed so that Java deserialization does not reject stored instances because of a recomputed
	 * class hash.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("BeforeHowlong")
	@Element(name="BeforeHowlong",required=false)
	private float BeforeHowlong;
	public float getBeforeHowlong() {
		return BeforeHowlong;
	}
	public void setBeforeHowlong(float beforeHowlong) {
		BeforeHowlong = beforeHowlong;
	}
		
	@Element(name="TimeType",required=false)
	@SerializedName("TimeType")
	private int TimeType;	
	public int getTimeType() {
		return TimeType;
	}
	public void setTimeType(int timeType) {
		TimeType = timeType;
	}
	
	
	
	@Element(name="TimeValue",required=false)
	@SerializedName("TimeValue")
	private float TimeValue;
	
	public float getTimeValue() {
		return TimeValue;
	}
	public void setTimeValue(float timeValue) {
		TimeValue = timeValue;
	}
	
	
	
	@Element(name="AccessoriesID",required=false)
	@SerializedName("AccessoriesID")
	private int AccessoriesID;
	public int getAccessoriesID() {
		return AccessoriesID;
	}
	public void setAccessoriesID(int accessoriesID) {
		AccessoriesID = accessoriesID;
	}

	@Element(name="EmployeeName",required=false)
	@SerializedName("EmployeeName")
	private String EmployeeName;
	
	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}
	
	@Element(name="EmployeeID",required=false)
	@SerializedName("EmployeeID")
	private int EmployeeID;
	
	public int getEmployeeID() {
		return EmployeeID;
	}
	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}
	/**
	 * Has no XML mapping and no Gson name, so Gson handles it under the field name isStop, and an
	 * XML read leaves it false.
	 */
	private boolean isStop;
	public boolean isStop() {
		return isStop;
	}
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}


	/**
	 * Starts as an empty Voices instance, so getVoices returns a non-null object unless null is
	 * passed to setVoices.
	 */
	@Element(name="Voices",required=false)
	@SerializedName("Voices")
	private Voices voices=new Voices();
	/**
	 * The sender id and name default to 0 and an empty string when the source omits them.
	 */
	@Element(name="Senderid",required=false)
	@SerializedName("Senderid")
	private int Senderid=0;

	@Element(name="SenderEmpName",required=false)
	@SerializedName("SenderEmpName")
	private String SenderEmpName="";

	@Element(name="CalendarNum",required=false)
	@SerializedName("CalendarNum")
	private String CalendarNum;
	public void setVoices(Voices voices) {
		this.voices = voices;
	}
	public Voices getVoices() {
		return voices;
	}

	public String getSenderEmpName() {
		return SenderEmpName;
	}

	public void setSenderEmpName(String senderEmpName) {
		SenderEmpName = senderEmpName;
	}

	public int getSenderid() {
		return Senderid;
	}

	public void setSenderid(int senderid) {
		Senderid = senderid;
	}

	@Element(name="CalendarDate",required=false)
	@SerializedName("CalendarDate")
	private String CalendarDate;
	public String getCalendarDate() {
		return CalendarDate;
	}
	public void setCalendarDate(String calendarDate) {
		CalendarDate = calendarDate;
	}
	public String getCalendarNum() {
		return CalendarNum;
	}
	public void setCalendarNum(String calendarNum) {
		CalendarNum = calendarNum;
	}

	/**
	 * The server's "ID" maps to this field, not to the ID field further down. That field is read
	 * and written by Gson under "LocalID" and skipped by the XML mapping, so getID and
	 * getCalendarID can return different values.
	 */
	@Element(name="ID",required=false)
	@SerializedName("ID")
	private int CalendarID;
	
	@Element(name="JoinIds",required=false)
	@SerializedName("JoinIds")
	private String joinIds;
	
	@Element(name="Joins",required=false)
	@SerializedName("Joins")
	private String joins;
	
	@Element(name="Subject",required=false)
	@SerializedName("Subject")
	private String Subject;
	
	/**
	 * The element and JSON key are named Where, while the Java field and its accessors use
	 * Address.
	 */
	@Element(name="Where",required=false)
	@SerializedName("Where")
	private String Address;
	
	@Element(name="StartDateTime",required=false)
	@SerializedName("StartDateTime")
	private String StartDateTime;
	
	@Element(name="EndDateTime",required=false)
	@SerializedName("EndDateTime")
	private String EndDateTime;
	
	@Element(name="IsAllDay",required=false)
	@SerializedName("IsAllDay")
	private boolean IsAllDay;
	
	@Element(name="Content",required=false)
	@SerializedName("Content")
	private String Content;
	
	

	/**
	 * Images, Employees and Time have no annotations, so XML reads never fill them. Their values
	 * come from setters, and Gson writes them under their field names.
	 */
	private List<Accessory> Images;

	public List<Accessory> getImages() {
		return Images;
	}
	public void setImages(List<Accessory> images) {
		Images = images;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getEmployees() {
		return Employees;
	}
	public void setEmployees(String employees) {
		Employees = employees;
	}
	@SerializedName("LocalID")
	private int ID;
	private String Employees;
	
	private String Time;
	
	public String getJoins() {
		return joins;
	}
	public void setJoins(String joins) {
		this.joins = joins;
	}

	public int getCalendarID() {
		return CalendarID;
	}
	public void setCalendarID(int calendarID) {
		CalendarID = calendarID;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getStartDateTime() {
		return StartDateTime;
	}
	public void setStartDateTime(String startDateTime) {
		StartDateTime = startDateTime;
	}
	public String getEndDateTime() {
		return EndDateTime;
	}
	public void setEndDateTime(String endDateTime) {
		EndDateTime = endDateTime;
	}
	/**
	 * The getter is named isIsAllDay because the field is named IsAllDay. It returns false when
	 * the element is absent.
	 */
	public boolean isIsAllDay() {
		return IsAllDay;
	}
	public void setIsAllDay(boolean isAllDay) {
		IsAllDay = isAllDay;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getJoinIds() {
		return joinIds;
	}
	public void setJoinIds(String joinIds) {
		this.joinIds = joinIds;
	}
	
}
