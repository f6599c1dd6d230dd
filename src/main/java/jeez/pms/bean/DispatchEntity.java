/*
 * Holds the data of one dispatch or work order as a mutable bean: ids, customer and location
 * details, dispatch and repair types, dates kept as strings, visit and feedback results, fees,
 * voice recordings, images, materials, receivers and associated devices. Every method apart from
 * compare is a plain accessor that reads or writes one field, with no validation or derived
 * values, so whatever a caller or mapper stores comes back unchanged. A few fields carry Simple
 * XML @Element annotations that fix their element names and mark them optional. Entities are
 * ordered by their int _Order through compare, so any instance can be passed as the comparator to
 * sort a list of them.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import jeez.pms.bean.device.AssociatedDevice;
import jeez.pms.bean.material.Material;

import org.simpleframework.xml.Element;

/**
 * Implements the raw Comparator so any instance can sort others by _Order; compare never reads
 * this object's own fields. Java serialization of an instance also needs each non-null referenced
 * object (lists, voices, employees, message text) to be serializable. With no serialVersionUID
 * declared, the runtime derives one from the class shape, so adding, removing or retyping fields
 * changes it and older serialized copies will not read back.
 */
public class DispatchEntity implements Serializable, Comparator {

    /**
     * 单号ID/派工单
     */
    private int _ID = 0;
    /**
     * 单号MsgID/工单
     */
    private int _MsgID;
    /**
     * 客户服务来源ID
     */
    private int CustomerServiceSourceID = 0;
    /**
     * NextID starts at 0 and is only read and written through getNextID and setNextID; nothing in
     * the class links it to _ID or _MsgID.
     */
    private int NextID = 0;
    /**
     * 单号No/工单
     */
    private String _BillNo;
    /**
     * 客户ID
     */
    private int _CustomerID;
    /**
     * 客户编号
     */
    private String _CustomerNumber;
    /**
     * 客户名称
     */
    private String _CustomerName;
    /**
     * 工单状态ID
     */
    private int _TypeID;
    /**
     * 工单状态
     */
    private String _TypeName;
    /**
     * _OrderNum is a string kept apart from the int _Order that compare sorts on, so setting one
     * never changes the other.
     */
    private String _OrderNum;
    /**
     * 派工类型ID
     */
    private int _LargeTypeID;
    /**
     * 派工类型
     */
    private String _LargeTypeName;
    /**
     * 报修类型
     */
    private int RepairTypeID;
    /**
     * 报修类型 保修维修 保修寄修 自费维修 自费寄修 售后维修
     */
    private String RepairTypeName;
    /**
     * 是否内部报修
     */
    private boolean isInnerService;
    /**
     * 是否自查
     */
    private boolean isSelfCheck;

    /**
     * 客户姓名
     */
    private String _Customer;


    /**
     * 地址
     */
    private String Location = "";
    /**
     * 提交日期
     */
    private String _Date;
    /**
     * 派工日期
     */
    private String _DispatchDate;
    /**
     * 处理情况
     */
    private String _DealCase;
    /**
     * 员工取消备注
     */
    private String _Explain;

    /**
     * 掉线记录 - 开始
     */
    private String _StartDate;

    /**
     * 掉线记录 - 结束
     */
    private String _EndDate;

    /**
     * 派工单位 - 处理情况
     */
    private String _DoneServict;

    /**
     * 派工单位 - 处理结果
     */
    private String _Result;

    /**
     * 问题描述
     */
    private String _Description;

    /**
     * 问题图片
     */
    private List<Accessory> _Image;

    /**
     * isQD is exposed through isQD and setQD and defaults to false; no other member reads it.
     */
    private boolean isQD;

    /**
     * 是否显示向主管报告
     */
    private boolean IsShowReportZG = false;

    /**
     * 扫码内容
     */
    private String _ScanCode;

    /**
     * 员工派工id
     */
    private int _kId;

    /**
     * 部门id
     */
    private int OrganizationID;

