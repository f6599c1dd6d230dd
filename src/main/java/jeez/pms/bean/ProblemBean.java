/*
 * Maps a problem record onto an XML element named Log through Simple XML. It covers organization,
 * bill numbers, the problem text, the related point item, timing, type, description, attached
 * files, voices, detail items, materials and a user list. Every mapped element is optional, so a
 * partial Log still loads. DetailItems and materials are plain lists with no mapping, and the XML
 * side uses ProblemItems and materialsList. Filling only the plain lists therefore puts nothing
 * into the XML. The int ID fields default to 0 when their elements are missing.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.Materials;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Log")
public class ProblemBean implements Serializable {

	@Element(name = "OrganizationName", required = false)
	private String Org;
	@Element(name = "OrganizationID", required = false)
	private int OrgID;
	/**
	 * Many XML names differ from the field names: BillNO for Billnum, ScanRecordBillNO for
	 * ProRecords, PointItemID and PointItem for TaskNodeID and TaskNode, ScanDate for Date, Hours
	 * for ManHour, Type and TypeID for InspecType and InspecTypeID, and Description for Remark.
	 * Search by the element name when tracing the XML.
	 */
	@Element(name = "BillNO", required = false)
	private String Billnum = "";
	@Element(name = "BillnumID", required = false)
	private int BillnumID;
	@Element(name = "ScanRecordBillNO", required = false)
	private String ProRecords = "";
	@Element(name = "ProRecordsID", required = false)
	private int ProRecordsID;
	@Element(name = "ID", required = false)
	private int ID;
	@Element(name = "Problem", required = false)
	private String Problem;
	@Element(name = "MsgID", required = false)
	private int MsgID;
	/**
	 * ProblemItems has no initializer, so it stays null when the ScanProblemRecifyDetails element
	 * is absent and must be set before that element can be written.
	 */
	@Element(name = "ScanProblemRecifyDetails", required = false)
	private ProblemItemBeans ProblemItems;
	@Element(name = "PointItemID", required = false)
	private int TaskNodeID;
	@Element(name = "PointItem", required = false)
	private String TaskNode;
	/**
	 * Date, StartTime, EndTime and ManHour are all strings that default to empty, so no date, time
	 * or number format is checked here.
	 */
	@Element(name = "ScanDate", required = false)
	private String Date = "";
	@Element(name = "StartDateTime", required = false)
	private String StartTime = "";
	@Element(name = "EndDateTime", required = false)
	private String EndTime = "";
	@Element(name = "Hours", required = false)
	private String ManHour = "";
	@Element(name = "Type", required = false)
	private String InspecType;
	@Element(name = "TypeID", required = false)
	private int InspecTypeID;
	@Element(name = "Description", required = false)
	private String Remark;
	@Element(name = "AccessoriesID", required = false)
	private int AccessoriesID;
	/**
	 * Unlike the inline lists in the other classes, Images is written as a Files element that
	 * wraps one Accessory entry per file. It stays null when Files is absent.
	 */
	@ElementList(name = "Files", entry = "Accessory", required = false)
	private List<Accessory> Images;
	/**
	 * voices starts as a new Voices object, so unless it is set to null, a Voices element is
	 * written even when it holds nothing.
	 */
	@Element(name = "Voices", required = false)
	private Voices voices = new Voices();
	/**
	 * ScanProblemRecifyDetails binds to ProblemItems, not to this list; CommonHelper.createProblemXml
	 * copies the list into it.
	 */
	private List<ProblemItemBean> DetailItems;
	
	/**
	 * materials is separate from materialsList, and only materialsList maps to the Materials
	 * element; CommonHelper.createProblemXml copies materials into it.
	 */
	private List<Material> materials;
	@Element(name = "Materials", required = false)
	private Materials materialsList;
	
	/**
	 * UserList is a single string rather than a list, so any joining or splitting of users happens
	 * outside this class.
	 */
	@Element(name = "UserList", required = false)
	private String UserList;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getMsgID() {
		return MsgID;
	}

	public void setMsgID(int msgID) {
		MsgID = msgID;
	}

	public String getBillnum() {
		return Billnum;
	}

	public void setBillnum(String billnum) {
		Billnum = billnum;
	}

	public int getBillnumID() {
		return BillnumID;
	}

	public void setBillnumID(int billnumID) {
		BillnumID = billnumID;
	}

	public String getOrg() {
		return Org;
	}

	public void setOrg(String org) {
		Org = org;
	}

	public int getOrgID() {
		return OrgID;
	}

	public void setOrgID(int orgID) {
		OrgID = orgID;
	}

	public String getProRecords() {
		return ProRecords;
	}

	public void setProRecords(String proRecords) {
		ProRecords = proRecords;
	}

	public int getProRecordsID() {
		return ProRecordsID;
	}

	public void setProRecordsID(int proRecordsID) {
		ProRecordsID = proRecordsID;
	}

	public String getProblem() {
		return Problem;
	}

	public void setProblem(String problem) {
		Problem = problem;
	}

	public String getTaskNode() {
		return TaskNode;
	}

	public void setTaskNode(String taskNode) {
		TaskNode = taskNode;
	}

	public int getTaskNodeID() {
		return TaskNodeID;
	}

	public void setTaskNodeID(int taskNodeID) {
		TaskNodeID = taskNodeID;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getManHour() {
		return ManHour;
	}

	public void setManHour(String manHour) {
		ManHour = manHour;
	}

	public String getInspecType() {
		return InspecType;
	}

	public void setInspecType(String inspecType) {
		InspecType = inspecType;
	}

	public int getInspecTypeID() {
		return InspecTypeID;
	}

	public void setInspecTypeID(int inspecTypeID) {
		InspecTypeID = inspecTypeID;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getAccessoriesID() {
		return AccessoriesID;
	}

	public void setAccessoriesID(int accessoriesID) {
		AccessoriesID = accessoriesID;
	}

	public List<Accessory> getImages() {
		return Images;
	}

	public void setImages(List<Accessory> images) {
		Images = images;
	}

	public List<ProblemItemBean> getDetailItems() {
		return DetailItems;
	}

	public void setDetailItems(List<ProblemItemBean> detailItems) {
		DetailItems = detailItems;
	}

	public List<Material> getMaterials() {
		return materials;
	}

	public void setMaterials(List<Material> materials) {
		this.materials = materials;
	}

	public ProblemItemBeans getProblemItems() {
		return ProblemItems;
	}

	public void setProblemItems(ProblemItemBeans problemItems) {
		ProblemItems = problemItems;
	}

	public Materials getMaterialsList() {
		return materialsList;
	}

	public void setMaterialsList(Materials materialsList) {
		this.materialsList = materialsList;
	}

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		UserList = userList;
	}

	public Voices getVoices() {
		return voices;
	}

	public void setVoices(Voices voices) {
		this.voices = voices;
	}

}
