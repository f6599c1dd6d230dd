package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BussinessManages", strict = false)
public class BussinessManages implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "BussinessManage", inline = true, required = false)
    private List<BussinessManage> List;

    public List<BussinessManage> getList() {
        return List;
    }
}
