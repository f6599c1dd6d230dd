/*
 * Maps one work order to and from an XML element named Service through Simple XML annotations, so
 * the element names in the annotations, not the field names, define the XML format. Every mapped
 * value is optional. A missing element leaves the field at its Java default (0, false, null) or at
 * the start value given in its declaration. Nested elements bind to their own bean types, such as
 * Customer, Materials and a list of AssociatedDevice. The accessors only read or write single
 * fields, and some fields have a getter but no setter here, so their values arrive only through
 * deserialization.
 */
package jeez.pms.bean;

import java.util.List;

import jeez.pms.bean.device.AssociatedDevice;
import jeez.pms.bean.material.Materials;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root name Service is what this class writes and expects at the top of its XML, so renaming
 * it changes every document this class reads and writes.
 */
@Root(name = "Service")
public class DispatchService {

	/**
	 * ID, MsgID, BillNo, Date, PostDate, StartDate and EndDate have getters but no setters in this
	 * class; Simple sets annotated fields directly, so these are filled from parsed XML.
	 */
	@Element(name = "ID", required = false)
	private int ID;// 工单的ID

	@Element(name = "MsgID", required = false)
	private int MsgID;// 消息ID

	@Element(name = "BillNo", required = false)
	private String BillNo;// 工单的ServiceNO

	/**
	 * Dates are kept as the raw text from the XML; nothing here parses or checks their format, so
	 * any conversion and its failure handling fall to the caller.
	 */
	@Element(name = "Date", required = false)
	private String Date;// 开单日期

	@Element(name = "PostDate", required = false)
	private String PostDate;// 派单日期

	@Element(name = "StartDate", required = false)
	private String StartDate;// 开始日期

	@Element(name = "EndDate", required = false)
	private String EndDate;// 结束日期

	/**
	 * Amounts arrive as text while ReceivedAmount is a double, so comparing or adding them
	 * requires parsing TotalAmount and LabourCost first.
	 */
	@Element(name = "TotalAmount", required = false)
	private String TotalAmount;// 关联费用

	@Element(name = "Content", required = false)
	private String Content;// 报修内容

	/**
	 * DoneServict, Result, Customer, Servicetype, Description and AproveStatusID also have getters
	 * only, so code that builds a Service to send cannot set them through this class's methods.
	 */
	@Element(name = "DoneServict", required = false)
	private String DoneServict;// 完成项目

	@Element(name = "Result", required = false)
	private String Result;// 服务结果

	/**
	 * The field and its type share the name Customer; getCustomer still resolves to the type
	 * because a return type is read in a type context.
	 */
	@Element(name = "Customer", required = false)
	private Customer Customer;// 关联维修

	/**
	 * Bound to the element ServiceType, while the field and getter use Servicetype, so the XML
	 * name must stay as written in the annotation.
	 */
	@Element(name = "ServiceType", required = false)
	private Servicetypes Servicetype;// 关联类别

	@Element(name = "Description", required = false)
	private String Description;// 描述

	@Element(name = "AproveStatusID", required = false)
	private int AproveStatusID;// 用户防止客户重复提交工单

	@Element(name = "AccessoriesID", required = false)
	private int AccessoriesID;// 问题配件信息

	@Element(name = "EmployeeID", required = false)
	private int EmployeeID;// 服务的派工员工ID

	@Element(name = "LargeID", required = false)
	private int LargeID;// 问题配件大分类

	@Element(name = "LargeName", required = false)
	private String LargeName;

	@Element(name = "Contact", required = false)
	private String Contact;// 联系人

	@Element(name = "ContactPhone", required = false)
	private String ContactPhone;// 联系电话

	@Element(name = "HouseNumber", required = false)
	private String HouseNumber;// 房间号

	@Element(name = "IsGet", required = false)
	private int IsGet;// 是否已提取处理

	/**
	 * A float, so fractional values survive the mapping; an absent element gives 0.
	 */
	@Element(name = "ManMinute", required = false)
	private float ManMinute;// 工时

	/**
	 * Element VisitorName binds to VisitorsMan. Because of the empty-string start value, a missing
	 * element yields "" instead of null. The ints below with start value 0 get 0 the same way.
	 */
	@Element(name = "VisitorName", required = false)
	private String VisitorsMan = "";// 回访人

	@Element(name = "VisitorID", required = false)
	private int VisitorsManID = 0;// 回访人ID

