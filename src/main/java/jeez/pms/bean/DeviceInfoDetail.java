/*
 * Maps a Data element carrying one device's archive details into fields via Simple XML, and is
 * Serializable with a fixed version ID. Every element is optional, and all values arrive as text
 * except DeviceID as an int and Fittings as a nested object, so dates, prices, years and quantity
 * are stored as received with no parsing or format check. Accessors only pass values through, so
 * any conversion falls to the caller. It shares the root name Data with DeviceDetailScanBean, so
 * which type a reply becomes depends on the class the caller asks Simple XML to read.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class DeviceInfoDetail implements Serializable {

    /**
     * Declared explicitly so the stream ID stays the same when fields are added or removed,
     * whereas a computed ID would change with the class shape; DeviceMaintain and the other
     * Serializable device beans declare none.
     */
    private static final long serialVersionUID = -4960875950376578502L;

    @Element(name = "Chanquan", required = false)
    private String chanquan;

    /**
     * Kept as a String, so the price is never rounded or parsed here; a caller summing prices has
     * to convert it and handle text that is not a number.
     */
    @Element(name = "PrimaryPrice", required = false)
    private String primaryPrice;

    /**
     * Stored as received text with no date format enforced, the same as every other date field
     * below.
     */
    @Element(name = "GouMDate", required = false)
    private String gouMDate;

    @Element(name = "DDUseStatus", required = false)
    private String dDUseStatus;

    @Element(name = "InstallUnit", required = false)
    private String installUnit;

    @Element(name = "LimitYear", required = false)
    private String limitYear;

    @Element(name = "Organization", required = false)
    private String organization;

    @Element(name = "DeviceType", required = false)
    private String deviceType;

    @Element(name = "Number", required = false)
    private String number;

    @Element(name = "DeviceName", required = false)
    private String deviceName;

    @Element(name = "Description", required = false)
    private String description;

    /**
     * The only int among the scalar fields, so an absent DeviceID reads as 0 rather than null.
     */
    @Element(name = "DeviceID", required = false)
    private int DeviceID;

    /**
     * Type and Model map to elements of the same names and are separate from deviceType, which
     * comes from DeviceType.
     */
    @Element(name = "Type", required = false)
    private String Type;

    @Element(name = "Model", required = false)
    private String Model;

    @Element(name = "InstallDate", required = false)
    private String InstallDate;

    @Element(name = "Address", required = false)
    private String address; // 安装地点

    @Element(name = "ChulDate", required = false)
    private String chulDate; // 出厂日期

    /**
     * The element name starts lowercase unlike its neighbours; XML names are case-sensitive, so
     * the sender must use exactly this spelling.
     */
    @Element(name = "intendingYears", required = false)
    private String intendingYears; // 预期使用年限（中文）

    @Element(name = "Producer", required = false)
    private String producer; // 生产厂商

    @Element(name = "WarrantyBeginDate", required = false)
    private String warrantyBeginDate; // 质保开始日期

    @Element(name = "WarrantyEndDate", required = false)
    private String warrantyEndDate; // 质保结束日期

    /**
     * Held as text like LimitYear and intendingYears, so no year count can be computed here
     * without parsing.
     */
    @Element(name = "WarrantyYears", required = false)
    private String warrantyYears; // 质保年限（中文）

    @Element(name = "BaofeiDate", required = false)
    private String baofeiDate; // 报废日期

    /**
     * Employee and LastCheckDate are plain text; no employee ID or parsed date is kept here.
     */
    @Element(name = "Employee", required = false)
    private String Employee;

    @Element(name = "LastCheckDate", required = false)
    private String LastCheckDate;

    /**
     * Nested element parsed into a Fittings object, or left null when absent.
     */
    @Element(name = "Fittings", required = false)
    private Fittings fittings;
    /**
     * Quantity is text, not a number, so a caller must parse it before any arithmetic.
     */
    @Element(name = "Quantity", required = false)
    private String quantity;

    /**
     * Setters store the value as given without null checks, so passing null clears a field and the
     * next getter returns null.
     */
    public void setDeviceID(int deviceID) {
        DeviceID = deviceID;
    }

    public int getDeviceID() {
        return DeviceID;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getType() {
        return this.Type;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getModel() {
        return this.Model;
    }

    public void setInstallDate(String InstallDate) {
        this.InstallDate = InstallDate;
    }

    public String getInstallDate() {
        return this.InstallDate;
    }

    public void setEmployee(String Employee) {
        this.Employee = Employee;
    }

    public String getEmployee() {
        return this.Employee;
    }

    public void setLastCheckDate(String LastCheckDate) {
        this.LastCheckDate = LastCheckDate;
    }

    public String getLastCheckDate() {
        return this.LastCheckDate;
    }

    public void setFittings(Fittings fittings) {
        this.fittings = fittings;
    }

    public Fittings getFittings() {
        return this.fittings;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getChanquan() {
        return chanquan;
    }

    public void setChanquan(String chanquan) {
        this.chanquan = chanquan;
    }

    public String getPrimaryPrice() {
        return primaryPrice;
    }

    public void setPrimaryPrice(String primaryPrice) {
        this.primaryPrice = primaryPrice;
    }

    public String getGouMDate() {
        return gouMDate;
    }

    public void setGouMDate(String gouMDate) {
        this.gouMDate = gouMDate;
    }

    /**
     * The accessors are getdDUseStatus and setdDUseStatus with a lowercase d, matching the field
     * name as written, so a search for a capitalised name will not find them.
     */
    public String getdDUseStatus() {
        return dDUseStatus;
    }

    public void setdDUseStatus(String dDUseStatus) {
        this.dDUseStatus = dDUseStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getLimitYear() {
        return limitYear;
    }

    public void setLimitYear(String limitYear) {
        this.limitYear = limitYear;
    }

    public String getInstallUnit() {
        return installUnit;
    }

    public void setInstallUnit(String installUnit) {
        this.installUnit = installUnit;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChulDate() {
        return chulDate;
    }

    public void setChulDate(String chulDate) {
        this.chulDate = chulDate;
    }

    public String getIntendingYears() {
        return intendingYears;
    }

    public void setIntendingYears(String intendingYears) {
        this.intendingYears = intendingYears;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getWarrantyBeginDate() {
        return warrantyBeginDate;
    }

    public void setWarrantyBeginDate(String warrantyBeginDate) {
        this.warrantyBeginDate = warrantyBeginDate;
    }

    public String getWarrantyEndDate() {
        return warrantyEndDate;
    }

    public void setWarrantyEndDate(String warrantyEndDate) {
        this.warrantyEndDate = warrantyEndDate;
    }

    public String getWarrantyYears() {
        return warrantyYears;
    }

    public void setWarrantyYears(String warrantyYears) {
        this.warrantyYears = warrantyYears;
    }

    public String getBaofeiDate() {
        return baofeiDate;
    }

    public void setBaofeiDate(String baofeiDate) {
        this.baofeiDate = baofeiDate;
    }

}
