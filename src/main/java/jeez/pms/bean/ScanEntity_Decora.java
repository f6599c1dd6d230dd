/*
 * Holds one scan lookup result kept in an XML element named Data. It carries customer, house,
 * device, inspection point and route details, plus a nested Bill element typed as DecorateInfo.
 * The Simple XML framework fills the annotated private fields by reflection, matching each field
 * to the element named in its annotation, so the setters and getters serve the app's own code
 * rather than the parsing. Every mapped element is optional: a missing one leaves its field at the
 * Java default, so ints read 0, doubles 0.0 and references null. The two employee coordinates are
 * not mapped and change only through their setters.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Data is the outer element name Simple XML uses for this object.
 */
@Root(name = "Data")
public class ScanEntity_Decora implements Serializable {
    /**
     * The fixed serial id keeps Java-serialized copies readable after the class is recompiled, as
     * long as field changes stay compatible; changing the number makes earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = -421109624352906264L;

    /**
     * With required=false an absent CustomerID leaves this at 0, so a caller cannot tell a missing
     * id from an id of zero.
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
     * The XML element is CustomerType while the field and its accessors use the lower-case
     * customertype; renaming the field does not change the XML, only the annotation name does.
     */
    @Element(name = "CustomerType", required = false)
    private String customertype;

    /**
     * Read from the element Sex as an int; getSexID and setSexID are its accessors, so there is no
     * Sex-named pair.
     */
    @Element(name = "Sex", required = false)
    private int sexID;

    @Element(name = "HouseID", required = false)
    private int HouseID;

    @Element(name = "HouseNum", required = false)
    private String HouseNum;

    @Element(name = "ScanCode", required = false)
    private String ScanCode;

    @Element(name = "BusinessType", required = false)
    private int BusinessType;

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

    @Element(name = "LimitYear", required = false)
    private String LimitYear;

    /**
     * Dates and times such as this one and ScanTime are held as plain strings exactly as the XML
     * gives them; nothing in the class parses or validates them.
     */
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
     * Longitude and Latitude come from the XML as doubles; when absent both stay 0.0, which is
     * also a real coordinate, so 0.0 alone does not show that the value was missing.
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

    @Element(name = "Type", required = false)
    private int Type;

    @Element(name = "EquipID", required = false)
    private int EquipID;

    @Element(name = "EquipName", required = false)
    private String EquipName;

    /**
     * With no Simple XML annotation, these two are neither read from nor written to the XML; they
     * hold a position set in code through setEmpLongitude and setEmpLatitude and start at 0.0.
     */
    private double empLongitude;
    private double empLatitude;

    /**
     * Inline, so each bar code item element sits directly under Data with no wrapping list
     * element; with required=false and no entries the list stays null, so callers should
     * null-check getBarCodeitems before iterating.
     */
    @ElementList(name = "Item",inline=true,required=false)
    private List<BarCodeItem> BarCodes;

    /**
     * Returns the list held by the field itself, not a copy, so changes the caller makes to it
     * show up in this object.
     */
    public List<BarCodeItem> getBarCodeitems() {
        return BarCodes;
    }

    /**
     * Stores the given reference as is; passing null clears the bar codes, and later edits to the
     * caller's list are seen here.
     */
    public void setBarCodeitems(List<BarCodeItem> barCodeitems) {
        this.BarCodes = barCodeitems;
    }

    /**
     * Unlike the bar code list, this is a single nested Items element parsed into one
     * InspectionItems object, null when the XML has no Items.
     */
    @Element(name = "Items", required = false)
    private InspectionItems items;

    /**
     * Returns null until a Bill element has been read or setDecorate has been called.
     */
    public DecorateInfo getDecorate() {
        return Decorate;
    }

    public void setDecorate(DecorateInfo decorate) {
        Decorate = decorate;
    }

    /**
     * The nested Bill element is parsed into DecorateInfo; the accessors above act on this field
     * directly.
     */
    @Element(name = "Bill", required = false)
    private DecorateInfo Decorate;

    /**
     * Only changes this object in memory; because the field is unmapped, the value is lost if the
     * object is written to XML and read back.
     */
    public void setEmpLongitude(double mEmpLongitude){
        empLongitude = mEmpLongitude;
    }

    public double getEmpLongitude(){
        return empLongitude;
    }

    public void setEmpLatitude(double mEmpLatitude){
        empLatitude = mEmpLatitude;
    }

    public double getEmpLatitude(){
        return empLatitude;
    }

    public void setCustomerID(int mCustomerID){
        CustomerID = mCustomerID;
    }

    public int getCustomerID(){
        return CustomerID;
    }

    public void setCustomerName(String mCustomerName){
        CustomerName = mCustomerName;
    }

    public String getCustomerName(){
        return CustomerName;
    }

    public void setCustomerPhone(String mCustomerPhone){
        CustomerPhone = mCustomerPhone;
    }

    public String getCustomerPhone(){
        return CustomerPhone;
    }

    public void setCustomerMobile(String mCustomerMobile){
        CustomerMobile = mCustomerMobile;
    }

    public String getCustomerMobile(){
        return CustomerMobile;
    }

    public void setCustomerEmail(String mCustomerEmail){
        CustomerEmail = mCustomerEmail;
    }

    public String getCustomerEmail(){
        return CustomerEmail;
    }

    public void setCustomerOrg(String mCustomerOrg){
        CustomerOrg = mCustomerOrg;
    }

    public String getCustomerOrg(){
        return CustomerOrg;
    }

    public void setCustomerPhotoID(int mCustomerPhotoID){
        CustomerPhotoID = mCustomerPhotoID;
    }

    public int getCustomerPhotoID(){
        return CustomerPhotoID;
    }

    public void setClientCode(String mClientCode){
        ClientCode = mClientCode;
    }

