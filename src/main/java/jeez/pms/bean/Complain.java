/*
 * Holds one Bill record that Simple XML reads from and writes to a Bill element, with plain
 * getters and setters for callers to read or change each value. Each field marked with @Element is
 * bound to the named child element. Because none of these elements is required, a missing one
 * keeps the field's Java default or its initializer. Fields with no annotation are set only
 * through their setters and never appear in the XML: DealDate, IsDownLoad, UserID, IsSubmit,
 * Opinion, Process, TypeName, TypeID, Images and UserList. Type, ComplainItems, Voices and
 * SendMessageText are mapped as nested child elements with their own structure.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Bill")
public class Complain implements Serializable{
	/**
	 * Fixed at 1, so Java serialization keeps accepting stored instances after compatible field
	 * changes. Changing the value makes previously serialized objects fail to load.
	 */
	private static final long serialVersionUID = 1L;
	@Element(name = "ID",required = false)
	private int ID;
	@Element(name = "MsgID",required = false)
	private int MsgID;
	@Element(name = "BillNo",required = false)
	private String BillNo;
	@Element(name = "Date",required = false)
	private String Date;
	/**
	 * DealDate has no annotation, so it is filled only through setDealDate and is never read from
	 * the Bill XML.
	 */
	private String DealDate;
	@Element(name = "Content",required = false)
	private String Content;
	@Element(name = "Description",required = false)
	private String Description;
	@Element(name = "CustomerID",required = false)
	private int CustomerID;
	/**
	 * The element is named Customer while the field is CustomerName. Binding follows the
	 * annotation name, so renaming the field alone leaves parsing unchanged.
	 */
	@Element(name = "Customer",required = false)
	private String CustomerName;
	@Element(name = "CustomerNumber",required = false)
	private String CustomerNumber;
	/**
	 * The House element is read into HouseNumber, a string that is separate from the numeric
	 * HouseID below.
	 */
	@Element(name = "House",required = false)
	private String HouseNumber;
	@Element(name = "AproveStatusID",required = false)
	private int AproveStatusID;
	@Element(name = "Phone",required = false)
	private String Phone;
	@Element(name = "ReqDate",required = false)
	private String ReqDate;
	@Element(name = "ImportanceName",required = false)
	private String ImportanceName;
	/**
	 * IsDownLoad is not annotated, unlike IsHandler just below it, so it exists only in memory.
	 */
	private boolean IsDownLoad;
	@Element(name = "IsHandler",required = false)
	private boolean IsHandler;
	@Element(name = "EmployeeID",required = false)
	private int EmployeeID;
	/**
	 * UserID and IsSubmit are also unannotated and are set only by callers.
	 */
	private int UserID;
	private boolean IsSubmit;
	@Element(name = "PropertyID",required = false)
	private int PropertyID;
	@Element(name = "PropertyName",required = false)
	private String PropertyName;
	@Element(name = "ImportanceID",required = false)
	private int ImportanceID;
	/**
	 * Importance, ImportanceID and ImportanceName are each read from their own element, and
	 * nothing here keeps them consistent with one another.
	 */
	@Element(name = "Importance",required = false)
	private int Importance;

	/**
	 * The VistingRemark element is stored in Explain and reached through getExplain and
	 * setExplain.
	 */
	@Element(name = "VistingRemark",required = false)
	private String Explain;
	/**
	 * Held as an int, not a boolean. Both setIsReview and setReview assign it, so either setter
	 * changes the same value.
	 */
	@Element(name = "IsReview",required = false)
	private int IsReview;
	@Element(name = "ServiceCheckID",required = false)
	private int ServiceCheckID;
	/**
	 * Bound to the SatisfactionLevelID element, although the accessors are named getSatisfiedId
	 * and setSatisfiedId.
	 */
	@Element(name = "SatisfactionLevelID",required = false)
	private int SatisfiedId;
	/**
	 * Starts as an empty string, so getReceiver does not return null when the Receiver element is
	 * missing.
	 */
	@Element(name = "Receiver", required = false)
	private String Receiver = "";
	@Element(name = "ReceiverID", required = false)
	private int ReceiverID;
	@Element(name = "HouseID", required = false)
	private int HouseID;
	/**
	 * Opinion and Process carry no annotation, so they are neither parsed from nor written to the
	 * XML.
	 */
	private String Opinion;
	private String Process;
	@Element(name = "ServiceCorrectStyleID", required = false)
	private int ServiceCorrectStyleID;
	@Element(name = "ServiceAttitudeStyleID", required = false)
	private int ServiceAttitudeStyleID;
	/**
	 * The ServiceOnTimeStyleID element is stored in OntimeStyleID, which is accessed through
	 * getOntimeStyleID.
	 */
	@Element(name = "ServiceOnTimeStyleID", required = false)
	private int OntimeStyleID;

	@Element(name = "Type",required = false)
	private Type type;

	/**
	 * The nested Items element is parsed as a ComplainItems object. The field has no initializer,
	 * so it stays null when Items is absent.
	 */
	@Element(name = "Items",required = false)
	private ComplainItems complainItems;
	@Element(name = "VisitorsMan", required = false)
	private String VisitorsMan = "";
	@Element(name = "VisitorsManID", required = false)
	private int VisitorsManID = 0;
	@Element(name = "DDepartMentName", required = false)
	private String DDepartMentName = "";

	public SendMessageText getSendMessageText() {
		return SendMessageText;
	}

	public void setSendMessageText(SendMessageText sendMessageText) {
		SendMessageText = sendMessageText;
	}

	/**
	 * The nested SendMessageText element, whose accessors appear above. It stays null when the
	 * element is absent.
	 */
	@Element(name = "SendMessageText", required = false)
	private SendMessageText SendMessageText;

	public int getServiceAttitudeStyleID() {
		return ServiceAttitudeStyleID;
	}

	public void setServiceAttitudeStyleID(int serviceAttitudeStyleID) {
		ServiceAttitudeStyleID = serviceAttitudeStyleID;
	}

	public int getServiceCorrectStyleID() {
		return ServiceCorrectStyleID;
	}

	public void setServiceCorrectStyleID(int serviceCorrectStyleID) {
		ServiceCorrectStyleID = serviceCorrectStyleID;
	}

	public String getDDepartMentName() {
		return DDepartMentName;
	}

	public void setDDepartMentName(String DDepartMentName) {
		this.DDepartMentName = DDepartMentName;
	}

	public int getDDepartMentID() {
		return DDepartMentID;
	}

	public void setDDepartMentID(int DDepartMentID) {
		this.DDepartMentID = DDepartMentID;
	}

	/**
	 * Starts at 0, which is also the value kept when DDepartMentID is missing from the XML.
	 */
	@Element(name = "DDepartMentID", required = false)
	private int DDepartMentID = 0;

	public int getOntimeStyleID() {
		return OntimeStyleID;
	}

	public void setOntimeStyleID(int ontimeStyleID) {
		OntimeStyleID = ontimeStyleID;
	}

	/**
	 * Has the same effect as setReview further down, since both overwrite IsReview.
	 */
	public void setIsReview(int isReview) {
		IsReview = isReview;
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

	public int getSatisfiedId() {
		return SatisfiedId;
	}

	public void setSatisfiedId(int satisfiedId) {
		SatisfiedId = satisfiedId;
	}

	public int getServiceCheckID() {
		return ServiceCheckID;
	}

	public void setServiceCheckID(int serviceCheckID) {
		ServiceCheckID = serviceCheckID;
	}

	public String getExplain() {
		return Explain;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	public int getIsReview() {
		return IsReview;
	}

	/**
	 * Writes IsReview exactly as setIsReview does.
	 */
	public void setReview(int review) {
		IsReview = review;
	}

	public String getReceiver() {
		return Receiver;
	}

	public void setReceiver(String receiver) {
		Receiver = receiver;
	}

	public int getReceiverID() {
		return ReceiverID;
	}

	public void setReceiverID(int receiverID) {
		ReceiverID = receiverID;
	}

	public int getHouseID() {
		return HouseID;
	}

	public void setHouseID(int houseID) {
		HouseID = houseID;
	}

	public int getImportance() {
		return Importance;
	}

	public void setImportance(int importance) {
		Importance = importance;
	}

	public void setVoices(Voices voices) {
		this.voices = voices;
	}

	/**
	 * Starts as a new Voices instance, so getVoices returns non-null unless setVoices is given
	 * null.
	 */
	@Element(name = "Voices",required = false)
	private Voices voices = new Voices();

	public Voices getVoices() {
		return voices;
	}

	public int getPropertyID() {
		return PropertyID;
	}

	public void setPropertyID(int propertyID) {
		PropertyID = propertyID;
	}

	public String getPropertyName() {
		return PropertyName;
	}

	public void setPropertyName(String propertyName) {
		PropertyName = propertyName;
	}

	public int getImportanceID() {
		return ImportanceID;
	}

	public void setImportanceID(int importanceID) {
		ImportanceID = importanceID;
	}

	public String getImportanceName() {
		return ImportanceName;
	}

	public void setImportanceName(String importanceName) {
		ImportanceName = importanceName;
	}
	public int getID() {
		return ID;
	}

	public String getOpinion() {
		return Opinion;
	}

	public void setOpinion(String opinion) {
		Opinion = opinion;
	}

	public String getProcess() {
		return Process;
	}

	public void setProcess(String process) {
		Process = process;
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

	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getDealDate() {
		return DealDate;
	}

	public void setDealDate(String dealDate) {
		DealDate = dealDate;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(int customerID) {
		CustomerID = customerID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getCustomerNumber() {
		return CustomerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		CustomerNumber = customerNumber;
	}

	public String getHouseNumber() {
		return HouseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		HouseNumber = houseNumber;
	}

	public int getAproveStatusID() {
		return AproveStatusID;
	}

	public void setAproveStatusID(int aproveStatusID) {
		AproveStatusID = aproveStatusID;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getReqDate() {
		return ReqDate;
	}

	public void setReqDate(String reqDate) {
		ReqDate = reqDate;
	}

	/**
	 * TypeName and TypeID are plain in-memory values. They are separate from the annotated type
	 * field, which holds the nested Type element.
	 */
	private String TypeName;
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	private int TypeID;
	public int getTypeID() {
		return TypeID;
	}
	public void setTypeID(int typeID) {
		TypeID = typeID;
	}
	public boolean isIsDownLoad() {
		return IsDownLoad;
	}
	public void setIsDownLoad(boolean isDownLoad) {
		IsDownLoad = isDownLoad;
	}
	public boolean isIsHandler() {
		return IsHandler;
	}
	public void setIsHandler(boolean isHandler) {
		IsHandler = isHandler;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public boolean isIsSubmit() {
		return IsSubmit;
	}
	public void setIsSubmit(boolean isSubmit) {
		IsSubmit = isSubmit;
	}
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	public List<Accessory> getImages() {
		return Images;
	}
	public void setImages(List<Accessory> images) {
		Images = images;
	}
	public int getEmployeeID() {
		return EmployeeID;
	}
	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}
	/**
	 * Images has no annotation, so the Accessory list is neither parsed nor written, and it stays
	 * null until setImages assigns it.
	 */
	private List<Accessory> Images;

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		UserList = userList;
	}

	/**
	 * UserList is a single String rather than a collection, and it has no XML binding.
	 */
	private String UserList;

	public ComplainItems getComplainItems() {
		return complainItems;
	}

	public void setComplainItems(ComplainItems complainItems) {
		this.complainItems = complainItems;
	}

	/**
	 * The three VirtualPhone fields map to elements with the same names and start as empty
	 * strings.
	 */
	@Element(name = "VirtualPhone", required = false)
	private String VirtualPhone = "";
	@Element(name = "VirtualPhoneShort", required = false)
	private String VirtualPhoneShort = "";
	@Element(name = "VirtualPhoneMsg", required = false)
	private String VirtualPhoneMsg = "";

	public String getVirtualPhone() {
		return VirtualPhone;
	}

	public void setVirtualPhone(String virtualPhone) {
		VirtualPhone = virtualPhone;
	}

	public String getVirtualPhoneShort() {
		return VirtualPhoneShort;
	}

	public void setVirtualPhoneShort(String virtualPhoneShort) {
		VirtualPhoneShort = virtualPhoneShort;
	}

	public String getVirtualPhoneMsg() {
		return VirtualPhoneMsg;
	}

	public void setVirtualPhoneMsg(String virtualPhoneMsg) {
		VirtualPhoneMsg = virtualPhoneMsg;
	}

	/**
	 * ProtestModeID and ProtestModeName start at 0 and an empty string, and they keep those values
	 * when the Bill lacks the elements.
	 */
	@Element(name = "ProtestModeID", required = false)
	private int ProtestModeID = 0;
	@Element(name = "ProtestModeName", required = false)
	private String ProtestModeName = "";


	public int getProtestModeID() {
		return ProtestModeID;
	}

	public void setProtestModeID(int protestModeID) {
		ProtestModeID = protestModeID;
	}

	public String getProtestModeName() {
		return ProtestModeName;
	}

	public void setProtestModeName(String protestModeName) {
		ProtestModeName = protestModeName;
	}

	/**
	 * The accessor names follow the field spelling ReveiwMode, while the bound element is
	 * ReviewMode.
	 */
	public int getReveiwMode() {
		return ReveiwMode;
	}

	public void setReveiwMode(int reveiwMode) {
		ReveiwMode = reveiwMode;
	}

	@Element(name = "ReviewMode", required = false)
	private int ReveiwMode = 0;

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	/**
	 * The Linker and LinkPhone elements fill ContactName and ContactPhone, so code that works from
	 * the XML names must use these accessors.
	 */
	@Element(name = "Linker", required = false)
	private String ContactName = "";
	@Element(name = "LinkPhone", required = false)
	private String ContactPhone = "";
}
