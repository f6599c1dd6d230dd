package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CheckItems", strict = false)
public class CheckItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "ParentItem", inline = true, required = false)
    private List<ParentItem> ParentItems;

    public List<ParentItem> getParentItems() {
        return ParentItems;
    }

    public void setParentItems(List<ParentItem> parentItems) {
        ParentItems = parentItems;
    }
}
