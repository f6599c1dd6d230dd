package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LegacyItemsbean", strict = false)
public class LegacyItemsbean implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "LegacyItembean", inline = true, required = false)
    private List<LegacyItembean> List;

    public List<LegacyItembean> getList() {
        return List;
    }
}
