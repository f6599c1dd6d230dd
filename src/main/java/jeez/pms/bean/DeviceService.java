package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DeviceService", strict = false)
public class DeviceService implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "MainTain", inline = true, required = false)
    private List<MainTain> MainTain;

    public List<MainTain> getMainTain() {
        return MainTain;
    }
}
