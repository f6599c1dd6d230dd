package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BaseItems", strict = false)
public class BaseItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "BaseItem", inline = true, required = false)
    private List<BaseItem> BaseItems;

    public List<BaseItem> getBaseItems() {
        return BaseItems;
    }
}
