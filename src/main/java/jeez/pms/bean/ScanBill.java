/*
 * Holds one scan record for Simple XML under a ScanBill root, covering customer, house, device,
 * inspection point and line, equipment and goods data. Every mapped element is optional, so an
 * absent one leaves the Java default (0, 0.0 or null) or the field initializer. Nested content
 * arrives through three routes: the inline Item list of BarCodeItem, the Items element
 * (InspectionItems) and the Bill element (GoodsReItem). All methods are plain getters and setters
 * with no validation or cross-field rules, and ScanBills gathers these beans into a list.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ScanBill")
public class ScanBill implements Serializable {

    /**
     * Shares its value with ScanEntity's serialVersionUID. Java serialization checks it per class,
     * so changing it here makes previously serialized ScanBill objects fail to deserialize without
     * affecting ScanEntity.
     */
    private static final long serialVersionUID = -421109624352906264L;

    /**
     * The explicit 0 matches the int default, so an absent ScanType element and an element
     * carrying 0 read back identically.
     */
    @Element(name = "ScanType", required = false)
    private int ScanType = 0;

    @Element(name = "ScanEmployeeID", required = false)
    private int ScanEmployeeID = 0;

    /**
     * There is no initializer, so when the CustomerID element is absent the field stays 0 and a
     * missing customer looks the same as an ID of 0; the other int fields behave the same way.
     */
    @Element(name = "CustomerID", required = false)
    private int CustomerID;

    @Element(name = "CustomerName", required = false)
    private String CustomerName;

    @Element(name = "CustomerPhone", required = false)
    private String CustomerPhone;

    @Element(name = "CustomerMobile", required = false)
    private String CustomerMobile;

    @Element(name = "CustomerEmail", required = false)
    private String CustomerEmail;

    @Element(name = "CustomerOrg", required = false)
    private String CustomerOrg;

    @Element(name = "CustomerPhotoID", required = false)
    private int CustomerPhotoID;

    @Element(name = "ClientCode", required = false)
    private String ClientCode;

    /**
     * The XML element is Sex while the field and accessors use sexID. Renaming the Java field
     * leaves the wire format unchanged, but editing the name attribute breaks reading of existing
     * XML.
     */
    @Element(name = "Sex", required = false)
    private int sexID;
    /**
     * Element CustomerType binds to the lower-case field customertype, exposed as getCustomertype
     * and setCustomertype.
     */
    @Element(name = "CustomerType", required = false)
    private String customertype;

    /**
     * Returns the field's own list, not a copy, so a caller adding or removing items changes this
     * bill. It is null until setBarCodeitems or deserialization assigns a list.
     */
    public List<BarCodeItem> getBarCodeitems() {
        return BarCodes;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through
     * getBarCodeitems.
     */
    public void setBarCodeitems(List<BarCodeItem> barCodeitems) {
        BarCodes = barCodeitems;
    }

    /**
     * inline = true writes each BarCodeItem as a repeated Item element directly under ScanBill
     * with no wrapper element, which is why the element name Item differs from the field name
     * BarCodes.
     */
    @ElementList(name = "Item", inline = true, required = false)
    private List<BarCodeItem> BarCodes;

    /**
     * HouseID and HouseNum are independent elements, and nothing here keeps them consistent with
     * each other.
     */
    @Element(name = "HouseID", required = false)
    private int HouseID;

    @Element(name = "HouseNum", required = false)
    private String HouseNum;

    @Element(name = "ScanCode", required = false)
    private String ScanCode;

    /**
     * CodeType and Type are separate int elements, each 0 when absent.
     */
    @Element(name = "CodeType", required = false)
    private int CodeType;

    @Element(name = "DeviceID", required = false)
    private int DeviceID;

    @Element(name = "DeviceName", required = false)
    private String DeviceName;

    @Element(name = "Number", required = false)
    private String Number;

    @Element(name = "DeviceType", required = false)
    private String DeviceType;

    @Element(name = "RunStatus", required = false)
    private String RunStatus;

    @Element(name = "Employee", required = false)
    private String Employee;

    @Element(name = "Organization", required = false)
    private String Organization;

    /**
     * LimitYear and LastCheckDate are kept as raw strings; no date or number parsing happens in
     * this class.
     */
    @Element(name = "LimitYear", required = false)
    private String LimitYear;

    @Element(name = "LastCheckDate", required = false)
    private String LastCheckDate;

    @Element(name = "InstallUnit", required = false)
    private String InstallUnit;

    @Element(name = "Address", required = false)
    private String Address;

    @Element(name = "PointID", required = false)
    private int PointID;

    @Element(name = "PointName", required = false)
    private String PointName;

    /**
     * Longitude and Latitude are the mapped coordinates and fall back to 0.0 when absent. They are
     * separate from the unmapped empLongitude and empLatitude below.
     */
    @Element(name = "Longitude", required = false)
    private double Longitude;

    @Element(name = "Latitude", required = false)
    private double Latitude;

    @Element(name = "ScanBillID", required = false)
    private int ScanBillID;

    @Element(name = "LineID", required = false)
    private int LineID;
    @Element(name = "LineName", required = false)
    private String LineName;

    @Element(name = "PointItemID", required = false)
    private int PointItemID;

    @Element(name = "PointItemName", required = false)
    private String PointItemName;

    @Element(name = "ShowNum", required = false)
    private String ShowNum;

    @Element(name = "ScanTime", required = false)
    private String ScanTime;

    /**
     * ST and ScanTime are two independent string elements here, and neither is parsed as a time.
     * ScanEntity instead binds its ST element to its ScanTime field.
     */
    @Element(name = "ST", required = false)
    private String ST;

    @Element(name = "Type", required = false)
    private int Type;

    @Element(name = "EquipID", required = false)
    private int EquipID;

    @Element(name = "EquipName", required = false)
    private String EquipName;

    /**
     * Items is a single nested element holding an InspectionItems object, distinct from the inline
     * Item list of bar codes above.
     */
    @Element(name = "Items", required = false)
    private InspectionItems items;

    /**
     * Element BaofeiDate binds to scrapDate, kept as an unparsed string.
     */
    @Element(name = "BaofeiDate", required = false)
    private String scrapDate;

    /**
     * Element Bill binds to GoodsRe, a nested GoodsReItem that stays null when absent.
     */
    @Element(name = "Bill", required = false)
    private GoodsReItem GoodsRe;

    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    /**
     * Starts as an empty string, so getDeviceNum returns "" rather than null when the DeviceNum
     * element is absent, unlike the other String fields.
     */
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum = "";

    public String getLineScanTypeName() {
        return LineScanTypeName;
    }

    public void setLineScanTypeName(String LineScanTypeName) {
        this.LineScanTypeName = LineScanTypeName;
    }

    /**
     * empLatitude and empLongitude carry no Simple XML annotation, so they are neither read from
     * nor written to XML. Being non-transient, they still travel with Java serialization.
     */
    private double empLatitude;
    private double empLongitude;
    @Element(name = "LineScanTypeName", required = false)
    private String LineScanTypeName;

    /**
     * The emp coordinates can only be set here or by Java deserialization; XML input never fills
     * them.
     */
    public void setEmpLongitude(double empLongitude) {
        this.empLongitude = empLongitude;
    }

    public double getEmpLongitude() {
        return this.empLongitude;
    }

    public void setEmpLatitude(double empLatitude) {
        this.empLatitude = empLatitude;
    }

    public double getEmpLatitude() {
        return this.empLatitude;
    }

    public int getScanType() {
        return ScanType;
    }

    public void setScanType(int scanType) {
        ScanType = scanType;
    }

    public int getScanEmployeeID() {
        return ScanEmployeeID;
    }

    public void setScanEmployeeID(int scanEmployeeID) {
        ScanEmployeeID = scanEmployeeID;
    }

    public void setCustomerID(int customerID) {
        this.CustomerID = customerID;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerName(String customerName) {
        this.CustomerName = customerName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.CustomerPhone = customerPhone;
    }

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerMobile(String customerMobile) {
        this.CustomerMobile = customerMobile;
    }

    public String getCustomerMobile() {
        return CustomerMobile;
    }

    public void setCustomerEmail(String customerEmail) {
        this.CustomerEmail = customerEmail;
    }

    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public void setCustomerOrg(String customerOrg) {
        this.CustomerOrg = customerOrg;
    }

    public String getCustomerOrg() {
        return CustomerOrg;
    }

    public void setCustomerPhotoID(int customerPhotoID) {
        this.CustomerPhotoID = customerPhotoID;
    }

    public int getCustomerPhotoID() {
        return CustomerPhotoID;
    }

    public void setClientCode(String clientCode) {
        this.ClientCode = clientCode;
    }

    public String getClientCode() {
        return ClientCode;
    }

    public String getCustomertype() {
        return customertype;
    }

    public void setCustomertype(String customertype) {
        this.customertype = customertype;
    }

    /**
     * Returns the value read from the Sex element.
     */
    public int getSexID() {
        return sexID;
    }

    public void setSexID(int sexID) {
        this.sexID = sexID;
    }

    public void setHouseID(int houseID) {
        this.HouseID = houseID;
    }

    public int getHouseID() {
        return HouseID;
    }

    public void setHouseNum(String houseNum) {
        this.HouseNum = houseNum;
    }

    public String getHouseNum() {
        return HouseNum;
    }

    public void setScanCode(String scanCode) {
        this.ScanCode = scanCode;
    }

    public String getScanCode() {
        return ScanCode;
    }

    public void setCodeType(int codeType) {
        this.CodeType = codeType;
    }

    public int getCodeType() {
        return CodeType;
    }

    public void setDeviceID(int deviceID) {
        this.DeviceID = deviceID;
    }

    public int getDeviceID() {
        return DeviceID;
    }

    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setNumber(String number) {
        this.Number = number;
    }

    public String getNumber() {
        return Number;
    }

    public void setDeviceType(String deviceType) {
        this.DeviceType = deviceType;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setRunStatus(String runStatus) {
        this.RunStatus = runStatus;
    }

    public String getRunStatus() {
        return RunStatus;
    }

    public void setEmployee(String employee) {
        this.Employee = employee;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setOrganization(String organization) {
        this.Organization = organization;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setLimitYear(String limitYear) {
        this.LimitYear = limitYear;
    }

    public String getLimitYear() {
        return LimitYear;
    }

    public void setLastCheckDate(String lastCheckDate) {
        this.LastCheckDate = lastCheckDate;
    }

    public String getLastCheckDate() {
        return LastCheckDate;
    }

    public void setInstallUnit(String installUnit) {
        this.InstallUnit = installUnit;
    }

    public String getInstallUnit() {
        return InstallUnit;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getAddress() {
        return Address;
    }

    public void setPointID(int pointID) {
        this.PointID = pointID;
    }

    public int getPointID() {
        return PointID;
    }

    public void setPointName(String pointName) {
        this.PointName = pointName;
    }

    public String getPointName() {
        return PointName;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setScanBillID(int scanBillID) {
        this.ScanBillID = scanBillID;
    }

    public int getScanBillID() {
        return ScanBillID;
    }

    public void setLineID(int lineID) {
        this.LineID = lineID;
    }

    public int getLineID() {
        return LineID;
    }

    public void setLineName(String lineName) {
        this.LineName = lineName;
    }

    public String getLineName() {
        return LineName;
    }

    public void setPointItemID(int pointItemID) {
        this.PointItemID = pointItemID;
    }

    public int getPointItemID() {
        return PointItemID;
    }

    public void setPointItemName(String pointItemName) {
        this.PointItemName = pointItemName;
    }

    public String getPointItemName() {
        return PointItemName;
    }

    public void setShowNum(String showNum) {
        ShowNum = showNum;
    }

    public String getShowNum() {
        return ShowNum;
    }

    public void setScanTime(String scanTime) {
        ScanTime = scanTime;
    }

    public String getScanTime() {
        return ScanTime;
    }

    /**
     * Returns the raw ST element text, independent of getScanTime.
     */
    public String getST() {
        return ST;
    }

    public void setST(String sT) {
        this.ST = sT;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }

    public void setEquipID(int equipID) {
        EquipID = equipID;
    }

    public int getEquipID() {
        return EquipID;
    }

    public void setEquipName(String equipName) {
        EquipName = equipName;
    }

    public String getEquipName() {
        return EquipName;
    }

    /**
     * Replaces the nested InspectionItems reference without copying it.
     */
    public void setItems(InspectionItems items) {
        this.items = items;
    }

    public InspectionItems getItems() {
        return items;
    }

    public String getScrapDate() {
        return scrapDate;
    }

    public void setScrapDate(String scrapDate) {
        this.scrapDate = scrapDate;
    }

    public GoodsReItem getGoodsRe() {
        return GoodsRe;
    }

    public void setGoodsRe(GoodsReItem goodsRe) {
        GoodsRe = goodsRe;
    }

}
