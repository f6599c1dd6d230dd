/*
 * Holds one inspection bill or task record as the Simple XML framework reads it from, or writes it
 * to, a "Bill" element. Each annotated field maps by the name in its @Element, not by the Java
 * field name, and every one is marked required = false. When an element is absent, Simple leaves
 * the field at its initial value: 0 or false for numbers and booleans, null for most strings, and
 * "" for the few strings given one. Nested elements such as PreviewTasks, ScanTasks, Current,
 * Points and Items bind into their own bean types. Fields with no annotation never pass through
 * XML and hold only what a setter or Java serialization puts there.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 主动巡检记录和 任务 Bean
 */
@Root(name = "Bill")
public class EquipmentBill implements Serializable {
    /**
     * The explicit 0 equals the int default, so a bill whose XML lacks MaxID and one that sends 0
     * give the same getMaxID result; code that needs to tell them apart cannot do so from this
     * field.
     */
    @Element(name = "MaxID", required = false)
    private int MaxID = 0;// 设备工单其中一个ID
    @Element(name = "BillID", required = false)
    private int BillID;// 设备工单ID
    @Element(name = "BillNo", required = false)
    private String BillNo;// 设备工单编号
    @Element(name = "HouseID", required = false)
    private int HouseID;// 场站ID
    @Element(name = "HouseNum", required = false)
    private String HouseNum;// 场站编号
    @Element(name = "ShowNum", required = false)
    private String ShowNum;// 显示编号
    /**
     * Starts as "" instead of null, so getDeviceNum returns "" when the XML has no DeviceNum
     * element; a null can still come in through setDeviceNum.
     */
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum = "";// 设备编号
    @Element(name = "EquipID", required = false)
    private int EquipID;// 设备ID
    @Element(name = "EquipName", required = false)
    private String EquipName;// 设备名称
    @Element(name = "LineID", required = false)
    private int LineID;// 线路ID
    @Element(name = "LineName", required = false)
    private String LineName;// 线路名称
    /**
     * Both line scan type values start as "" for the same reason as DeviceNum; the ID is kept as a
     * String, so it is compared as text and not as a number.
     */
    @Element(name = "LineScanTypeName", required = false)
    private String LineScanTypeName = "";
    @Element(name = "LineScanTypeID", required = false)
    private String LineScanTypeID = "";

    /**
     * Line holds text, while LineID holds the numeric key; the two are bound to separate elements
     * and nothing here keeps them consistent.
     */
    @Element(name = "Line", required = false)
    private String Line;// 线路编号
    @Element(name = "ScanTime", required = false)
    private String ScanTime;// 扫描时间

    /**
     * Coordinates default to 0.0 when the element is missing, which is also a valid coordinate, so
     * a missing position and a real 0.0 look the same to callers.
     */
    @Element(name = "Longitude", required = false)
    private double Longitude;// 经度
    @Element(name = "Latitude", required = false)
    private double Latitude;// 纬度
    @Element(name = "Address", required = false)
    private String Address;// 地址

    @Element(name = "PlanTime", required = false)
    private String PlanTime;// 计划时间

    @Element(name = "PointID", required = false)
    private int PointID;// 巡检点ID
    @Element(name = "PointName", required = false)
    private String PointName;// 巡检点名称
    @Element(name = "PointItemID", required = false)
    private int PointItemID;// 巡检项点ID
    @Element(name = "PointItemName", required = false)
    private String PointItemName;// 巡检项点名称

    /**
     * The field is named isAssigned, but it binds to the element "IsAssigned"; its accessors
     * follow the boolean bean form isAssigned() and setAssigned().
     */
    @Element(name = "IsAssigned", required = false)
    private boolean isAssigned;// 是否已指派
    @Element(name = "ScanEmployeeID", required = false)
    private int ScanEmployeeID = 0;// 扫描人ID
    @Element(name = "ScanPeriod", required = false)
    private String ScanPeriod;// 扫描所属任务时间段
    @Element(name = "ScanPointID", required = false)
    private int ScanPointID;// 扫码验证的巡检点ID
    @Element(name = "TaskCount", required = false)
    private int TaskCount;// 设备/巡检点关联的任务数量
    @Element(name = "ScanPointName", required = false)
    private String ScanPointName;// 巡检点名称
    /**
     * ScanBillIds is a String bound separately from the int ScanBillID, so a change to one does
     * not update the other.
     */
    @Element(name = "ScanBillIds", required = false)
    private String ScanBillIds;// 设备所关联的设备工单ID
    @Element(name = "ScanBillID", required = false)
    private int ScanBillID;// 通过扫码验证得到的工单ID
    @Element(name = "ScanCode", required = false)
    private String ScanCode;// 已扫的code

