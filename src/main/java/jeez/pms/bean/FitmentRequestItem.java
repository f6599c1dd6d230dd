/*
 * Describes one renovation request item, mapped from an Item element in the FitmentRequestItem
 * section. It holds the item's text details, the reviewer's opinion and two yes/no flags. It also
 * holds supervision and patrol notes, plus status and employee links, each given as an ID and a
 * name. Every element is optional, so ints fall back to 0, booleans to false and strings to null.
 * IsNew has no annotation and exists only in memory.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 装修申请项
 */
@Root(name="Item")
public class FitmentRequestItem implements Serializable{

	/**
	 * ID identifies this entry, while FitmentItemID and its FitmentItemID_Name pair point at the
	 * kind of item. The name arrives separately and is not looked up from the ID here.
	 */
	@Element(name="ID",required=false)
	private int ID = 0;
	@Element(name="FitmentItemID",required=false)
	private int FitmentItemID = 0;
	@Element(name="FitmentItemID_Name",required=false)
	private String FitmentItemName;//装修申请项ID
	@Element(name="Number",required=false)
	private String Number;//项目编号
	@Element(name="Description",required=false)
	private String Description;//项目描述
	@Element(name="Item",required=false)
	private String Item;//项目标准
	@Element(name="Content",required=false)
	private String Content;//施工条件
	@Element(name="ProjectOpinion",required=false)
	private String ProjectOpinion;//项目申请意见
	/**
	 * The isAgree and isIiLegal tags start in lower case, unlike the other tags, and must be
	 * matched exactly in the XML.
	 */
	@Element(name="isAgree",required=false)
	private boolean isAgree = false;//是否同意
	@Element(name="isIiLegal",required=false)
	private boolean isIiLegal = false;//是否越界
	/**
	 * FitmentRequestCheck binds the same CheckDescription and PatrolContent tags, so both types
	 * read supervision and patrol notes from the same element names.
	 */
	@Element(name="CheckDescription",required=false)//监督内容
	private String CheckDescription;//监督内容
	@Element(name="PatrolContent",required=false)//巡检描述
	private String PatrolContent;//巡检描述
	
	@Element(name="FitmentCheckStatusID",required=false)
	private int FitmentCheckStatusID = 0;
	@Element(name="FitmentCheckStatusID_Name",required=false)
	private String FitmentCheckStatusName;//监督项转台ID
	@Element(name="EmployeeID",required=false)
	private int EmployeeID = 0;
	@Element(name="EmployeeID_Name",required=false)
	private String EmployeeName;//专业安全监督工程师ID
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
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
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
	public String getProjectOpinion() {
		return ProjectOpinion;
	}
	public void setProjectOpinion(String projectOpinion) {
		ProjectOpinion = projectOpinion;
	}
	/**
	 * The setters drop the is prefix, giving setAgree and setIiLegal, while the getters keep
	 * isAgree and isIiLegal. Bean-style tools therefore see properties named agree and iiLegal.
	 */
	public boolean isAgree() {
		return isAgree;
	}
	public void setAgree(boolean isAgree) {
		this.isAgree = isAgree;
	}
	public boolean isIiLegal() {
		return isIiLegal;
	}
	public void setIiLegal(boolean isIiLegal) {
		this.isIiLegal = isIiLegal;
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
	public String getCheckDescription() {
		return CheckDescription;
	}
	public void setCheckDescription(String checkDescription) {
		CheckDescription = checkDescription;
	}
	public String getPatrolContent() {
		return PatrolContent;
	}
	public void setPatrolContent(String patrolContent) {
		PatrolContent = patrolContent;
	}
}