	@Element(name = "NextID", required = false)
	private int NextID = 0;// 维修工的下一个维修工ID（其他维修工为预约到此）

	@Element(name = "CustomerServiceSourceID", required = false)
	private int CustomerServiceSourceID = 0;// 服务来源 (按键)

	@Element(name = "VisitorDate", required = false)
	private String VisitorDate;// 回访时间

	@Element(name = "VisitedOR", required = false)
	private String VisitedOR;// 是否被访

	@Element(name = "VisitorContent", required = false)
	private String VisitorContent;// 回访内容

	@Element(name = "VisitorExp", required = false)
	private String VisitorExp;// 回访评语

	@Element(name = "ServiceAttitudeStyleID", required = false)
	private int ServiceAttitudeStyleID;// 服务态度

	@Element(name = "ServiceOntimeStyleID", required = false)
	private int ServiceOntimeStyleID;// 服务准时

	/**
	 * The names cross over: element InternalNO fills ServiceNO, and element ServiceNO fills
	 * OrderNo, so getServiceNO() returns the InternalNO value. Renaming either field leaves the
	 * mapping intact, but changing either annotation swaps what the two getters return.
	 */
	@Element(name = "InternalNO", required = false)
	private String ServiceNO;// 内部流水号

	@Element(name = "ServiceNO", required = false)
	private String OrderNo;// 开单号

	@Element(name = "ServiceTollId", required = false)
	private int ServiceTollID;// 费用id

	@Element(name = "ReceivedAmount", required = false)
	private double ReceivedAmount;// 收费

	@Element(name = "CanPay", required = false)
	private int CanPay;

	/**
	 * IsPass, IsCancel, IsQD and IsTmpToll are read through isIsPass(), isIsCancel(), isIsQD() and
	 * isIsTmpToll(), so as bean properties their names keep the Is prefix.
	 */
	@Element(name = "IsPass", required = false)
	private boolean IsPass;// 是否维修

	/**
	 * The element name has a leading F that the field and its accessors isNeedReportZG and
	 * setNeedReportZG do not.
	 */
	@Element(name = "FIsNeedReportZG", required = false)
	private boolean IsNeedReportZG;// 是否超期需上报

	@Element(name = "CustomerCheckDescription", required = false)
	private String CustomerCheckDescription;// 客户上门检查后的描述

	@Element(name = "IsQD", required = false)
	private boolean IsQD;// 是否签单

	@Element(name = "ServiceCorrectStyleID", required = false)
	private int ServiceCorrectStyleID;// 服务正确

	@Element(name = "ServiceSafeStyleID", required = false)
	private int ServiceSafeStyleID;// 服务守法

	/**
	 * Element ServiceAddress binds to ServiceLocation, and element OtherAmount below binds to
	 * LabourCost; searching by XML name means following the annotation, not the field.
	 */
	@Element(name = "ServiceAddress", required = false)
	private String ServiceLocation;// 服务地点

	@Element(name = "IsTmpToll", required = false)
	private boolean IsTmpToll;// 是否收取了临时费（专用）

	@Element(name = "OtherAmount", required = false)
	private String LabourCost;// 其他费用

	@Element(name = "OrganizationName", required = false)
	private String OrganizationName;// 部门名称

	@Element(name = "OrganizationID", required = false)
	private int OrganizationID;// 部门ID

	/**
	 * The element and field are spelled CompleteSacle, while the accessors are getCompleteScale
	 * and setCompleteScale; the annotation alone fixes the XML name.
	 */
	@Element(name = "CompleteSacle", required = false)
	private String CompleteSacle;// 完成百分比

	@Element(name = "ContractLedgerID", required = false)
	private int ContractLedgerID;// 内部合约ID

	/**
	 * ElementList maps a wrapper element AssociatedEquipments holding AssociatedDevice entries.
	 * When the wrapper is absent, the field stays null rather than an empty list, so readers must
	 * check for null before iterating.
	 */
	@ElementList(name = "AssociatedEquipments", required = false)
	private List<AssociatedDevice> associatedEquipment;

	@Element(name = "CustomerServiceEmployees", required = false)
	private CustomerServiceEmployees CustomerServiceEmployees;// 负责技工

	@Element(name = "IsInnerService", required = false)
	private boolean isInnerService;// boolean 内部开单

	@Element(name = "IsCancel", required = false)
	private boolean IsCancel;// boolean 是否作废