    /**
     * 派工单详细ItemID
     */
    private int ItemID;

    /**
     * 联系人 / 联系电话
     */
    private String Contact;
    /**
     * Contact and ContactPhone are independent strings with no default, so both read as null until
     * set.
     */
    private String ContactPhone;

    /**
     * 获取的声音列表(WorkOrder)
     */
    @Element(name = "Voices", required = false)
    private Voices voices = new Voices();
    /**
     * 设备ID
     */
    private int EquipID;
    /**
     * 扫码设备ID
     */
    private int ScanIdx;

    /**
     * ScanPointItemID and ScanBillID, like EquipID and ScanIdx above, default to 0, which a caller
     * cannot tell apart from an explicit id of 0.
     */
    private int ScanPointItemID;
    private int ScanBillID;
    /**
     * 涂鸦扫码ID条码加关键字开头
     */
    private String tuya;

    /**
     * 涂鸦扫码图片地址
     */
    private List<String> tuyaurls;

    /**
     * ReviewId is an int id; the separate boolean isReview declared further down is not kept in
     * step with it.
     */
    private int ReviewId;

    /**
     * 接收人列表
     */
    private List<Receiver> mReceivers;

    /**
     * visitorID is distinct from VisitorsManID; each has its own accessor pair and neither is
     * derived from the other.
     */
    private int visitorID;

    /**
     * Returns the stored list reference itself, which stays null until setmReceivers runs, so
     * callers must null-check before iterating, and any change they make to the list is seen by
     * this entity.
     */
    public List<Receiver> getmReceivers() {
        return mReceivers;
    }

    /**
     * mAssociatedDevices is reached through getAssociatedDevices and setAssociatedDevices, whose
     * names drop the m prefix; it has no default and reads as null until set.
     */
    private List<AssociatedDevice> mAssociatedDevices;

    /**
     * 访问记录
     */
    private String VisitorDate;
    /**
     * 访问结果
     */
    private String VisitedOR;
    /**
     * 回访反馈
     */
    private String CustomerCheckDescription;
    /**
     * 访问内容
     */
    private String VisitorContent;
    /**
     * 访问内容 是否满意
     */
    private String VisitorExp;

    /**
     * Stores the caller's list as is; later changes the caller makes to that list show through
     * getmReceivers.
     */
    public void setmReceivers(List<Receiver> mReceivers) {
        this.mReceivers = mReceivers;
    }

    /**
     * 维保协议ID
     */
    private int ContractLedgerID;

    /**
     * 小区
     */
    private int commID;
    /**
     * 楼栋
     */
    private int buildingID;
    /**
     * 房屋
     */
    private int houseID;
    /**
     * 排序序号
     */
    private int _Order;
    /**
     * 客户服务组
     */
    private int CustServiceGroupID;
    /**
     * ReceptionID and ReceptionName are set separately, so nothing keeps the name matching the id.
     */
    private int ReceptionID;
    private String ReceptionName;
    /**
     * 受理人ID
     */
    private int AcceptorID;

    /**
     * 受理人
     */
    private String AcceptorName;
    /**
     * Voip 虚拟隐私号
     */
    private String VirtualPhone = "";
    /**
     * Voip Short
     */
    private String VirtualPhoneShort = "";
    /**
     * Voip 短信
     */
    private String VirtualPhoneMsg = "";
    /**
     * 服务纠错
     */
    private int ServiceCorrectStyleID;


    /**
     * Accessors may come before their field; Java resolves UrgeContent regardless of declaration
     * order.
     */
    public String getUrgeContent() {
        return UrgeContent;
    }

    public void setUrgeContent(String urgeContent) {
        UrgeContent = urgeContent;
    }

    /**
     * 催工内容
     */
    private String UrgeContent;

    /**
     * VisitorsMan starts as an empty string rather than null, so this getter returns "" until set;
     * setting null replaces that default.
     */
    public String getVisitorsMan() {
        return VisitorsMan;
    }

