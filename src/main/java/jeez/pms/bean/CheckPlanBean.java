package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CheckPlanBean", strict = false)
public class CheckPlanBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "BuildName", required = false)
    private String BuildName;
    @Element(name = "Status", required = false)
    private int Status;
    @Element(name = "HouseNumber", required = false)
    private String HouseNumber;
    @Element(name = "Device", required = false)
    private String Device;
    @Element(name = "ContentType", required = false)
    private int ContentType;
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "TemporaryID", required = false)
    private int TemporaryID;
    @Element(name = "DeviceID", required = false)
    private int DeviceID;

    public String getBuildName() {
        return BuildName;
    }

    public int getStatus() {
        return Status;
    }

    public String getHouseNumber() {
        return HouseNumber;
    }

    public String getDevice() {
        return Device;
    }

    public int getContentType() {
        return ContentType;
    }

    public int getID() {
        return ID;
    }

    public int getTemporaryID() {
        return TemporaryID;
    }

    public int getDeviceID() {
        return DeviceID;
    }

    public void setID(int id) {
        this.ID = id;
    }

    public void setContentType(int contentType) {
        this.ContentType = contentType;
    }
}
