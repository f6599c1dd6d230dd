package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ExpressInfos", strict = false)
public class ExpressInfos implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(inline = true, required = false, entry = "ExpressInfo")
    private List<ExpressInfo> list;

    public List<ExpressInfo> getList() {
        return list;
    }
}
