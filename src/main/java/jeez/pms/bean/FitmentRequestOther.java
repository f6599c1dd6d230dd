/*
 * Holds one acceptance detail row, mapped from an Item element in the FitCheckDetail section. It
 * links back to its check-and-acceptance record, and to the recording employee, the checked item
 * and a status, each by an int ID. The names come as separate _Name elements. Several fields are
 * shorter than their tags, for example FitmentCheckStatusID fills StatusID, so the annotations
 * define the XML. IsNew has no annotation and stays in memory only.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 装修验收项
 */
@Root(name="Item")
public class FitmentRequestOther implements Serializable {

	/**
	 * ID has no initializer, but as an int it still reads 0 when its element is missing, the same
	 * as the fields set to 0 explicitly.
	 */
	@Element(name="ID",required=false)
	private int ID;
	@Element(name="FitmentCheckAndAcceptID",required=false)//装修巡检和验收的ID
	private int AcceptID = 0;
	@Element(name="EmployeeID",required=false)
	private int EmployeeID = 0;
	@Element(name="EmployeeID_Name",required=false)
	private String EmployeeName;//记录人员ID
	@Element(name="Description",required=false)//所检查的内容描述
	private String Description;
	
	@Element(name="FitmentCheckAndAcceptItemID",required=false)//检查项ID
	private int AcceptItemID = 0;
	@Element(name="FitmentCheckAndAcceptItemID_Name",required=false)//检查项ID
	private String AcceptItemName;
	@Element(name="FitmentCheckStatusID",required=false)//转台ID（正常、非正常）
	private int StatusID = 0;
	@Element(name="FitmentCheckStatusID_Name",required=false)//转台ID（正常、非正常）
	private String StatusName;
	
	private boolean IsNew = false;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public boolean isNew() {
		return IsNew;
	}

	public void setNew(boolean isNew) {
		IsNew = isNew;
	}

	public int getAcceptID() {
		return AcceptID;
	}

	public void setAcceptID(int acceptID) {
		AcceptID = acceptID;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getAcceptItemID() {
		return AcceptItemID;
	}

	public void setAcceptItemID(int acceptItemID) {
		AcceptItemID = acceptItemID;
	}

	public String getAcceptItemName() {
		return AcceptItemName;
	}

	public void setAcceptItemName(String acceptItemName) {
		AcceptItemName = acceptItemName;
	}

	public int getStatusID() {
		return StatusID;
	}

	public void setStatusID(int statusID) {
		StatusID = statusID;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
}
