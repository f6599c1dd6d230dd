package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DoorListenItemBeans", strict = false)
public class DoorListenItemBeans implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "DoorListenItemBean", inline = true, required = false)
    private List<DoorListenItemBean> List;

    public List<DoorListenItemBean> getList() {
        return List;
    }
}
