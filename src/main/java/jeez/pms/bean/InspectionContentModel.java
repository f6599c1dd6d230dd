/*
 * Plain holder for one inspection submission. It carries the result entries, the uploaded image
 * files, the point IDs, the remark, the result type, the order number, the scan code, the time,
 * the user, the bill, the line, the equipment, the coordinates and the recorded voices. The values
 * are set and read only through the accessors. Unlike InspectionContent, all four of DeviceNum,
 * MaintenanceNum, BeginTime and EndTime start as "". The two lists and the other strings start as
 * null.
 */
package jeez.pms.bean;

import java.util.List;

public class InspectionContentModel {

    /**
     * Null until setResults is called. The setter keeps the caller's list reference rather than a
     * copy.
     */
    private List<InspectionContentResult> results;
    /**
     * Null until setImages is called. The setter stores the given list reference as is.
     */
    private List<Accessory> images;//上传文件

    private int PointID;//巡检点ID
    private String GoalName;//巡检点名称
    /**
     * Kept separate from PointID. The accessors are getPi and setPi, with a lowercase i.
     */
    private int Pi;//巡检点关联ID
    private String remark;//备注
    /**
     * Here type holds the inspection result, while in InspectionContent the field named Type holds
     * a patrol kind.
     */
    private int type;//巡检结果
    private int showNo;//排序
    private String scanCode;//扫描码
    private String Date;//时间yyyy-MM-dd HH:mm:ss
    private int UserID;
    private int ID;
    private int BillID;
    /**
     * The line is held as a string, while InspectionContent holds a numeric LineID and a separate
     * LineName.
     */
    private String Line;

    private int EquipID;//设备ID

    /**
     * Both coordinates default to 0.0 when never set.
     */
    private double longitude;//经度
    private double latitude;//纬度

    /**
     * These four strings start as "", so their getters return non-null values unless a setter
     * passes null.
     */
    private  String DeviceNum  = "";
    private  String MaintenanceNum = "";
    private  String BeginTime = "";
    private  String EndTime = "";
    /**
     * Starts as a new Voices. setVoices swaps in the caller's instance.
     */
    private Voices voices = new Voices();

    public int getPointID() {
        return PointID;
    }

    public void setPointID(int pointID) {
        PointID = pointID;
    }

    public int getEquipID() {
        return EquipID;
    }

    public void setEquipID(int equipID) {
        EquipID = equipID;
    }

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

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setVoices(Voices voices) {
        this.voices = voices;
    }

    public Voices getVoices() {
        return voices;
    }

    public int getPi() {
        return Pi;
    }

    public void setPi(int pi) {
        this.Pi = pi;
    }

    public int getShowNo() {
        return showNo;
    }

    public void setShowNo(int showNo) {
        this.showNo = showNo;
    }

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBillID() {
        return BillID;
    }

    public void setBillID(int billID) {
        BillID = billID;
    }

    public String getLine() {
        return Line;
    }

    public void setLine(String line) {
        Line = line;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public List<InspectionContentResult> getResults() {
        return results;
    }

    public void setResults(List<InspectionContentResult> results) {
        this.results = results;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Returns the PN field declared further down. Java field order within a class does not affect
     * access, and PN stays null until setPN is called.
     */
    public String getPN() {
        return PN;
    }

    public void setPN(String PN) {
        this.PN = PN;
    }

    private String PN;

    public String getGoalName() {
        return GoalName;
    }

    public void setGoalName(String goalName) {
        GoalName = goalName;
    }

    public List<Accessory> getImages() {
        return images;
    }

    public void setImages(List<Accessory> images) {
        this.images = images;
    }
}
