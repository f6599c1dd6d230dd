package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CheckGroups", strict = false)
public class CheckGroups implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "CheckGroup", inline = true, required = false)
    private List<CheckGroup> CheckGroupList;

    public List<CheckGroup> getCheckGroupList() {
        return CheckGroupList;
    }
}
