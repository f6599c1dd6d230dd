/*
 * Holds the inputs for a device scan query as a plain Serializable holder with no XML annotations,
 * each value passed through its own getter and setter.
 */
package jeez.pms.bean;

import java.io.Serializable;

public class DeviceCustomDataBean implements Serializable {

    private String scancode;
    /**
     * Starts at 0 and accepts any int, since the setter checks no range.
     */
    private int isFilterPlan = 0; //是否查询所有维护计划
    private String EquipmentArchivesNumber; //设备档案唯一编号(扫描唯一码)

    public int getIsFilterPlan() {
        return isFilterPlan;
    }

    public void setIsFilterPlan(int isFilterPlan) {
        this.isFilterPlan = isFilterPlan;
    }

    public String getEquipmentArchivesNumber() {
        return EquipmentArchivesNumber;
    }

    public void setEquipmentArchivesNumber(String equipmentArchivesNumber) {
        EquipmentArchivesNumber = equipmentArchivesNumber;
    }

    public String getScancode() {
        return scancode;
    }

    public void setScancode(String scancode) {
        this.scancode = scancode;
    }
}
