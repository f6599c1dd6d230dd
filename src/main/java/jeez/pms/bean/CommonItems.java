package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CommonItems", strict = false)
public class CommonItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Item", inline = true, required = false)
    private List<CommonItem> Items;

    public List<CommonItem> getItems() {
        return Items;
    }
}
