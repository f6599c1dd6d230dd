package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Devices", strict = false)
public class Devices implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "T", inline = true, required = false)
    private List<Device> List;

    public List<Device> getList() {
        return List;
    }
}
