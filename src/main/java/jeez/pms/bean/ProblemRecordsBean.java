/*
 * Carries a Data element with an equipment name, a name, a number, a single-item flag and a nested
 * Items block that Simple XML maps to DeviceDetailBeans.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class ProblemRecordsBean implements Serializable {
    @Element(name = "EquipName", required = false)
    private String EquipName;

    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "Number", required = false)
    private String Number;
    /**
     * Defaults to false, so a Data element without IsOnlyOne reads as not single.
     */
    @Element(name = "IsOnlyOne", required = false)
    private boolean IsOnlyOne = false;
    /**
     * The Items child is parsed as a whole DeviceDetailBeans object and stays null when Items is
     * absent.
     */
    @Element(name = "Items", required = false)
    private DeviceDetailBeans DetailBeans;

    public DeviceDetailBeans getDetailBeans() {
        return DetailBeans;
    }

    public void setDetailBeans(DeviceDetailBeans detailBeans) {
        DetailBeans = detailBeans;
    }

    /**
     * Returns the flag set by setOnlyOne or read from IsOnlyOne.
     */
    public boolean isOnlyOne() {
        return IsOnlyOne;
    }

    public void setOnlyOne(boolean onlyOne) {
        IsOnlyOne = onlyOne;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEquipName() {
        return EquipName;
    }

    public void setEquipName(String equipName) {
        EquipName = equipName;
    }
}