    public void setVisitorsMan(String visitorsMan) {
        VisitorsMan = visitorsMan;
    }

    /**
     * 回访人
     */
    private String VisitorsMan = "";

    /**
     * VisitorsManID starts at 0 and is unrelated to visitorID.
     */
    public int getVisitorsManID() {
        return VisitorsManID;
    }

    public void setVisitorsManID(int visitorsManID) {
        VisitorsManID = visitorsManID;
    }

    /**
     * 回访人ID
     */
    private int VisitorsManID = 0;

    /**
     * 安全问题
     */
    private int ServiceSafeStyleID;

    /**
     * 是否需要向主管报告
     */
    private boolean IsNeedReportZG;
    /**
     * 组织名称
     */
    private String OrgName = "";
    /**
     * 派工单号
     */
    private String OrderNo;

    /**
     * OrgName defaults to "" and is set independently of OrganizationID, so a name and id only
     * match if the caller sets both.
     */
    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    /**
     * OrganizationID is the department id; the customer-linked organisation id lives in the
     * separate orgID field read by getOrgID.
     */
    public int getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(int organizationID) {
        OrganizationID = organizationID;
    }

    /**
     * Location is the one address string that defaults to ""; HouseOrganization and HouseNumber
     * start as null.
     */
    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * HouseOrganization is declared after its accessors and has no default.
     */
    public String getHouseOrganization() {
        return HouseOrganization;
    }

    public void setHouseOrganization(String houseOrganization) {
        HouseOrganization = houseOrganization;
    }

    private String HouseOrganization;

    /**
     * 客户报修单号
     */
    private String ServiceNO;
    /**
     * 预完工时间
     */
    private String PreFinDate;

