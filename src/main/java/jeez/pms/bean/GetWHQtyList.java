package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetWHQtyList", strict = false)
public class GetWHQtyList implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "GetWHQtyEntity", inline = true, required = false)
    private List<GetWHQtyEntity> List;

    public List<GetWHQtyEntity> getList() {
        return List;
    }
}
