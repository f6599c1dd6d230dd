package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ForloughItems", strict = false)
public class ForloughItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "ForlounghItem", inline = true, required = false)
    private List<ForlounghItem> List;

    public List<ForlounghItem> getList() {
        return List;
    }
}
