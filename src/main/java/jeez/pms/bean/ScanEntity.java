/*
 * Binds a Data root element carrying one scan result: customer, house, device, inspection point
 * and line, equipment, goods and service-address fields. It also holds nested ScanBills and
 * ScanBillsV2 collections and an inline Item list of bar codes. All mapped elements are optional,
 * so absent ones leave Java defaults or the field initializers (ScanCode, DeviceNum and
 * MaintenanceNum start empty, and ScanListType starts at 1). Some fields also carry Gson
 * @SerializedName, while Gson maps the rest by field name, so the class can be filled from JSON as
 * well as XML. Only getUrl derives a value; every other method is a plain getter or setter.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class ScanEntity implements Serializable {

    /**
     * Same value as ScanBill's serialVersionUID. It only has to stay fixed for ScanEntity itself,
     * since Java serialization checks it per class.
     */
    private static final long serialVersionUID = -421109624352906264L;

    /**
     * Initialized to an empty string, unlike ScanBill's ScanCode, so getScanCode returns "" rather
     * than null when the element is absent.
     */
    @Element(name = "ScanCode", required = false)
    private String ScanCode = "";

    @Element(name = "ScanBillID", required = false)
    private int ScanBillID;

    /**
     * ScanType and ScanEmployeeID start at 0, the same as the int default, so an absent element
     * and a sent 0 look the same.
     */
    @Element(name = "ScanType", required = false)
    private int ScanType = 0;

    @Element(name = "ScanEmployeeID", required = false)
    private int ScanEmployeeID = 0;

    /**
     * Here the Gson name equals the field name, so JSON and XML both use the key CustomerID.
     */
    @Element(name = "CustomerID", required = false)
    @SerializedName("CustomerID")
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

    @Element(name = "Sex", required = false)
    private int sexID;

    @Element(name = "CustomerType", required = false)
    private String customertype;
    /**
     * BusinessType has no counterpart in ScanBill and reads as 0 when absent.
     */
    @Element(name = "BusinessType", required = false)
    private int BusinessType;

    /**
     * 装修信息
     */
    private DecorateInfo Decorate;

    /**
     * The Decorate field has no Simple XML annotation, so XML never fills it. It is set only
     * through setDecorate or by Gson under the key Decorate.
     */
    public DecorateInfo getDecorate() {
        return Decorate;
    }

    public void setDecorate(DecorateInfo decorate) {
        this.Decorate = decorate;
    }

    /**
     * scanBills集合
     */
    public ScanBills getScanBills() {
        // The ScanBills element holds a ScanBills wrapper whose inline list carries the ScanBill
        // entries, so reaching a bill takes two levels of getters. The result is null when the
        // element is absent.
        return ScanBills;
    }

    public void setScanBills(ScanBills scanBills) {
        this.ScanBills = scanBills;
    }

    /**
     * The blank line after the annotation does not detach it; the annotation still applies to the
     * ScanBills field below.
     */
    @Element(name = "ScanBills", required = false)

    private ScanBills ScanBills;

    /**
     * equScanBills
     */
    public EquipmentScanBills getEquScanBills() {
        // Returns the bills read from the ScanBillsV2 element. They are held apart from
        // getScanBills, so both collections can be present in one document.
        return EquScanBills;
    }

    public void setEquScanBills(EquipmentScanBills equScanBills) {
        this.EquScanBills = equScanBills;
    }

    @Element(name = "ScanBillsV2", required = false)

    private EquipmentScanBills EquScanBills;


    /**
     * Unlike the other ints, ScanListType starts at 1, so a Data element without ScanListType
     * reads back as 1, not 0.
     */
    @Element(name = "ScanListType", required = false)
    private int ScanListType = 1;

    public int getScanListType() {
        return ScanListType;
    }

    public void setScanListType(int scanListType) {
        ScanListType = scanListType;
    }

    /**
     * Returns the live list built from the inline Item elements, not a copy; it is null until set
     * or read.
     */
    public List<BarCodeItem> getBarCodeitems() {
        return BarCodes;
    }

    public void setBarCodeitems(List<BarCodeItem> barCodeitems) {
        BarCodes = barCodeitems;
    }

    /**
     * inline = true writes each BarCodeItem as a repeated Item element directly under Data, with
     * no wrapper element.
     */
    @ElementList(name = "Item", inline = true, required = false)
    private List<BarCodeItem> BarCodes;

    @Element(name = "HouseID", required = false)
    private int HouseID;

    @Element(name = "HouseNum", required = false)
    private String HouseNum;

    /**
     * Gson and Simple XML both use the name CodeType here, and the annotation still reaches the
     * field across the blank line.
     */
    @Element(name = "CodeType", required = false)
    @SerializedName("CodeType")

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
     * LastCheckDate is returned as the raw element string; no date parsing happens here.
     */
    public String getLastCheckDate() {
        return LastCheckDate;
    }

    public void setLastCheckDate(String lastCheckDate) {
        LastCheckDate = lastCheckDate;
    }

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
     * Longitude and Latitude are the mapped coordinates, 0.0 when absent, and separate from the
     * unannotated empLongitude and empLatitude.
     */
    @Element(name = "Longitude", required = false)
    private double Longitude;

    @Element(name = "Latitude", required = false)
    private double Latitude;

    @Element(name = "LineID", required = false)
    private int LineID;
    @Element(name = "LineName", required = false)
    private String LineName;

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    /**
     * ErrMsg uses the same name for JSON and XML and stays null when that element or key is
     * absent.
     */
    @SerializedName("ErrMsg")
    @Element(name = "ErrMsg", required = false)
    private String ErrMsg;

    @Element(name = "PointItemID", required = false)
    private int PointItemID;

    @Element(name = "PointItemName", required = false)
    private String PointItemName;

    @Element(name = "ShowNum", required = false)
    private String ShowNum;

    /**
     * Element ST binds to the ScanTime field, so getScanTime and setScanTime read and write ST.
     * This class has no ScanTime element, unlike ScanBill, which maps ST and ScanTime separately.
     */
    @Element(name = "ST", required = false)
    private String ScanTime;

    @Element(name = "Type", required = false)
    private int Type;

    @Element(name = "EquipID", required = false)
    private int EquipID;

    @Element(name = "EquipName", required = false)
    private String EquipName;

    /**
     * A single nested Items element holding InspectionItems, distinct from the inline Item list.
     */
    @Element(name = "Items", required = false)
    private InspectionItems items;

    @Element(name = "BaofeiDate", required = false)
    private String scrapDate;

    /**
     * JSON and XML both use the name Bill, while the field and accessors are named GoodsRe.
     */
    @SerializedName("Bill")
    @Element(name = "Bill", required = false)
    private GoodsReItem GoodsRe;

    /**
     * DeviceNum and MaintenanceNum start as empty strings, so their getters return "" rather than
     * null when the elements are absent.
     */
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum = "";

    @Element(name = "MaintenanceNum", required = false)
    private String MaintenanceNum = "";

    public String getLineScanTypeName() {
        return LineScanTypeName;
    }

    public void setLineScanTypeName(String LineScanTypeName) {
        this.LineScanTypeName = LineScanTypeName;
    }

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
     * empLatitude and empLongitude have no Simple XML annotation and never appear in XML. As
     * non-transient fields they still take part in Java serialization and in Gson under their
     * field names.
     */
    private double empLatitude;
    private double empLongitude;
    @Element(name = "LineScanTypeName", required = false)
    private String LineScanTypeName;

    /**
     * Value is an optional string element named the same for JSON and XML.
     */
    @SerializedName("Value")
    @Element(name = "Value", required = false)
    private String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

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

    /**
     * Reads the CustomerType element, whose field is named customertype.
     */
    public String getCustomertype() {
        return customertype;
    }

    public void setCustomertype(String customertype) {
        this.customertype = customertype;
    }

    /**
     * Returns the value of the Sex element.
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

    /**
     * Stores the value written back as the BusinessType element; no range check is made.
     */
    public void setBusinessType(int businessType) {
        this.BusinessType = businessType;
    }

    public int getBusinessType() {
        return BusinessType;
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

    /**
     * Returns the ST element's text, since this class has no ScanTime element.
     */
    public String getScanTime() {
        return ScanTime;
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
     * Keeps the given InspectionItems reference without copying it.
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

    /**
     * The field shares its name with its type UrlInfo. In expressions inside this class the name
     * refers to the field, which is what getUrl reads.
     */
    @Element(name = "UrlInfo", required = false)
    private UrlInfo UrlInfo;

    public UrlInfo getUrlInfo() {
        return UrlInfo;
    }

    public void setUrlInfo(UrlInfo urlInfo) {
        UrlInfo = urlInfo;
    }

    /**
     * Derives a string from the nested UrlInfo. When that element was read it returns whatever
     * UrlInfo.toString builds; otherwise it returns an empty string, so a missing UrlInfo yields
     * "" rather than null.
     */
    public String getUrl() {
        if (UrlInfo != null)
            return UrlInfo.toString();
        else return "";
    }

    /**
     * 服务地址
     */
    @Element(name = "ServiceAddress", required = false)
    @SerializedName("ServiceAddress")
    private String ServiceAddress;
    /**
     * Returns the ServiceAddress string read from XML or JSON under that same name; it is null
     * when absent.
     */
    public String getServiceAddress() {
        return ServiceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.ServiceAddress = serviceAddress;
    }

}
