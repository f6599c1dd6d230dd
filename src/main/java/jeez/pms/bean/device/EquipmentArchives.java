package jeez.pms.bean.device;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EquipmentArchives", strict = false)
public class EquipmentArchives implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum;

    public String getName() {
        return Name;
    }

    public String getDeviceNum() {
        return DeviceNum;
    }
}