    /**
     * ScanType and DataType are plain int codes with 0 as the value when the element is absent;
     * their meaning is decided by the code that sets or reads them.
     */
    @Element(name = "ScanType", required = false)
    private int ScanType = 0;
    @Element(name = "DataType", required = false)
    private int DataType = 0;

    /**
     * The field shares its name with its type PreviewTasks; in a declaration the name means the
     * type, while in an expression it means this field, and the same holds for ScanTasks,
     * Accessories and Points.
     */
    @Element(name = "PreviewTasks", required = false)
    private PreviewTasks PreviewTasks;// 预览工单任务内容
    @Element(name = "ScanTasks", required = false)
    private ScanTasks ScanTasks;// 实际检查项点中的任务信息

    /**
     * Both scan-employee flags are ints and not booleans, defaulting to 0 when the XML omits them.
     */
    @Element(name = "IsIncludeOtherScanEID", required = false)
    private int IsIncludeOtherScanEID = 0;// 是否包含其他人扫码
    @Element(name = "IsAllCurrentScanEID", required = false)
    private int IsAllCurrentScanEID = 0;// 是否全部是指定采集员扫码

    private Accessories Accessories;

    /**
     * Current is a nested CurrentBill element; it stays null when the bill XML has no Current
     * child.
     */
    @Element(name = "Current", required = false)
    private CurrentBill Current;

    @Element(name = "PeriodType", required = false)
    private String PeriodType;//任务时段

    @Element(name = "Points", required = false)
    private Points Points;//工单下巡检点

    @Element(name = "UserID", required = false)
    private int UserID;//登录用户id
    /**
     * Like Accessories, BillPeriodTypeList, isClaimed, isSelect, ID and IsHistory below carry no
     * annotation and never appear in the XML.
     */
    private  BillPeriodTypes BillPeriodTypeList;

    private boolean isClaimed;// 是否已领取

    /**
     * isSelect starts false, so a newly built or freshly parsed bill reads as unselected until
     * setSelect(true) is called.
     */
    private boolean isSelect = false;

    private int ID;//任务id

    /**
     * The lowercase field items binds to the element "Items"; renaming the field does not affect
     * the XML, but changing the annotation name does.
     */
    @Element(name = "Items", required = false)
    private InspectionItems items;

    private int IsHistory;

    public Accessories getAccessories() {
        return Accessories;
    }

    public int getIsAllCurrentScanEID() {
        return IsAllCurrentScanEID;
    }

    public BillPeriodTypes getBillPeriodTypeList() {
        return BillPeriodTypeList;
    }

    public void setBillPeriodTypeList(BillPeriodTypes billPeriodTypeList) {
        BillPeriodTypeList = billPeriodTypeList;
    }

    public void setIsAllCurrentScanEID(int isAllCurrentScanEID) {
        IsAllCurrentScanEID = isAllCurrentScanEID;
    }

    public String getLineScanTypeName() {
        return LineScanTypeName;
    }

    public void setLineScanTypeName(String lineScanTypeName) {
        LineScanTypeName = lineScanTypeName;
    }

    public String getLineScanTypeID() {
        return LineScanTypeID;
    }

    public void setLineScanTypeID(String lineScanTypeID) {
        LineScanTypeID = lineScanTypeID;
    }

    public int getIsIncludeOtherScanEID() {
        return IsIncludeOtherScanEID;
    }

    public String getLineName() {
        return LineName;
    }

    public void setLineName(String lineName) {
        LineName = lineName;
    }

    public String getScanTime() {
        return ScanTime;
    }

    public void setScanTime(String scanTime) {
        ScanTime = scanTime;
    }

    public int getPointID() {
        return PointID;
    }

