/*
 * Maps a Data element holding a device number, names, an optional nested Items list and an
 * IsOnlyOne flag, via Simple XML. The nested list is parsed into DeviceDetailBeans, whose own Item
 * entries become DeviceDetailBean objects.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class DeviceDetailScanBean implements Serializable {

    @Element(name = "Number", required = false)
    private String Number;

    @Element(name = "Name", required = false)
    private String Name;

    @Element(name = "EquipName", required = false)
    private String EquipName;

    /**
     * The element name Items matches the root name of DeviceDetailBeans; the field is null when
     * the element is absent.
     */
    @Element(name = "Items", required = false)
    private DeviceDetailBeans DetailBeans;

    /**
     * Keeps false from its initializer when the element is missing; read through isOnlyOne and set
     * through setOnlyOne.
     */
    @Element(name = "IsOnlyOne", required = false)
    private boolean IsOnlyOne = false; // 是否是只查一条

    public DeviceDetailBeans getDetailBeans() {
        return DetailBeans;
    }

    public void setDetailBeans(DeviceDetailBeans detailBeans) {
        DetailBeans = detailBeans;
    }

    public boolean isOnlyOne() {
        return IsOnlyOne;
    }

    public void setOnlyOne(boolean isOnlyOne) {
        IsOnlyOne = isOnlyOne;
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