    public String getClientCode(){
        return ClientCode;
    }

    public String getCustomertype() {
        return customertype;
    }

    public void setCustomertype(String mcustomertype) {
        customertype = mcustomertype;
    }


    /**
     * Returns the raw int from the Sex element, 0 when it was absent; the class gives no meaning
     * to particular values.
     */
    public int getSexID()
    {
        return sexID;
    }

    public void setSexID(int mSexID){
        sexID = mSexID;
    }

    public void setHouseID(int mHouseID){
        HouseID = mHouseID;
    }

    public int getHouseID(){
        return HouseID;
    }

    public void setHouseNum(String mHouseNum){
        HouseNum = mHouseNum;
    }

    public String getHouseNum(){
        return HouseNum;
    }

    public void setScanCode(String mScanCode){
        ScanCode = mScanCode;
    }

    public String getScanCode(){
        return ScanCode;
    }

    /**
     * Stored and returned as given; no range is checked, so any int from the XML or a caller is
     * kept, and the same holds for CodeType below.
     */
    public void setBusinessType(int mBusinessType){
        BusinessType = mBusinessType;
    }

    public int getBusinessType(){
        return BusinessType;
    }

    public void setCodeType(int mCodeType){
        CodeType = mCodeType;
    }

    public int getCodeType(){
        return CodeType;
    }

    public void setDeviceID(int mDeviceID){
        DeviceID = mDeviceID;
    }

    public int getDeviceID(){
        return DeviceID;
    }

    public void setDeviceName(String mDeviceName){
        DeviceName = mDeviceName;
    }

    public String getDeviceName(){
        return DeviceName;
    }

    public void setNumber(String mNumber){
        Number = mNumber;
    }

    public String getNumber(){
        return Number;
    }

    public void setDeviceType(String mDeviceType){
        DeviceType = mDeviceType;
    }

    public String getDeviceType(){
        return DeviceType;
    }

    public void setRunStatus(String mRunStatus){
        RunStatus = mRunStatus;
    }

    public String getRunStatus(){
        return RunStatus;
    }

    public void setEmployee(String mEmployee){
        Employee = mEmployee;
    }

    public String getEmployee(){
        return Employee;
    }

    public void setOrganization(String mOrganization){
        Organization = mOrganization;
    }

    public String getOrganization(){
        return Organization;
    }

    public void setLimitYear(String mLimitYear){
        LimitYear = mLimitYear;
    }

    public String getLimitYear(){
        return LimitYear;
    }

    public void setLastCheckDate(String mLastCheckDate){
        LastCheckDate = mLastCheckDate;
    }

    public String getLastCheckDate(){
        return LastCheckDate;
    }

    public void setInstallUnit(String mInstallUnit){
        InstallUnit = mInstallUnit;
    }

    public String getInstallUnit(){
        return InstallUnit;
    }

    public void setAddress(String mAddress){
        Address = mAddress;
    }

    public String getAddress(){
        return Address;
    }

    public void setPointID(int mPointID){
        PointID = mPointID;
    }

    public int getPointID(){
        return PointID;
    }

    public void setPointName(String mPointName){
        PointName = mPointName;
    }

    public String getPointName(){
        return PointName;
    }

    /**
     * Overwrites the value parsed from the XML; it does not touch empLongitude, which is a
     * separate, unmapped field.
     */
    public void setLongitude(double mLongitude){
        Longitude = mLongitude;
    }

    public double getLongitude(){
        return Longitude;
    }

    public void setLatitude(double mLatitude){
        Latitude = mLatitude;
    }

    public double getLatitude(){
        return Latitude;
    }

    public void setScanBillID(int mScanBillID){
        ScanBillID = mScanBillID;
    }

    public int getScanBillID(){
        return ScanBillID;
    }

    public void setLineID(int mLineID){
        LineID = mLineID;
    }

    public int getLineID(){
        return LineID;
    }

    public void setLineName(String mLineName){
        LineName = mLineName;
    }

    public String getLineName(){
        return LineName;
    }

    public void setPointItemID(int mPointItemID){
        PointItemID = mPointItemID;
    }

    public int getPointItemID(){
        return PointItemID;
    }

    public void setPointItemName(String mPointItemName){
        PointItemName = mPointItemName;
    }

    public String getPointItemName(){
        return PointItemName;
    }

    public void setShowNum(String mShowNum){
        ShowNum = mShowNum;
    }

    public String getShowNum(){
        return ShowNum;
    }

    public void setScanTime(String mScanTime){
        ScanTime = mScanTime;
    }

    public String getScanTime(){
        return ScanTime;
    }

    /**
     * Type is an int read from the element Type; it is kept apart from BusinessType and CodeType,
     * and none of the three is checked against the others.
     */
    public void setType(int mType){
        Type = mType;
    }

    public int getType(){
        return Type;
    }

    public void setEquipID(int mEquipID){
        EquipID = mEquipID;
    }

    public int getEquipID(){
        return EquipID;
    }

    public void setEquipName(String mEquipName){
        EquipName = mEquipName;
    }

    public String getEquipName(){
        return EquipName;
    }

    /**
     * Replaces the whole InspectionItems object; setting null leaves no Items data in this object.
     */
    public void setItems(InspectionItems mItems){
        items = mItems;
    }

    public InspectionItems getItems(){
        return items;
    }

    /**
     * Maps the element BaofeiDate to scrapDate; the value is the raw string from the XML with no
     * parsing or format check, so callers must parse it themselves.
     */
    @Element(name = "BaofeiDate", required = false)
    private String scrapDate;

    public String getScrapDate() {
        return scrapDate;
    }

    public void setScrapDate(String scrapDate) {
        this.scrapDate = scrapDate;
    }
}
