/*
 * Holds one scan lookup result kept in an XML element named Data, with the same customer, house,
 * device, point and route fields as the other scan entity, but with its nested Bill element typed
 * as GoodsReItem. Simple XML fills the annotated private fields by reflection, so parsing never
 * goes through the setters. All mapped elements are optional: absent ones leave ints at 0, doubles
 * at 0.0 and references at null. The employee coordinates are unmapped and are set only in code.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Data is the outer element name Simple XML uses for this object, the same name the other scan
 * entity uses, so the class chosen for parsing decides whether Bill becomes goods data.
 */
@Root(name = "Data")
public class ScanEntity_Good implements Serializable {

    /**
     * The explicit serial id keeps Java-serialized copies compatible across rebuilds while the
     * fields stay compatible; changing it makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = -421109624352906264L;

    /**
     * An absent CustomerID stays 0, which looks the same as a real id of zero.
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
     * The element is CustomerType but the field and accessors are spelled customertype; only the
     * annotation name controls the XML.
     */
    @Element(name = "CustomerType", required = false)
    private String customertype;

    /**
     * The Sex element is read into this int, reached through getSexID and setSexID.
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
     * Kept as the raw string from the XML, like ScanTime; the class never parses or checks the
     * format.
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
     * Both coordinates default to 0.0 when missing, so a zero does not by itself prove the XML had
     * a value.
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
     * Without annotations these two take no part in XML reading or writing; they start at 0.0 and
     * change only through their setters.
     */
    private double empLongitude;
    private double empLatitude;

    /**
     * Inline, so bar code item elements appear directly under Data without a wrapper; if none are
     * present the field stays null, and callers must null-check before looping.
     */
    @ElementList(name = "Item",inline=true,required=false)
    private List<BarCodeItem> BarCodes;
    
    /**
     * Hands out the stored list itself, not a copy; edits by the caller change this object's bar
     * codes.
     */
    public List<BarCodeItem> getBarCodeitems() {
        return BarCodes;
    }

    /**
     * Keeps the given reference; null removes the bar codes, and the caller's later changes to
     * that list are visible here.
     */
    public void setBarCodeitems(List<BarCodeItem> barCodeitems) {
        this.BarCodes = barCodeitems;
    }

    /**
     * One nested Items element parsed into a single InspectionItems object, null when the XML
     * lacks Items.
     */
    @Element(name = "Items", required = false)
    private InspectionItems items;

    /**
     * Returns null until a Bill element has been parsed or setGoodsRe has been called.
     */
    public GoodsReItem getGoodsRe() {
        return GoodsRe;
    }

    public void setGoodsRe(GoodsReItem goodsRe) {
        GoodsRe = goodsRe;
    }

    /**
     * Here the Bill element becomes a GoodsReItem; the accessors above read and write this field
     * directly.
     */
    @Element(name = "Bill", required = false)
    private GoodsReItem GoodsRe;

    /**
     * Changes only the in-memory value; since the field is unmapped it does not survive a write to
     * XML and a read back.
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
     * Returns the int taken from Sex, or 0 when the element was missing; no value is given a
     * meaning here.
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
     * No range check is made; any int from the XML or a caller is kept, and CodeType below behaves
     * the same way.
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
     * Replaces the parsed Longitude only; empLongitude is a different field and is left as it was.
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
     * An int from the Type element, stored independently of BusinessType and CodeType with no
     * cross-check.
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
     * Swaps in a whole InspectionItems object; null leaves this object with no Items data.
     */
    public void setItems(InspectionItems mItems){
        items = mItems;
    }

    public InspectionItems getItems(){
        return items;
    }

    /**
     * The element BaofeiDate maps to scrapDate and is held as an unparsed string, so any date
     * handling is up to the caller.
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