	@Element(name = "Importance", required = false)
	private int Importance;// int 报修级别

	@Element(name = "CustServiceGroupID", required = false)
	private int CustServiceGroupID;// Int32 技工项目组

	@Element(name = "RepairTypeID", required = false)
	private int RepairTypeID;// int 报修方式

	@Element(name = "LevelID", required = false)
	private int LevelID;// int 等级ID存储EquipmentLargelevel 类

	/**
	 * Unlike the other element names, this one starts lower-case, and names are matched exactly as
	 * written, so incoming XML must use isSelfCheck with that spelling.
	 */
	@Element(name = "isSelfCheck", required = false)
	private boolean isSelfCheck;// boolean 是否自检

	@Element(name = "SatisfiedId", required = false)
	private int satisfiedId;// int 客户满意

	@Element(name = "ReviewId", required = false)
	private int reviewId;// int 必要条目

	@Element(name = "IsReview", required = false)
	private int isReview;// int 点评满意

	/**
	 * Materials, SendMessageText and CustomerServiceEmployees bind nested elements to their own
	 * types; a missing element leaves the reference null.
	 */
	@Element(name = "Materials", required = false)
	private Materials materials;// materials 材料

	@Element(name = "Approval", required = false)
	private boolean Approval = false;// true 标识需要审批，false不用审批,接受电子工单时，判断是否允许接受工单

	/**
	 * Element WorkOrderCancelReasonID fills CancelReasonID; the start value 0 is what
	 * getCancelReasonID returns when the element is absent.
	 */
	@Element(name = "WorkOrderCancelReasonID", required = false)
	private int CancelReasonID = 0;//!< int 作废原因ID

	@Element(name = "SendMessageText", required = false)
	private SendMessageText SendMessageText;// SendMessageText 发送短信类

	public boolean isApproval() {
		return Approval;
	}

	public void setApproval(boolean approval) {
		Approval = approval;
	}

	public int getCustomerServiceSourceID() {
		return CustomerServiceSourceID;
	}

	public void setCustomerServiceSourceID(int customerServiceSourceID) {
		CustomerServiceSourceID = customerServiceSourceID;
	}

	public String getLargeName() {
		return LargeName;
	}

	public void setLargeName(String largeName) {
		LargeName = largeName;
	}

	/**
	 * Fields declared among the accessors are mapped exactly like those above: ReceptionID,
	 * ReceptionName, HouseOrganization, PreFinDate, OrderTime and ArriveTime. Their place in the
	 * class does not change their element names.
	 */
	@Element(name = "ReceptionID", required = false)
	private int ReceptionID;

	public int getReceptionID() {
		return ReceptionID;
	}

	public void setReceptionID(int receptionID) {
		ReceptionID = receptionID;
	}

	public String getReceptionName() {
		return ReceptionName;
	}

	public void setReceptionName(String receptionName) {
		ReceptionName = receptionName;
	}

	@Element(name = "ReceptionName", required = false)
	private String ReceptionName;

	public String getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getServiceNO() {
		return ServiceNO;
	}

	public void setServiceNO(String serviceNO) {
		ServiceNO = serviceNO;
	}

	/**
	 * Returns PreFinDate, whose annotated declaration sits further down; the matching setter also
	 * sits apart from this getter.
	 */
	public String getPreFinDate() {
		return PreFinDate;
	}

	public String getVisitorDate() {
		return VisitorDate;
	}

	public void setVisitorDate(String visitorDate) {
		VisitorDate = visitorDate;
	}

	public String getVisitedOR() {
		return VisitedOR;
	}

	public void setVisitedOR(String visitedOR) {
		VisitedOR = visitedOR;
	}

	public String getCustomerCheckDescription() {
		return CustomerCheckDescription;
	}

	public void setCustomerCheckDescription(String customerCheckDescription) {
		CustomerCheckDescription = customerCheckDescription;
	}

	public String getVisitorContent() {
		return VisitorContent;
	}

	public void setVisitorContent(String visitorContent) {
		VisitorContent = visitorContent;
	}

	public void setPreFinDate(String preFinDate) {
		PreFinDate = preFinDate;
	}

	public int getContractLedgerID() {
		return ContractLedgerID;
	}

	public void setContractLedgerID(int contractLedgerID) {
		ContractLedgerID = contractLedgerID;
	}

	public int getServiceCorrectStyleID() {
		return ServiceCorrectStyleID;
	}

