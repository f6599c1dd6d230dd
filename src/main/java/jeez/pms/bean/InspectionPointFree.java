/*
 * Maps a "Point" XML element onto one inspection point. Simple XML fills the annotated fields,
 * while images, forstInt, ID, Date, UserID and Remark have no annotation and only change through
 * their setters. Every mapped element is optional, so a missing int stays 0 and a missing string
 * stays null. DeviceNum, MaintenanceNum and voices keep their initial values ("" and a new Voices)
 * when their elements are absent. The nested Standards and Voices elements are parsed into their
 * own types.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name "Point" means this class only binds to elements with that tag.
 */
@Root(name = "Point")
public class InspectionPointFree {

    @Element(name = "Type", required = false)
    private int Type;// 类型 1,个别巡,2集中巡,3楼宇,4门禁
    @Element(name = "PointID", required = false)
    private int PointID;// 目标ID
    @Element(name = "PointName", required = false)
    private String PointName;// 巡逻点名称
    @Element(name = "PointAddress", required = false)
    private String PointAddress;// 巡逻点位置
    @Element(name = "AreaScanCode", required = false)
    private String AreaScanCode;
    @Element(name = "EquipScanCode", required = false)
    private String EquipScanCode;// 设备扫描码如果是个别巡个集中巡请填空字符串""
    @Element(name = "AreaName", required = false)
    private String AreaName;// 线路名称如果是个别巡集中巡请填空字符串""
    @Element(name = "EquipName", required = false)
    private String EquipName;// 设备名称如果是个别巡集中巡请填空字符串""
    @Element(name = "DataId", required = false)
    private int DataId;// 单次巡逻的编号（自增），-1代表无，新增点位时请一律填写-1
    /**
     * The house appears in three independent forms: this string HouseID, the string HouseNumber
     * and the int House. Nothing here keeps them consistent.
     */
    @Element(name = "HouseID", required = false)
    private String HouseID;// 房间ID
    /**
     * A nested element parsed into a Standards object. It stays null when the element is absent.
     */
    @Element(name = "Standards", required = false)
    private Standards standards;
    /**
     * Starts as a new Voices, so getVoices returns an object even when the XML has no Voices
     * element, unless setVoices stores null.
     */
    @Element(name = "Voices", required = false)
    private Voices voices = new Voices();
    /**
     * Not annotated, so it is never read from the XML. It is null until setImages stores a list
     * reference.
     */
    private List<Accessory> images;
    @Element(name = "HouseNumber", required = false)
    private String HouseNumber;
    @Element(name = "House", required = false)
    private int House;
    /**
     * If PointItemID is absent it reads as 0, so 0 cannot be told apart from a missing value.
     */
    @Element(name = "PointItemID", required = false)
    private int PointItemID;//巡检点关联ID

    @Element(name = "EquipID", required = false)
    private int EquipID;


    /**
     * Starts as "" so that a missing element leaves an empty string rather than null.
     */
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum = "";
    @Element(name = "MaintenanceNum", required = false)
    private String MaintenanceNum = "";

    /**
     * Not mapped to XML. It starts at 0 and changes only through setForstInt.
     */
    private int forstInt = 0;
    /**
     * These four fields are not mapped to XML. They stay 0 or null until the caller sets them.
     */
    private int ID;
    private String Date;
    private int UserID;
    private String Remark;

    public void setVoices(Voices voices) {
        this.voices = voices;
    }

    public Voices getVoices() {
        return voices;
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

    public List<Accessory> getImages() {
        return images;
    }

    public void setImages(List<Accessory> images) {
        this.images = images;
    }

    public int getDataId() {
        return DataId;
    }

    public void setDataId(int dataId) {
        DataId = dataId;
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

    public String getAreaScanCode() {
        return AreaScanCode;
    }

    public void setAreaScanCode(String areaScanCode) {
        AreaScanCode = areaScanCode;
    }

    public String getEquipScanCode() {
        return EquipScanCode;
    }

    public void setEquipScanCode(String equipScanCode) {
        EquipScanCode = equipScanCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getEquipName() {
        return EquipName;
    }

    public void setEquipName(String equipName) {
        EquipName = equipName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String houseID) {
        HouseID = houseID;
    }

    public Standards getStandards() {
        return standards;
    }

    public void setStandards(Standards standards) {
        this.standards = standards;
    }

    public int getForstInt() {
        return forstInt;
    }

    public void setForstInt(int forstInt) {
        this.forstInt = forstInt;
    }

    public String getHouseNumber() {
        return HouseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        HouseNumber = houseNumber;
    }

    public int getHouse() {
        return House;
    }

    public void setHouse(int house) {
        House = house;
    }

    public int getPointItemID() {
        return PointItemID;
    }

    public void setPointItemID(int pointItemID) {
        PointItemID = pointItemID;
    }

    public int getEquipID() {
        return EquipID;
    }

    public void setEquipID(int equipID) {
        EquipID = equipID;
    }
}