    public void setPointID(int pointID) {
        PointID = pointID;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public int getPointItemID() {
        return PointItemID;
    }

    public void setPointItemID(int pointItemID) {
        PointItemID = pointItemID;
    }

    public String getPointItemName() {
        return PointItemName;
    }

    public void setPointItemName(String pointItemName) {
        PointItemName = pointItemName;
    }

    public String getShowNum() {
        return ShowNum;
    }

    public void setShowNum(String showNum) {
        ShowNum = showNum;
    }

    public int getEquipID() {
        return EquipID;
    }

    public void setEquipID(int equipID) {
        EquipID = equipID;
    }

    public String getEquipName() {
        return EquipName;
    }

    public void setEquipName(String equipName) {
        EquipName = equipName;
    }

    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getHouseID() {
        return HouseID;
    }

    public void setHouseID(int houseID) {
        HouseID = houseID;
    }

    public String getHouseNum() {
        return HouseNum;
    }

    public void setHouseNum(String houseNum) {
        HouseNum = houseNum;
    }

    /**
     * getType reads the Type field declared just below; Java allows a field to be used before its
     * declaration inside methods.
     */
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * Type is bound like the other fields even though it is declared among the accessors; Simple
     * reads annotations regardless of their position in the class.
     */
    @Element(name = "Type", required = false)
    private int Type;// 类型

    public int getScanBillID() {
        return ScanBillID;
    }

    public void setScanBillID(int scanBillID) {
        ScanBillID = scanBillID;
    }

    public int getDataType() {
        return this.DataType;
    }

    /**
     * The parameter DataType shadows the field, so this.DataType is needed; without it the
     * assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setDataType(int DataType) {
        this.DataType = DataType;
    }

    public InspectionItems getItems() {
        return items;
    }

    public void setItems(InspectionItems items) {
        this.items = items;
    }

    public void setIsIncludeOtherScanEID(int isIncludeOtherScanEID) {
        IsIncludeOtherScanEID = isIncludeOtherScanEID;
    }

    /**
     * The boolean accessors use the isX()/setX() bean form, so the setter for isClaimed is
     * setClaimed and not setIsClaimed.
     */
    public boolean isClaimed() {
        return isClaimed;
    }

    public void setClaimed(boolean isClaimed) {
        this.isClaimed = isClaimed;
    }

    public int getScanEmployeeID() {
        return ScanEmployeeID;
    }

    public void setScanEmployeeID(int scanEmployeeID) {
        ScanEmployeeID = scanEmployeeID;
    }

    public void setAccessories(Accessories accessories) {
        Accessories = accessories;
    }

    public int getIsHistory() {
        return IsHistory;
    }

    public void setIsHistory(int isHistory) {
        IsHistory = isHistory;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getScanType() {
        return ScanType;
    }

    public void setScanType(int scanType) {
        ScanType = scanType;
    }

    public int getMaxID() {
        return MaxID;
    }

    public void setMaxID(int maxID) {
        MaxID = maxID;
    }

    public int getBillID() {
        return BillID;
    }

    public void setBillID(int billID) {
        BillID = billID;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public int getLineID() {
        return LineID;
    }

    public void setLineID(int lineID) {
        LineID = lineID;
    }

    public String getLine() {
        return Line;
    }

    public void setLine(String line) {
        Line = line;
    }

    public String getPlanTime() {
        return PlanTime;
    }

    public void setPlanTime(String planTime) {
        PlanTime = planTime;
    }

    public CurrentBill getCurrent() {
        return Current;
    }

    public void setCurrent(CurrentBill current) {
        Current = current;
    }

    public Points getPoints() {
        return this.Points;
    }

    /**
     * The parameter Points shadows both the field and the type name, so this.Points is what makes
     * the assignment reach the field.
     */
    public void setPoints(Points Points) {
        this.Points = Points;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int getID() {
        return ID;
    }

    /**
     * The parameter ID shadows the field, so this.ID is required here for the same reason as in
     * setDataType.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public boolean isAssigned() {
        return isAssigned;
    }

    public void setAssigned(boolean assigned) {
        isAssigned = assigned;
    }

    public String getScanPeriod() {
        return ScanPeriod;
    }

    public void setScanPeriod(String scanPeriod) {
        ScanPeriod = scanPeriod;
    }

    public int getScanPointID() {
        return ScanPointID;
    }

    public void setScanPointID(int scanPointID) {
        ScanPointID = scanPointID;
    }

    public int getTaskCount() {
        return TaskCount;
    }

    public void setTaskCount(int taskCount) {
        TaskCount = taskCount;
    }

    public String getScanPointName() {
        return ScanPointName;
    }

    public void setScanPointName(String scanPointName) {
        ScanPointName = scanPointName;
    }

    public String getScanBillIds() {
        return ScanBillIds;
    }

    public void setScanBillIds(String scanBillIds) {
        ScanBillIds = scanBillIds;
    }

    public PreviewTasks getPreviewTasks() {
        return PreviewTasks;
    }

    public void setPreviewTasks(PreviewTasks previewTasks) {
        PreviewTasks = previewTasks;
    }

    public String getScanCode() {
        return ScanCode;
    }

    public void setScanCode(String scanCode) {
        ScanCode = scanCode;
    }

    public ScanTasks getScanTasks() {
        return ScanTasks;
    }

    public void setScanTasks(ScanTasks scanTasks) {
        ScanTasks = scanTasks;
    }

    public String getPeriodType() {
        return PeriodType;
    }

    public void setPeriodType(String periodType) {
        PeriodType = periodType;
    }
}
