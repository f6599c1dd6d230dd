package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DoorListenItemBean", strict = false)
public class DoorListenItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "DoorMac", required = false)
    private String DoorMac;
    @Element(name = "DoorName", required = false)
    private String DoorName;
    @Element(name = "DoorModel", required = false)
    private int DoorModel;
    @Element(name = "Number", required = false)
    private String Number;

    public String getDoorMac() {
        return DoorMac;
    }

    public String getDoorName() {
        return DoorName;
    }

    public int getDoorModel() {
        return DoorModel;
    }

    public String getNumber() {
        return Number;
    }
}