    /**
     * ItemID identifies the dispatch detail row and is independent of _ID and _kId.
     */
    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }

    /**
     * 是否验收 0代表不需要验收
     */
    private int yanshou;
    /**
     * 完工率
     */
    @Element(name = "CompleteSacle", required = false)
    private String CompleteScale;

    /**
     * 完工负责人
     */
    @Element(name = "CustomerServiceEmployees", required = false)
    private CustomerServiceEmployees CustomerServiceEmployees;

    /**
     * ServiceNO is separate from _BillNo, OrderNo and _OrderNum; each string has its own accessors
     * and none is copied into another.
     */
    public String getServiceNO() {
        return ServiceNO;
    }

    public String getReceptionName() {
        return ReceptionName;
    }

    public void setReceptionName(String receptionName) {
        ReceptionName = receptionName;
    }

    public int getReceptionID() {
        return ReceptionID;
    }

    public void setReceptionID(int receptionID) {
        ReceptionID = receptionID;
    }

    public void setServiceNO(String serviceNO) {
        ServiceNO = serviceNO;
    }

    /**
     * PreFinDate, like every date in this bean, is a plain string with no parsing, so its format
     * is whatever the caller stores.
     */
    public String getPreFinDate() {
        return PreFinDate;
    }

    public void setPreFinDate(String preFinDate) {
        PreFinDate = preFinDate;
    }

    public String getVisitorDate() {
        return VisitorDate;
    }

    public void setVisitorDate(String visitorDate) {
        VisitorDate = visitorDate;
    }

    /**
     * HouseNumber sits beside the int houseID; the string and the int are never reconciled here.
     */
    public String getHouseNumber() {
        return HouseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        HouseNumber = houseNumber;
    }

    /**
     * 房间号
     */
    private String HouseNumber;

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

    /**
     * These boolean accessors drop the Is prefix of the field: isNeedReportZG and setNeedReportZG
     * map to IsNeedReportZG, so a JavaBeans-style mapper sees a property named needReportZG rather
     * than the field name.
     */
    public boolean isNeedReportZG() {
        return IsNeedReportZG;
    }

    public void setNeedReportZG(boolean needReportZG) {
        IsNeedReportZG = needReportZG;
    }

    /**
     * IsShowReportZG is initialised to false explicitly, IsNeedReportZG gets the same false by
     * Java default, and the two flags are set independently.
     */
    public boolean isShowReportZG() {
        return IsShowReportZG;
    }

    public void setShowReportZG(boolean showReportZG) {
        IsShowReportZG = showReportZG;
    }

    public boolean isInnerService() {
        return isInnerService;
    }

    public void setInnerService(boolean innerService) {
        isInnerService = innerService;
    }

    public boolean isSelfCheck() {
        return isSelfCheck;
    }

    public void setSelfCheck(boolean selfCheck) {
        isSelfCheck = selfCheck;
    }

    /**
     * IsRepair is an int flag defaulting to 0; this bean gives no meaning to its values beyond
     * storing them.
     */
    public int getIsRepair() {
        return IsRepair;
    }

    public void setIsRepair(int isRepair) {
        IsRepair = isRepair;
    }

    public int getNextID() {
        return NextID;
    }

    public void setNextID(int nextID) {
        NextID = nextID;
    }

    //是维修工单还是随手拍
    private int IsRepair = 0;

    /*发送短信*/
    private SendMessageText SendMessageText;

    public SendMessageText getSendMessageText() {
        return SendMessageText;
    }

    public void setSendMessageText(SendMessageText sendMessageText) {
        SendMessageText = sendMessageText;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    /**
     * Returns the raw acceptance flag; callers test it against 0 themselves, since the bean does
     * not.
     */
    public int getYanshou() {
        return yanshou;
    }

    public void setYanshou(int yanshou) {
        this.yanshou = yanshou;
    }

    /**
     * CompleteScale travels under the XML element name given in its annotation, not the field
     * name, so renaming the field leaves the mapping intact while changing the annotation name
     * stops existing data from being read; with required false, a missing element leaves the field
     * null.
     */
    public String getCompleteScale() {
        return CompleteScale;
    }

    public void setCompleteScale(String completeScale) {
        CompleteScale = completeScale;
    }

    /**
     * CustomerServiceEmployees is an annotated optional element with no default, so it reads as
     * null whenever the XML omits it.
     */
    public void setCustomerServiceEmployees(CustomerServiceEmployees customerServiceEmployees) {
        CustomerServiceEmployees = customerServiceEmployees;
    }

    public CustomerServiceEmployees getCustomerServiceEmployees() {
        return CustomerServiceEmployees;
    }

    public int getCustomerServiceSourceID() {
        return CustomerServiceSourceID;
    }

    public void setCustomerServiceSourceID(int customerServiceSourceID) {
        CustomerServiceSourceID = customerServiceSourceID;
    }

    /**
     * orgID is the organisation linked to the customer, distinct from OrganizationID behind
     * getOrganizationID; pick the accessor that matches the id you need.
     */
    public int getOrgID() {
        return orgID;
    }

    public void setOrgID(int orgID) {
        this.orgID = orgID;
    }

    /**
     * commID, buildingID and houseID each default to 0 and are set one by one, with no check that
     * the house belongs to the building or the building to the community.
     */
    public int getCommID() {
        return commID;
    }

    public void setCommID(int commID) {
        this.commID = commID;
    }

    public int getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }

    public int getHouseID() {
        return houseID;
    }

    public void setHouseID(int houseID) {
        this.houseID = houseID;
    }

    /**
     * 客户关联组织机构ID
     */
    private int orgID;
    /**
     * 服务收费ID
     */
    private int serviceTollID;

    /**
     * serviceTollID and serviceTollName are stored separately; the bean does not look up the name
     * from the id.
     */
    public int getServiceTollID() {
        return serviceTollID;
    }

    public void setServiceTollID(int serviceTollID) {
        this.serviceTollID = serviceTollID;
    }

    public String getServiceTollName() {
        return serviceTollName;
    }

    public void setServiceTollName(String serviceTollName) {
        this.serviceTollName = serviceTollName;
    }

    /**
     * 服务收费名称
     */
    private String serviceTollName;

    /**
     * 紧急程度
     */
    @Element(name = "Importance", required = false)
    private int Importance;

    /**
     * 优先服务
     */
    private boolean isImpToll;
    /**
     * 预约时间
     */
    private String appointmenttime;
    /**
     * 派工状态 选择 新增 保存 时被用
     */
    private int _AproveStatusID;


    /**
     * 派工人员ID
     */
    private int EmployeeID;
    /**
     * 派工人员(派工确认) a,b,c
     */
    private String UserList;
    /*实际使用材料*/
    private List<Material> materials;
    private String ManMinute;//人工耗时
    private boolean IsPass;//是否通过
    private boolean IsCancel;//是否取消
    private int CancelReasonID;//取消理由
    private boolean IsSubmit;//是否提交
    private int LevelID;
    private String LevelName;
    private String labourcost;//总人工费用 （元）

    /**
     * TotalAmount is stored as given; the bean does not add labourcost and the materials to
     * produce it, so a caller changing either must update this string too.
     */
    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    private String TotalAmount;//总费用（材料费+人工费 （元）

    public String getAppointmenttime() {
        return appointmenttime;
    }

    public void setAppointmenttime(String appointmenttime) {
        this.appointmenttime = appointmenttime;
    }

    /**
     * isImpToll and setImpToll map to the isImpToll field, which defaults to false.
     */
    public boolean isImpToll() {
        return isImpToll;
    }

    public void setImpToll(boolean impToll) {
        isImpToll = impToll;
    }

    public boolean isQD() {
        return isQD;
    }

    public void setQD(boolean QD) {
        isQD = QD;
    }

    /**
     * Importance is an annotated optional element; when the XML omits it the int keeps its default
     * of 0.
     */
    public int getImportance() {
        return Importance;
    }

    public void setImportance(int importance) {
        Importance = importance;
    }

    /**
     * Replaces the Voices instance created at field initialisation; passing null makes getVoices
     * return null, whereas an entity built with new and never given other voices returns that
     * initial non-null instance.
     */
    public void setVoices(Voices voices) {
        this.voices = voices;
    }

    public Voices getVoices() {
        return voices;
    }

    /**
     * SatisfiedId defaults to 0 and is stored without any lookup of its meaning.
     */
    public int getSatisfiedId() {
        return SatisfiedId;
    }

    public void setSatisfiedId(int satisfiedId) {
        SatisfiedId = satisfiedId;
    }

    private int SatisfiedId;//满意度

    public int getReviewId() {
        return ReviewId;
    }

    public void setReviewId(int reviewId) {
        ReviewId = reviewId;
    }

    public int getVisitorID() {
        return visitorID;
    }

    public void setVisitorID(int visitorID) {
        this.visitorID = visitorID;
    }

    private boolean isReview;

    /**
     * isReview and setReview map to the isReview field, following the boolean getter convention.
     */
    public boolean isReview() {
        return isReview;
    }

    public void setReview(boolean review) {
        isReview = review;
    }

    /**
     * tuyaurls has no default, so this returns null until setTuyaurls stores a list; the list is
     * returned by reference.
     */
    public List<String> getTuyaurls() {
        return tuyaurls;
    }

    public void setTuyaurls(List<String> tuyaurls) {
        this.tuyaurls = tuyaurls;
    }

    public String getTuya() {
        return tuya;
    }

    public void setTuya(String tuya) {
        this.tuya = tuya;
    }

    public int getScanBillID() {
        return ScanBillID;
    }

    public void setScanBillID(int scanBillID) {
        ScanBillID = scanBillID;
    }

    public int getScanPointItemID() {
        return ScanPointItemID;
    }

    public void setScanPointItemID(int scanPointItemID) {
        ScanPointItemID = scanPointItemID;
    }

    public int getEquipID() {
        return EquipID;
    }

    public void setEquipID(int equipID) {
        EquipID = equipID;
    }

    public int getScanIdx() {
        return ScanIdx;
    }

    public void setScanIdx(int scanIdx) {
        ScanIdx = scanIdx;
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

    /**
     * _ID starts at 0, so an entity whose id was never set reports 0.
     */
    public int get_ID() {
        return _ID;
    }

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public int get_MsgID() {
        return _MsgID;
    }

    public void set_MsgID(int _MsgID) {
        this._MsgID = _MsgID;
    }

    public String get_BillNo() {
        return _BillNo;
    }

    public void set_BillNo(String _BillNo) {
        this._BillNo = _BillNo;
    }

    public int get_CustomerID() {
        return _CustomerID;
    }

    public void set_CustomerID(int _CustomerID) {
        this._CustomerID = _CustomerID;
    }

    public String get_CustomerNumber() {
        return _CustomerNumber;
    }

    public void set_CustomerNumber(String _CustomerNumber) {
        this._CustomerNumber = _CustomerNumber;
    }

    public String get_CustomerName() {
        return _CustomerName;
    }

    public void set_CustomerName(String _CustomerName) {
        this._CustomerName = _CustomerName;
    }

    public String get_TypeName() {
        return _TypeName;
    }

    public void set_TypeName(String _TypeName) {
        this._TypeName = _TypeName;
    }

    public String get_OrderNum() {
        return _OrderNum;
    }

    public void set_OrderNum(String _OrderNum) {
        this._OrderNum = _OrderNum;
    }

    public String get_Customer() {
        return _Customer;
    }

    public void set_Customer(String _Customer) {
        this._Customer = _Customer;
    }

    public int get_TypeID() {
        return _TypeID;
    }

    public void set_TypeID(int _TypeID) {
        this._TypeID = _TypeID;
    }

    public String get_Date() {
        return _Date;
    }

    public void set_Date(String _Date) {
        this._Date = _Date;
    }

    public String get_DispatchDate() {
        return _DispatchDate;
    }

    public void set_DispatchDate(String _DispatchDate) {
        this._DispatchDate = _DispatchDate;
    }

    public String get_DealCase() {
        return _DealCase;
    }

    public void set_DealCase(String _DealCase) {
        this._DealCase = _DealCase;
    }

    public String get_Explain() {
        return _Explain;
    }

    public void set_Explain(String _Explain) {
        this._Explain = _Explain;
    }

    public String get_ScanCode() {
        return _ScanCode;
    }

    public void set_ScanCode(String _ScanCode) {
        this._ScanCode = _ScanCode;
    }

    public String get_StartDate() {
        return _StartDate;
    }

    public void set_StartDate(String _StartDate) {
        this._StartDate = _StartDate;
    }

    public String get_EndDate() {
        return _EndDate;
    }

    public void set_EndDate(String _EndDate) {
        this._EndDate = _EndDate;
    }

    public String get_DoneServict() {
        return _DoneServict;
    }

    public void set_DoneServict(String _DoneServict) {
        this._DoneServict = _DoneServict;
    }

    public String get_Result() {
        return _Result;
    }

    public void set_Result(String _Result) {
        this._Result = _Result;
    }

    public String get_Description() {
        return _Description;
    }

    public void set_Description(String _Description) {
        this._Description = _Description;
    }

    public int get_kId() {
        return _kId;
    }

    public void set_kId(int _kId) {
        this._kId = _kId;
    }


    /**
     * 按 _Order 升序排序
     */
    @Override
    public int compare(Object o1, Object o2) {
        // 类型转换
        DispatchEntity thread1 = (DispatchEntity) o1;
        // Both casts throw ClassCastException if an argument is not a DispatchEntity, and a null
        // argument passes the cast but fails with NullPointerException at the comparisons below.
        DispatchEntity thread2 = (DispatchEntity) o2;

        // Compares with > and < rather than subtracting, so extreme values cannot overflow: for
        // _Order 3 and 1 it returns 1, putting the second first; for Integer.MIN_VALUE and 1
        // subtraction would wrap to a positive number, while this returns -1. Equal orders give 0,
        // so a stable sort keeps their input order, and a TreeSet or TreeMap using this comparator
        // treats them as duplicates.
        if (thread1.get_Order() > thread2.get_Order())
            return 1;
        else if (thread1.get_Order() < thread2.get_Order())
            return -1;
        else
            return 0;
    }

    /**
     * _Order defaults to 0, so entities never given an order all tie in compare.
     */
    public int get_Order() {
        return _Order;
    }

    public void set_Order(int _Order) {
        this._Order = _Order;
    }

    /**
     * _Image holds the problem images as Accessory objects; it is returned by reference and is
     * null until set.
     */
    public List<Accessory> get_Image() {
        return _Image;
    }

    public void set_Image(List<Accessory> _Image) {
        this._Image = _Image;
    }

    /**
     * _AproveStatusID is a plain int defaulting to 0; the bean applies no status rules.
     */
    public int get_AproveStatusID() {
        return _AproveStatusID;
    }

    public void set_AproveStatusID(int _AproveStatusID) {
        this._AproveStatusID = _AproveStatusID;
    }

    public int get_LargeTypeID() {
        return _LargeTypeID;
    }

    public void set_LargeTypeID(int _LargeTypeID) {
        this._LargeTypeID = _LargeTypeID;
    }

    public String get_LargeTypeName() {
        return _LargeTypeName;
    }

    public void set_LargeTypeName(String _LargeTypeName) {
        this._LargeTypeName = _LargeTypeName;
    }

    public int getRepairTypeID() {
        return RepairTypeID;
    }

    public void setRepairTypeID(int RepairTypeID) {
        this.RepairTypeID = RepairTypeID;
    }

    public String getRepairTypeName() {
        return RepairTypeName;
    }

    public void setRepairTypeName(String RepairTypeName) {
        this.RepairTypeName = RepairTypeName;
    }

    public int getLevelID() {
        return LevelID;
    }

    public void setLevelID(int LevelID) {
        this.LevelID = LevelID;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String LevelName) {
        this.LevelName = LevelName;
    }

    /**
     * Getters for these Is-prefixed booleans keep the prefix, giving names such as isIsSubmit and
     * isIsPass, so a JavaBeans-style mapper sees properties isSubmit, isPass and isCancel.
     */
    public boolean isIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(boolean IsSubmit) {
        this.IsSubmit = IsSubmit;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int EmployeeID) {
        this.EmployeeID = EmployeeID;
    }

    public String getUserList() {
        return UserList;
    }

    public void setUserList(String UserList) {
        this.UserList = UserList;
    }

    /**
     * Returns and stores the materials list by reference; the bean does not total their cost.
     */
    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> _materials) {
        materials = _materials;
    }

    public String getManMinute() {
        return ManMinute;
    }

    public void setManMinute(String ManMinute) {
        this.ManMinute = ManMinute;
    }

    public boolean isIsPass() {
        return IsPass;
    }

    public void setIsPass(boolean IsPass) {
        this.IsPass = IsPass;
    }

    /**
     * IsCancel and CancelReasonID are set separately; nothing here clears the reason when the flag
     * is false.
     */
    public boolean isIsCancel() {
        return IsCancel;
    }

    public void setIsCancel(boolean IsCancel) {
        this.IsCancel = IsCancel;
    }

    public int getCancelReasonID() {
        return CancelReasonID;
    }

    public void setCancelReasonID(int CancelReasonID) {
        this.CancelReasonID = CancelReasonID;
    }

    public String getLabourcost() {
        return labourcost;
    }

    public void setLabourcost(String labourcost) {
        this.labourcost = labourcost;
    }

    /**
     * _ArriveDate is a string like the other dates and has no default.
     */
    private String _ArriveDate;//到达时间

    public String get_ArriveDate() {
        return _ArriveDate;
    }
    public void set_ArriveDate(String _ArriveDate) {
        this._ArriveDate = _ArriveDate;
    }
    /**
     * The service attitude accessors use names that differ from their fields: getServiceAttitudeID
     * reads ServiceAttitudeStyleId and getServiceAttitudeName reads ServiceAttitudeStyleName.
     */
    public int getServiceAttitudeID() {
        return ServiceAttitudeStyleId;
    }

    public void setServiceAttitudeID(int serviceAttitudeID) {
        ServiceAttitudeStyleId = serviceAttitudeID;
    }

    public String getServiceAttitudeName() {
        return ServiceAttitudeStyleName;
    }

    public void setServiceAttitudeName(String serviceAttitudeName) {
        ServiceAttitudeStyleName = serviceAttitudeName;
    }

    public int getServiceOntimeID() {
        return ServiceOntimeStyleId;
    }
    public void setServiceOntimeID(int serviceOntimeID) {
        ServiceOntimeStyleId = serviceOntimeID;
    }
    public String getServiceOntimeName() {
        return ServiceOntimeStyleName;
    }
    /**
     * The on-time name is written through setServieOntimeName, the exact method name callers must
     * use, and read back through getServiceOntimeName; both touch ServiceOntimeStyleName.
     */
    public void setServieOntimeName(String serviceOntimeName) {
        ServiceOntimeStyleName = serviceOntimeName;
    }

    /**
     * The four service evaluation fields have no defaults: the ids read as 0 and the names as null
     * until set.
     */
    private int ServiceAttitudeStyleId;//服务态度ID
    private String ServiceAttitudeStyleName;//服务态度Name
    private int ServiceOntimeStyleId;//及时性ID
    private String ServiceOntimeStyleName;//及时性Name
    public String getVisitorExp() {
        return VisitorExp;
    }

    /**
     * Stores the value unchanged; nothing here compares it with SatisfiedId.
     */
    public void setVisitorExp(String visiteorExp) {
        VisitorExp = visiteorExp;
    }
    public List<AssociatedDevice> getAssociatedDevices() {
        return mAssociatedDevices;
    }

    public void setAssociatedDevices(List<AssociatedDevice> lists) {
        mAssociatedDevices = lists;
    }
    /**
     * VirtualPhone, VirtualPhoneShort and VirtualPhoneMsg default to "", so their getters return
     * null only if a caller has stored null.
     */
    public String getVirtualPhone() {
        return VirtualPhone;
    }

    public void setVirtualPhone(String VirtualPhone) {
        this.VirtualPhone = VirtualPhone;
    }

    public String getVirtualPhoneShort() {
        return VirtualPhoneShort;
    }

    public void setVirtualPhoneShort(String VirtualPhoneShort) {
        this.VirtualPhoneShort = VirtualPhoneShort;
    }
    public String getVirtualPhoneMsg() {
        return VirtualPhoneMsg;
    }

    public void setVirtualPhoneMsg(String VirtualPhoneMsg) {
        this.VirtualPhoneMsg = VirtualPhoneMsg;
    }
    /**
     * CustServiceGroupID defaults to 0 and is set independently of AcceptorID and AcceptorName.
     */
    public int getCustServiceGroupID() {
        return CustServiceGroupID;
    }

    public void setCustServiceGroupID(int CustServiceGroupID) {
        this.CustServiceGroupID = CustServiceGroupID;
    }

    public int getAcceptorID() {
        return AcceptorID;
    }

    public void setAcceptorID(int AcceptorID) {
        this.AcceptorID = AcceptorID;
    }

    /**
     * AcceptorName is not derived from AcceptorID; callers must set both to keep them matching.
     */
    public String getAcceptorName() {
        return AcceptorName;
    }

    public void setAcceptorName(String AcceptorName) {
        this.AcceptorName = AcceptorName;
    }
}