	public void setServiceCorrectStyleID(int serviceCorrectStyleID) {
		ServiceCorrectStyleID = serviceCorrectStyleID;
	}

	public int getServiceSafeStyleID() {
		return ServiceSafeStyleID;
	}

	public void setServiceSafeStyleID(int serviceSafeStyleID) {
		ServiceSafeStyleID = serviceSafeStyleID;
	}

	public String getServiceLocation() {
		return ServiceLocation;
	}

	public void setServiceLocation(String serviceLocation) {
		ServiceLocation = serviceLocation;
	}

	public String getOrganizationName() {
		return OrganizationName;
	}

	public void setOrganizationName(String organizationName) {
		OrganizationName = organizationName;
	}

	public int getOrganizationID() {
		return OrganizationID;
	}

	public void setOrganizationID(int organizationID) {
		OrganizationID = organizationID;
	}

	public int getNextID() {
		return NextID;
	}

	public void setNextID(int nextID) {
		NextID = nextID;
	}

	public String getVisitorsMan() {
		return VisitorsMan;
	}

	public void setVisitorsMan(String visitorsMan) {
		VisitorsMan = visitorsMan;
	}

	public int getVisitorsManID() {
		return VisitorsManID;
	}

	public void setVisitorsManID(int visitorsManID) {
		VisitorsManID = visitorsManID;
	}

	/**
	 * The return type is written fully qualified. It is the same class as the field, whose name
	 * SendMessageText equals the type's simple name.
	 */
	public jeez.pms.bean.SendMessageText getSendMessageText() {
		return SendMessageText;
	}

	public void setSendMessageText(SendMessageText sendMessageText) {
		SendMessageText = sendMessageText;
	}

	public boolean isIsCancel() {
		return IsCancel;
	}

	public void setIsCancel(boolean isCancel) {
		IsCancel = isCancel;
	}

	public boolean isNeedReportZG() {
		return IsNeedReportZG;
	}

	public void setNeedReportZG(boolean needReportZG) {
		IsNeedReportZG = needReportZG;
	}

	public int getCancelReasonID() {
		return CancelReasonID;
	}

	public void setCancelReasonID(int cancelReasonID) {
		CancelReasonID = cancelReasonID;
	}

	public String getHouseOrganization() {
		return HouseOrganization;
	}

	public void setHouseOrganization(String houseOrganization) {
		HouseOrganization = houseOrganization;
	}

	@Element(name = "HouseOrganization", required = false)
	private String HouseOrganization;

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getCompleteScale() {
		return CompleteSacle;
	}

	public void setCompleteScale(String completeScale) {
		CompleteSacle = completeScale;
	}

	public void setCustomerServiceEmployees(
			CustomerServiceEmployees customerServiceEmployees) {
		CustomerServiceEmployees = customerServiceEmployees;
	}

	/**
	 * As with getSendMessageText, the return type is spelled out in full and names the same class
	 * the field holds.
	 */
	public jeez.pms.bean.CustomerServiceEmployees getCustomerServiceEmployees() {
		return CustomerServiceEmployees;
	}

	@Element(name = "PreFinDate", required = false)
	private String PreFinDate;// 预约完成时间

	public int getImportance() {
		return Importance;
	}

	public void setImportance(int importance) {
		Importance = importance;
	}

	public int getRepairTypeID() {
		return RepairTypeID;
	}

	public void setRepairTypeID(int repairTypeID) {
		RepairTypeID = repairTypeID;
	}

	public int getLevelID() {
		return LevelID;
	}

	public void setLevelID(int levelID) {
		LevelID = levelID;
	}

	public boolean isInnerService() {
		return isInnerService;
	}

	public void setInnerService(boolean isInnerService) {
		this.isInnerService = isInnerService;
	}

	public boolean isSelfCheck() {
		return isSelfCheck;
	}

	public void setSelfCheck(boolean isSelfCheck) {
		this.isSelfCheck = isSelfCheck;
	}

	public int getSatisfiedId() {
		return satisfiedId;
	}

	public void setSatisfiedId(int satisfiedId) {
		this.satisfiedId = satisfiedId;
	}

	public int getReviewId() {
		return reviewId;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}

	public int getIsReview() {
		return isReview;
	}

	public void setIsReview(int isReview) {
		this.isReview = isReview;
	}

	public Materials getMaterials() {
		return materials;
	}

