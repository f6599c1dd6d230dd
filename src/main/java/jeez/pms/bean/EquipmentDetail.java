/*
 * Carries the detail of one repair bill as Simple XML binds it from a "Data" root element, with
 * every element optional and absent ones left at 0 or null. Several fields bind to XML names that
 * differ from their Java names, so the annotation's name, not the field's, must match the incoming
 * element. Nested elements fill Accessories, Opinions, Materials and RepairDetailEquipBeans
 * objects. The getters and setters only read and write fields; nothing is checked, converted or
 * derived.
 */
package jeez.pms.bean;

import java.io.Serializable;

import jeez.pms.bean.material.Materials;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 抢修工单详情
 */
@Root(name = "Data")
public class EquipmentDetail implements Serializable {
    /**
     * Attachments arrive under the element "Files", not "Accessories"; the field name is free to
     * change, but the annotation name must stay "Files" to keep binding.
     */
    @Element(name = "Files", required = false)
    private Accessories Accessories;
    /**
     * Opinions stays null when the detail has no Opinions child.
     */
    @Element(name = "Opinions", required = false)
    private Opinions Opinions;

    public String getDeviceHour() {
        return DeviceHour;
    }

    public void setDeviceHour(String deviceHour) {
        DeviceHour = deviceHour;
    }

    /**
     * DeviceHour binds to the element "ManMinute" and is kept as a String, so whatever text the
     * XML sends is stored as is, with no unit conversion or parsing.
     */
    @Element(name = "ManMinute", required = false)
    private String DeviceHour;

    public int getRepairApplyID() {
        return RepairApplyID;
    }

    public void setRepairApplyID(int repairApplyID) {
        RepairApplyID = repairApplyID;
    }

    public String getRepairApplyName() {
        return RepairApplyName;
    }

    public void setRepairApplyName(String repairApplyName) {
        RepairApplyName = repairApplyName;
    }

    /**
     * RepairApplyID is an int, so a missing element yields 0.
     */
    @Element(name = "RepairApplyID", required = false)
    private int RepairApplyID;

    /**
     * RepairApplyName binds to "EquipRepairApplyBillNO"; XML names are case-sensitive, so the
     * exact spelling in the annotation is what matches.
     */
    @Element(name = "EquipRepairApplyBillNO", required = false)
    private String RepairApplyName;

    public RepairDetailEquipBeans getRepairDetailEquips() {
        return RepairDetailEquips;
    }

    public void setRepairDetailEquips(RepairDetailEquipBeans repairDetailEquips) {
        RepairDetailEquips = repairDetailEquips;
    }

    /**
     * RepairDetailEquips is a nested element parsed into RepairDetailEquipBeans.
     */
    @Element(name = "RepairDetailEquips", required = false)
    private RepairDetailEquipBeans RepairDetailEquips;
    /**
     * The field Id binds to the uppercase element "ID"; its accessors are getId and setId.
     */
    @Element(name = "ID", required = false)
    private int Id;
    /**
     * CanCheck is an int flag with 0 when the element is absent.
     */
    @Element(name = "CanCheck", required = false)
    private int CanCheck;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * The lowercase field billNo binds to "BillNo"; the same pattern holds for the date, failure,
     * reason, equipment and description fields below.
     */
    @Element(name = "BillNo", required = false)
    private String billNo;

    public String getBillNo() {
        return this.billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * Begin, end and failure times are kept as raw Strings, so no date parsing happens during
     * binding and a badly formed date does not stop the XML from loading.
     */
    @Element(name = "BeginDate", required = false)
    private String beginDate;

    public String getBeginDate() {
        return this.beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    @Element(name = "EndDate", required = false)
    private String endDate;

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Element(name = "FailureTime", required = false)
    private String failureTime;

    public String getFailureTime() {
        return this.failureTime;
    }

    public void setFailureTime(String failureTime) {
        this.failureTime = failureTime;
    }

    @Element(name = "FailureType", required = false)
    private String failureType;

    public String getFailureType() {
        return this.failureType;
    }

    public void setFailureType(String failureType) {
        this.failureType = failureType;
    }

    @Element(name = "RepairContent", required = false)
    private String repairContent;

    public String getRepairContent() {
        return this.repairContent;
    }

    public void setRepairContent(String repairContent) {
        this.repairContent = repairContent;
    }

    @Element(name = "Reason", required = false)
    private String reason;

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Element(name = "EquipmentName", required = false)
    private String equipmentName;

    public String getEquipmentName() {
        return this.equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    @Element(name = "EquipmentPosition", required = false)
    private String equipmentPosition;

    public String getEquipmentPosition() {
        return this.equipmentPosition;
    }

    public void setEquipmentPosition(String equipmentPosition) {
        this.equipmentPosition = equipmentPosition;
    }

    @Element(name = "Desc", required = false)
    private String desc;

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Materials comes from the bean.material package and is parsed from the nested "Materials"
     * element.
     */
    @Element(name = "Materials", required = false)
    private Materials materials;

    public Materials getMaterials() {
        return this.materials;
    }

    public void setMaterials(Materials materials) {
        this.materials = materials;
    }

    @Element(name = "FailureContent", required = false)
    private String failureContent;

    public String getFailureContent() {
        return this.failureContent;
    }

    public void setFailureContent(String failureContent) {
        this.failureContent = failureContent;
    }

    public Accessories getAccessories() {
        return Accessories;
    }

    public void setAccessories(Accessories accessories) {
        Accessories = accessories;
    }

    public Opinions getOpinions() {
        return Opinions;
    }

    public void setOpinions(Opinions opinions) {
        Opinions = opinions;
    }


    public int getCanCheck() {
        return CanCheck;
    }

    public void setCanCheck(int canCheck) {
        CanCheck = canCheck;
    }

    public int getCheckMsgID() {
        return CheckMsgID;
    }

    public void setCheckMsgID(int checkMsgID) {
        CheckMsgID = checkMsgID;
    }

    /**
     * CheckMsgID is declared after its accessors, like several fields here, which has no effect on
     * binding.
     */
    @Element(name = "CheckMsgID", required = false)
    private int CheckMsgID;

    public String getDealer() {
        return Dealer;
    }

    public void setDealer(String dealer) {
        Dealer = dealer;
    }

    @Element(name = "Dealer", required = false)
    private String Dealer;

    public String getMaintainCompany() {
        return MaintainCompany;
    }

    public void setMaintainCompany(String maintainCompany) {
        MaintainCompany = maintainCompany;
    }

    public String getMaintainAmount() {
        return MaintainAmount;
    }

    public void setMaintainAmount(String maintainAmount) {
        MaintainAmount = maintainAmount;
    }

    /**
     * MaintainCompany and MaintainAmount are both Strings; the amount is not parsed as a number,
     * so any arithmetic has to convert it first.
     */
    @Element(name = "MaintainCompany", required = false)
    private String MaintainCompany;
    @Element(name = "MaintainAmount", required = false)
    private String MaintainAmount;

    public String getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    /**
     * EmployeeID is a String here, so it is compared as text, while EmployeeName is bound
     * separately.
     */
    @Element(name = "EmployeeID", required = false)
    private String EmployeeID;
    @Element(name = "EmployeeName", required = false)
    private String EmployeeName;
}
