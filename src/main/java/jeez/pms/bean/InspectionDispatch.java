/*
 * Serializable holder for one dispatch target. It carries the bill ID, the point name, the point
 * item ID, the house as both a string HouseID and an int House, the equipment ID and a line index.
 * Each value is read and written only through its accessor pair, and no logic ties the fields
 * together.
 */
package jeez.pms.bean;

import java.io.Serializable;

public class InspectionDispatch implements Serializable {
    /**
     * Java serialization compares this fixed value when it reads an object back, so changing it
     * makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;
    //区域ID
    private int ScanBillID;
    //区域名称
    private String ScanPointName;
    //编号
    private int ScanPointItemID;

    //房间ID
    private String HouseID;
    /**
     * A numeric house value that is stored independently of the string HouseID above. Setting one
     * does not update the other.
     */
    private int House;

    //设备ID
    private int EquipID;
    //线路ID
    private int ScanIdx;

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String houseID) {
        HouseID = houseID;
    }

    public String getScanPointName() {
        return ScanPointName;
    }
    public void setScanPointName(String scanPointName) {
        ScanPointName = scanPointName;
    }
    public int getScanBillID() {
        return ScanBillID;
    }
    public void setScanBillID(int scanBillID) {
        ScanBillID = scanBillID;
    }
    public int getScanPointItemID() {
        return ScanPointItemID;
    }
    public void setScanPointItemID(int scanPointItemID) {
        ScanPointItemID = scanPointItemID;
    }
    public int getEquipID() {
        return EquipID;
    }
    public void setEquipID(int equipID) {
        EquipID = equipID;
    }
    public int getScanIdx() {
        return ScanIdx;
    }
    public void setScanIdx(int scanIdx) {
        ScanIdx = scanIdx;
    }

    public int getHouse() {
        return House;
    }

    public void setHouse(int house) {
        House = house;
    }
}