	public void setMaterials(Materials materials) {
		this.materials = materials;
	}

	public int getID() {
		return ID;
	}

	public int getMsgID() {
		return MsgID;
	}

	public String getBillNo() {
		return BillNo;
	}

	public String getDate() {
		return Date;
	}

	public String getPostDate() {
		return PostDate;
	}

	public String getStartDate() {
		return StartDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getDoneServict() {
		return DoneServict;
	}

	public String getResult() {
		return Result;
	}

	public Customer getCustomer() {
		return Customer;
	}

	public Servicetypes getServicetype() {
		return Servicetype;
	}

	public String getDescription() {
		return Description;
	}

	public int getAproveStatusID() {
		return AproveStatusID;
	}

	public int getLargeID() {
		return LargeID;
	}

	public void setLargeID(int largeID) {
		LargeID = largeID;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	public String getHouseNumber() {
		return HouseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		HouseNumber = houseNumber;
	}

	public int getAccessoriesID() {
		return AccessoriesID;
	}

	public void setAccessoriesID(int accessoriesID) {
		AccessoriesID = accessoriesID;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}

	public float getManMinute() {
		return ManMinute;
	}

	public void setManMinute(float manMinute) {
		ManMinute = manMinute;
	}

	public int getIsGet() {
		return IsGet;
	}

	public void setIsGet(int isGet) {
		IsGet = isGet;
	}

	public String getVisitorExp() {
		return VisitorExp;
	}

	public void setVisitorExp(String visitorExp) {
		VisitorExp = visitorExp;
	}

	public int getServiceAttitudeStyleID() {
		return ServiceAttitudeStyleID;
	}

	public int getServiceOntimeStyleID() {
		return ServiceOntimeStyleID;
	}

	public void setServiceAttitudeStyleID(int serviceAttitudeStyleID) {
		ServiceAttitudeStyleID = serviceAttitudeStyleID;
	}

	public void setServiceOntimeStyleID(int serviceOntimeStyleID) {
		ServiceOntimeStyleID = serviceOntimeStyleID;
	}

	public boolean isIsPass() {
		return IsPass;
	}

	public void setIsPass(boolean isPass) {
		IsPass = isPass;
	}

	public String getLabourCost() {
		return LabourCost;
	}

	public void setLabourCost(String labourCost) {
		LabourCost = labourCost;
	}

	public boolean isIsQD() {
		return IsQD;
	}

	public void setIsQD(boolean isQD) {
		IsQD = isQD;
	}

	public boolean isIsTmpToll() {
		return IsTmpToll;
	}

	public void setIsTmpToll(boolean isTmpToll) {
		IsTmpToll = isTmpToll;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	@Element(name = "OrderTime", required = false)
	private String OrderTime;

	public int getServiceTollID() {
		return ServiceTollID;
	}

	public void setServiceTollID(int serviceTollID) {
		ServiceTollID = serviceTollID;
	}

	/**
	 * Stored as a double, so decimal amounts may not be represented exactly; an absent element
	 * gives 0.0.
	 */
	public double getReceivedAmount() {
		return ReceivedAmount;
	}

	public void setReceivedAmount(double receivedAmount) {
		ReceivedAmount = receivedAmount;
	}

	/**
	 * Returns the int from element CanPay unchanged, or 0 when the element was absent.
	 */
	public int getCanPay() {
		return CanPay;
	}

	public void setCanPay(int canPay) {
		CanPay = canPay;
	}

	public String getArriveTime() {
		return ArriveTime;
	}

	public void setArriveTime(String arriveTime) {
		ArriveTime = arriveTime;
	}

	@Element(name = "ArriveTime", required = false)
	private String ArriveTime;

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object and in any later serialization.
	 */
	public List<AssociatedDevice> getAssociatedEquipment() {
		return associatedEquipment;
	}

	/**
	 * Stores the caller's list reference. With null stored, the optional AssociatedEquipments
	 * element is left out when the object is written.
	 */
	public void setAssociatedEquipment(List<AssociatedDevice> associatedEquipment) {
		this.associatedEquipment = associatedEquipment;
	}

	/**
	 * Returns the value of element CustServiceGroupID, or 0 when it was absent.
	 */
	public int getCustServiceGroupID() {
		return CustServiceGroupID;
	}

	public void setCustServiceGroupID(int custServiceGroupID) {
		CustServiceGroupID = custServiceGroupID;
	}

}
