/*
 * Represents one supervision check for a renovation, mapped from an Item element inside the
 * FitCheckItem section. It records the item checked, the requirement and what inspectors found. It
 * also links a fitment item, a check status and an employee, each by an int ID plus a display name
 * sent as a separate _Name element. Nothing here keeps a name in step with its ID. IsNew has no
 * annotation, so Simple never reads or writes it and it exists only in memory.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 装修义务监督项
 */
@Root(name="Item")
public class FitmentRequestCheck implements Serializable {

	@Element(name="ID",required=false)
	private int ID;						//监督项ID
	@Element(name="Description",required=false)
	private String Description;			//监督项描述
	@Element(name="Item",required=false)
	private String Item;				//监督项目
	@Element(name="Content",required=false)
	private String Content;				//检查要求
	/**
	 * The tag is CheckDescription, but the field and its accessors are spelled CheckDecription.
	 * The annotation keeps the XML side matching.
	 */
	@Element(name="CheckDescription",required=false)
	private String CheckDecription;		//检查内容描述
	@Element(name="PatrolContent",required=false)
	private String PatrolContent;		//巡检描述	
	/**
	 * The integer links default to 0, which is also what an absent element leaves behind, so a
	 * caller sees 0 for an unset link.
	 */
	@Element(name="FitmentItemID",required=false)
	private int FitmentItemID = 0;
	@Element(name="FitmentItemID_Name",required=false)
	private String FitmentItemName;
	@Element(name="FitmentCheckStatusID",required=false)
	private int FitmentCheckStatusID = 0;
	@Element(name="FitmentCheckStatusID_Name",required=false)
	private String FitmentCheckStatusName;
	@Element(name="EmployeeID",required=false)
	private int EmployeeID = 0;
	@Element(name="EmployeeID_Name",required=false)
	private String EmployeeName;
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
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getItem() {
		return Item;
	}
	public void setItem(String item) {
		Item = item;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPatrolContent() {
		return PatrolContent;
	}
	public void setPatrolContent(String patrolContent) {
		PatrolContent = patrolContent;
	}
	public String getCheckDecription() {
		return CheckDecription;
	}
	public void setCheckDecription(String checkDecription) {
		CheckDecription = checkDecription;
	}
	public int getFitmentItemID() {
		return FitmentItemID;
	}
	public void setFitmentItemID(int fitmentItemID) {
		FitmentItemID = fitmentItemID;
	}
	public String getFitmentItemName() {
		return FitmentItemName;
	}
	public void setFitmentItemName(String fitmentItemName) {
		FitmentItemName = fitmentItemName;
	}
	public int getFitmentCheckStatusID() {
		return FitmentCheckStatusID;
	}
	public void setFitmentCheckStatusID(int fitmentCheckStatusID) {
		FitmentCheckStatusID = fitmentCheckStatusID;
	}
	public String getFitmentCheckStatusName() {
		return FitmentCheckStatusName;
	}
	public void setFitmentCheckStatusName(String fitmentCheckStatusName) {
		FitmentCheckStatusName = fitmentCheckStatusName;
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
}
