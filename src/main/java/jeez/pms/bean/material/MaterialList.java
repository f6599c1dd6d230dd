package jeez.pms.bean.material;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MaterialList", strict = false)
public class MaterialList implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "MaterialListItem", inline = true, required = false)
    private List<MaterialListItem> List;

    public List<MaterialListItem> getList() {
        return List;
    }
}
