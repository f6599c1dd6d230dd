package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BussinessUnits", strict = false)
public class BussinessUnits implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(inline = true, required = false, entry = "BussinessUnit")
    private List<BussinessUnit> list;

    public List<BussinessUnit> getList() {
        return list;
    }
}
