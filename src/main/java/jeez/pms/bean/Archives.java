/*
 * Maps an Archives XML element to a Serializable bean holding an integer ID, a Number, and an
 * optional device number, scan code, install position and name. Each field has a plain getter and
 * setter.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 设备档案
 *
 */
@Root(name = "Archives")
public class Archives implements Serializable {

    public Archives() {
    }

    /**
     * ID and Number omit required=false, so Simple treats them as required: reading an Archives
     * element that lacks either one fails instead of leaving a default.
     */
    @Element(name = "ID")
    private int ID;
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum;
    @Element(name="Number")
    private String Number;
    @Element(name = "ScanCode", required = false)
    private String ScanCode;
    @Element(name = "InstallPosition", required = false)
    private String InstallPosition;
    @Element(name = "Name",required = false)
    private String Name;

    public int getID() {
        return ID;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getScanCode() {
        return ScanCode;
    }

    public void setScanCode(String scanCode) {
        ScanCode = scanCode;
    }

    public String getInstallPosition() {
        return InstallPosition;
    }

    public void setInstallPosition(String installPosition) {
        InstallPosition = installPosition;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

}
