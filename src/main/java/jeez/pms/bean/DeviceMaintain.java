/*
 * Maps a MaintianPlan element describing one maintenance plan record into fields via Simple XML,
 * including nested maintain items, opinions and materials plus two wrapped lists of service staff
 * and equipment archives. Every element is optional, so absent Strings stay null, absent ints 0
 * and absent booleans false, except DeviceNum and MaintenanceNum, which start as empty strings.
 * Id, isSubmit and completestatus carry no annotation and exist only on the Java side, set through
 * their setters and carried by Java serialization but not by XML. Accessors pass values through
 * without checks.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import jeez.pms.bean.device.EquipmentArchives;
import jeez.pms.bean.material.Materials;
import jeez.pms.bean.service.ServiceStaff;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root element is spelled MaintianPlan and must match what the sender writes, since XML names
 * are compared exactly.
 */
@Root(name = "MaintianPlan")
public class DeviceMaintain implements Serializable {

    // 设备档案唯一编号
    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    public String getMaintenanceNum() {
        return MaintenanceNum;
    }

    public void setMaintenanceNum(String maintenanceNum) {
        MaintenanceNum = maintenanceNum;
    }

    /**
     * Initialised to an empty string so that, when the element is absent, the getter returns empty
     * text rather than null; MaintenanceNum below works the same way.
     */
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum = "";

    @Element(name = "MaintenanceNum", required = false)
    private String MaintenanceNum = "";

    /**
     * Nested element parsed into a MaintainItems object, left null when MaintainItems is absent.
     */
    @Element(name = "MaintainItems", required = false)
    private MaintainItems maintainItems; // 保养项目值

    public void setMaintainItems(MaintainItems maintainItems) {
        this.maintainItems = maintainItems;
    }

    public MaintainItems getMaintainItems() {
        return maintainItems;
    }

    /**
     * Unannotated, so it is never read from or written to XML; it stays false until setSubmit is
     * called.
     */
    private boolean isSubmit; // 是否提交过

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    /**
     * The int IDs from here on fall back to 0 when their element is absent, so 0 cannot be told
     * apart from a reply that sent 0.
     */
    @Element(name = "RecorderID", required = false)
    private int recorderID;
    @Element(name = "MsgID", required = false)
    private int msgID;

    /**
     * Filled from BillNo with a lowercase o, while DeviceDetailBean reads BillNO; the two element
     * names are different strings.
     */
    @Element(name = "BillNo", required = false)
    private String RecorderBillNo; // 维护计划编号

    @Element(name = "AproveStatusID", required = false)
    private int aproveStatusID; // 审批状态ID

    @Element(name = "EquipmentTypeID", required = false)
    private int equipmentTypeID; // 设备类型ID

    /**
     * planId holds the PlanID element, while the unannotated Id below is a separate value set only
     * through setId.
     */
    @Element(name = "PlanID", required = false)
    private int planId; // ID

    @Element(name = "MaintianTypeID", required = false)
    private int maintaintypeId; // 保养类型ID

    /**
     * Not mapped to XML, so getId returns 0 until setId runs, whatever PlanID the reply carried.
     */
    private int Id;
    /**
     * Typed as a String despite the ID suffix, unlike the int ID fields around it.
     */
    @Element(name = "EquipmentArchivesID", required = false)
    private String equipmentArchivesID; // 设备档案唯一编号

    /**
     * Read from EpuipMentPlandDate, which differs by one letter from the EpuipMentPlanDate element
     * behind epuipMentPlanDate; each name fills its own field, so neither annotation can be
     * changed to the other.
     */
    @Element(name = "EpuipMentPlandDate", required = false)
    private String plandate; // 计划日期

    @Element(name = "EpuipMentPlanDateID", required = false)
    private int epuipMentPlanDateID;

    @Element(name = "CheckStatus", required = false)
    private String checkstatus; // 核查状态

    /**
     * No annotation, so this status is kept only on the Java side and is not sent or received as
     * XML.
     */
    private String completestatus;// 完成状态

    /**
     * Filled from the isException element, read back with getNorstatus, a get-prefixed accessor
     * for a boolean, and false when the element is absent.
     */
    @Element(name = "isException", required = false)
    private boolean norstatus;// 是否异常

    @Element(name = "PlanNo", required = false)
    private String plannum; // 编号

    @Element(name = "MaintianType", required = false)
    private String maintaintype; // 保养类型

    @Element(name = "EquipmentType", required = false)
    private String devicetype; // 设备种类

    @Element(name = "Dealer", required = false)
    private String Dealer;// 经办人

    public String getDealer() {
        return Dealer;
    }

    public void setDealer(String dealer) {
        Dealer = dealer;
    }

    @Element(name = "Content", required = false)
    private String content; // 保养计划内容

    /**
     * Begin and end times are plain text from BeginDate and EndDate; no ordering between them is
     * checked.
     */
    @Element(name = "BeginDate", required = false)
    private String starttime;

    @Element(name = "EndDate", required = false)
    private String endtime;

    /**
     * Holds the name text from EquipmentArchivesName, while equipmentArchivesID and DeviceNum hold
     * values from other elements.
     */
    @Element(name = "EquipmentArchivesName", required = false)
    private String device; // 设备档案名称

    /**
     * The field carries the same name as its type; the accessors spell the type out as
     * jeez.pms.bean.Opinions.
     */
    @Element(name = "Opinions", required = false)
    private Opinions Opinions; // 审批结果意见栏

    @Element(name = "MaintainItem", required = false)
    private String maintainname; // 保养项目名称

    @Element(name = "Description", required = false)
    private String explain; // 说明栏
    /**
     * A single int ID, kept apart from the materials collection below, which arrives as its own
     * nested element.
     */
    @Element(name = "AccessoriesID", required = false)
    private int AccessoriesID;// 配件ID

