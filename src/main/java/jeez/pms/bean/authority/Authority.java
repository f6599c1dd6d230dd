package jeez.pms.bean.authority;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Authority", strict = false)
public class Authority implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "CheckAccess", inline = true, required = false)
    private List<CheckAccess> List;

    public List<CheckAccess> getList() {
        return List;
    }
}
