/*
 * Plain holder for one inspection record. It carries the target and patrol point, the line, the
 * timing, the position, the remark, the scan code, a list of result entries and the recorded
 * voices. No annotations are present, so every value comes in and goes out through the setters and
 * getters. DeviceNum and MaintenanceNum start as empty strings and voices as a new Voices, so
 * those getters return non-null values until a setter passes null. inspectionContentResults,
 * BeginTime, EndTime and the other strings start as null.
 */
package jeez.pms.bean;

import java.util.List;

public class InspectionContent {

    /**
     * Null until setInspectionContentResults is called. The setter stores the caller's list
     * reference, so later changes to that list show through the getter.
     */
    private List<InspectionContentResult> inspectionContentResults;
    /**
     * Starts as "" rather than null, so code reading it can call string methods before any setter
     * runs.
     */
    private String DeviceNum = "";
    private String MaintenanceNum = "";

    private int ID;
    private int Type;// 类型 1,个别巡,2集中巡,3楼宇,4门禁
    private String GoalName;// 目标名称
    private int PointID;// 巡逻点ID
    private int EquipID;// 设备ID
    /**
     * The creation time is stored as text in the format shown and is not parsed or checked by the
     * setter.
     */
    private String Date;// 创建时间,如2015-12-20 12:30:20
    private int UserID;
    private int ShowNo;// 顺序号
    private String PointName;// 巡逻点名称
    private String PointAddress;// 巡逻点位置
    private int LineID;// 巡逻线路ID,单个巡时填-1
    private String LineName;// 巡逻线路名称,单个巡时填"无"
    private String Remark;// 巡逻备注,不能为空,如："正常"
    private String ScanCode;
    private int BillID;// 单据编号，-1代表无

    /**
     * An int flag that setEX stores without any range check. It is 0 when never set.
     */
    private int EX;// 是否异常

    /**
     * Kept separate from PointID. Each has its own accessor pair, and nothing here keeps the two
     * in step.
     */
    private int PI;// 巡检点ID
    /**
     * The coordinates default to 0.0 when never set, so a record at 0.0, 0.0 cannot be told from
     * one with no position.
     */
    private double longitude;// 经度
    private double latitude;// 纬度
    /**
     * BeginTime and EndTime are free text with no default, so they are null until set. In
     * InspectionContentModel the same fields start as "".
     */
    private String BeginTime;//巡检开始时间
    private String EndTime;//巡检结束时间
    /**
     * An int rather than a boolean. It is 0 until setIsChecked stores a value, and no range is
     * enforced.
     */
    private int IsChecked;// 是否巡检
    private int LineItemID;
    /**
     * Starts as a fresh Voices instance. setVoices replaces it outright and may also store null.
     */
    private Voices voices = new Voices();

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * @return the deviceNum
     */
    public String getDeviceNum() {
        return DeviceNum;
    }

    /**
     * @param deviceNum the deviceNum to set
     */
    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    /**
     * @return the maintenanceNum
     */
    public String getMaintenanceNum() {
        return MaintenanceNum;
    }

    /**
     * @param maintenanceNum the maintenanceNum to set
     */
    public void setMaintenanceNum(String maintenanceNum) {
        MaintenanceNum = maintenanceNum;
    }

    /**
     * @return the beginTime
     */
    public String getBeginTime() {
        return BeginTime;
    }

    /**
     * @param beginTime the beginTime to set
     */
    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    /**
     * @return the endTime
     */
    public String getEndTime() {
        return EndTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setVoices(Voices voices) {
        this.voices = voices;
    }

    public Voices getVoices() {
        return voices;
    }

    public int getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(int isChecked) {
        IsChecked = isChecked;
    }

    public int getLineItemID() {
        return LineItemID;
    }

    public void setLineItemID(int lineItemID) {
        LineItemID = lineItemID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        ID = id;
    }

    public int getPointID() {
        return PointID;
    }

    public void setPointID(int pointID) {
        PointID = pointID;
    }

    public int getPI() {
        return PI;
    }

    public void setPI(int pi) {
        PI = pi;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPointAddress() {
        return PointAddress;
    }

    public void setPointAddress(String pointAddress) {
        PointAddress = pointAddress;
    }

    public int getLineID() {
        return LineID;
    }

    public void setLineID(int lineID) {
        LineID = lineID;
    }

    public String getLineName() {
        return LineName;
    }

    public void setLineName(String lineName) {
        LineName = lineName;
    }

    public int getEquipID() {
        return EquipID;
    }

    public void setEquipID(int equipID) {
        EquipID = equipID;
    }

    public String getScanCode() {
        return ScanCode;
    }

    public void setScanCode(String scanCode) {
        ScanCode = scanCode;
    }

    public String getGoalName() {
        return GoalName;
    }

    public void setGoalName(String goalName) {
        GoalName = goalName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getShowNo() {
        return ShowNo;
    }

    public void setShowNo(int showNo) {
        ShowNo = showNo;
    }

    public List<InspectionContentResult> getInspectionContentResults() {
        return inspectionContentResults;
    }

    public void setInspectionContentResults(List<InspectionContentResult> resultList) {
        this.inspectionContentResults = resultList;
    }

    public int getBillID() {
        return BillID;
    }

    public void setBillID(int billID) {
        BillID = billID;
    }

    public int getEX() {
        return EX;
    }

    public void setEX(int eX) {
        EX = eX;
    }

}
