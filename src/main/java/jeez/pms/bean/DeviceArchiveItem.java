package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DeviceArchiveItem", strict = false)
public class DeviceArchiveItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Kid", required = false)
    private int Kid;
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "Position", required = false)
    private String Position;
    @Element(name = "ScanCode", required = false)
    private String ScanCode;

    public void setKid(int kid) {
        Kid = kid;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public void setScanCode(String scanCode) {
        ScanCode = scanCode;
    }
}
