/*
 * Plain holder for a user entry parsed by Simple XML, where each annotated field reads an optional
 * element and every accessor just reads or writes its field.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps a "User" element. PersonalData uses the same root name with a different set of fields.
 */
@Root(name = "User")
public class User {
	@Element(name = "ID", required = false)
	private int ID;
	@Element(name = "TempID", required = false)
	private int TempID;
	/**
	 * The XML element is spelled "DepartMentID" while the field is DepartID; the name string must
	 * match the XML exactly, and an absent element leaves 0.
	 */
	@Element(name = "DepartMentID", required = false)
	private  int  DepartID=0;

	public int getDepartID() {
		return DepartID;
	}
	public void setDepartID(int departID) {
		DepartID = departID;
	}
	public void setTempID(int tempID) {
		TempID = tempID;
	}
	public int getTempID() {
		return TempID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getID() {
		return ID;
	}
	@Element(name = "Name", required = false)
	private String Name;
	
	public void setName(String name) {
		Name = name;
	}
	public String getName() {
		return Name;
	}

	@Element(name = "Number", required = false)
	private String Number;
	public void setNumber(String number) {
		Number = number;
	}
	public String getNumber() {
		return Number;
	}
	
	private String PinYin;
	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}
	public String getPinYin() {
		return PinYin;
	}
	@Element(name = "EmployeeID", required = false)
	private int EmployeeID=0;
	public int getEmployeeID() {
		return EmployeeID;
	}
	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}
	@Element(name = "DeptName", required = false)
	private String DeptName;
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	/**
	 * This class reads "Gangwei", whereas PersonalData reads "GangWei"; element names are
	 * case-sensitive, so the two classes do not read the same element.
	 */
	@Element(name = "Gangwei", required = false)
	private String Gangwei;

	public String getGangwei() {
		return Gangwei;
	}

	public void setGangwei(String gangwei) {
		Gangwei = gangwei;
	}
}