    @Element(name = "Materials", required = false)
    private Materials materials;// 配件集合

    /**
     * An int ID, separate from the Dealer text above; 0 when absent.
     */
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    @Element(name = "CurrentMaintian", required = false)
    private String CurrentMaintian;

    @Element(name = "EpuipMentPlanDate", required = false)
    private String epuipMentPlanDate; // 到期日期

    @Element(name = "CheckMsgID", required = false)
    private int CheckMsgID;


    /**
     * An int, not a boolean like isFinish, so any value, not only 0 and 1, is kept as sent; absent
     * means 0.
     */
    @Element(name = "CanCheck", required = false)
    private int CanCheck;

    /**
     * Boolean element read from isFinish; with the accessors isFinish and setFinish it is false
     * when absent.
     */
    @Element(name = "isFinish", required = false)
    private boolean isFinish;

    /**
     * With inline false, the entries sit inside one ServicePersons wrapper element; the list stays
     * null when that wrapper is absent.
     */
    @ElementList(inline = false, name = "ServicePersons", required = false)
    private List<ServiceStaff> mServiceStaffs;

    /**
     * Wrapped the same way in an EquipmentArchiveses element, each entry becoming an
     * EquipmentArchives object.
     */
    @ElementList(inline = false, name = "EquipmentArchiveses", required = false)
    private List<EquipmentArchives> mEquipmentArchives;

    public int getRecorderID() {
        return recorderID;
    }

    public void setRecorderID(int recorderID) {
        this.recorderID = recorderID;
    }

    public int getMsgID() {

        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public String getRecorderBillNo() {
        return RecorderBillNo;
    }

    public void setRecorderBillNo(String recorderBillNo) {
        this.RecorderBillNo = recorderBillNo;
    }

    public int getAproveStatusID() {
        return aproveStatusID;
    }

    public void setAproveStatusID(int aproveStatusID) {
        this.aproveStatusID = aproveStatusID;
    }

    public int getEquipmentTypeID() {
        return equipmentTypeID;
    }

    public void setEquipmentTypeID(int equipmentTypeID) {
        this.equipmentTypeID = equipmentTypeID;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getMaintaintypeId() {
        return maintaintypeId;
    }

    public void setMaintaintypeId(int maintaintypeId) {
        this.maintaintypeId = maintaintypeId;
    }

    public String getEquipmentArchivesID() {
        return equipmentArchivesID;
    }

    public void setEquipmentArchivesID(String equipmentArchivesID) {
        this.equipmentArchivesID = equipmentArchivesID;
    }

    public String getPlandate() {
        return plandate;
    }

    public void setPlandate(String plandate) {
        this.plandate = plandate;
    }

    public int getEpuipMentPlanDateID() {
        return epuipMentPlanDateID;
    }

    public void setEpuipMentPlanDateID(int epuipMentPlanDateID) {
        this.epuipMentPlanDateID = epuipMentPlanDateID;
    }

    public String getCompletestatus() {
        return completestatus;
    }

    public void setCompletestatus(String completestatus) {
        this.completestatus = completestatus;
    }

    public boolean getNorstatus() {
        return norstatus;
    }

    public void setNorstatus(boolean norstatus) {
        this.norstatus = norstatus;
    }

    public String getCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(String checkstatus) {
        this.checkstatus = checkstatus;
    }

    public String getPlannum() {
        return plannum;
    }

    public void setPlannum(String plannum) {
        this.plannum = plannum;
    }

    public String getMaintaintype() {
        return maintaintype;
    }

    public void setMaintaintype(String maintaintype) {
        this.maintaintype = maintaintype;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getAccessoriesID() {
        return AccessoriesID;
    }

    public void setAccessoriesID(int accessoriesID) {
        this.AccessoriesID = accessoriesID;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        this.EmployeeID = employeeID;
    }

    public String getCurrentMaintian() {
        return CurrentMaintian;
    }

    public void setCurrentMaintian(String currentMaintian) {
        CurrentMaintian = currentMaintian;
    }

    public Materials getMaterials() {
        return materials;
    }

    public void setMaterials(Materials materials) {
        this.materials = materials;
    }

    public String getMaintainname() {
        return maintainname;
    }

    public void setMaintainname(String maintainname) {
        this.maintainname = maintainname;
    }

    public String getEpuipMentPlanDate() {
        return epuipMentPlanDate;
    }

    public void setEpuipMentPlanDate(String epuipMentPlanDate) {
        this.epuipMentPlanDate = epuipMentPlanDate;
    }

    public jeez.pms.bean.Opinions getOpinions() {
        return Opinions;
    }

    public void setOpinions(jeez.pms.bean.Opinions opinions) {
        Opinions = opinions;
    }

    public int getCheckMsgID() {
        return CheckMsgID;
    }

    public void setCheckMsgID(int checkMsgID) {
        CheckMsgID = checkMsgID;
    }

    public int getCanCheck() {
        return CanCheck;
    }

    public void setCanCheck(int canCheck) {
        CanCheck = canCheck;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * Getter and setter pass the list reference itself, so changes a caller makes to the list show
     * up in this bean; the archives list accessors below behave the same.
     */
    public List<ServiceStaff> getServiceStaffs() {
        return mServiceStaffs;
    }

    public void setServiceStaffs(List<ServiceStaff> mServiceStaffs) {
        this.mServiceStaffs = mServiceStaffs;
    }

    public List<EquipmentArchives> getEquipmentArchives() {
        return mEquipmentArchives;
    }

    public void setEquipmentArchives(List<EquipmentArchives> mEquipmentArchives) {
        this.mEquipmentArchives = mEquipmentArchives;
    }
}
