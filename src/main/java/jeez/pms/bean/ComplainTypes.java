package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ComplainTypes", strict = false)
public class ComplainTypes implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(inline = true, required = false, entry = "ContentValue")
    private List<ContentValue> list;

    public List<ContentValue> getList() {
        return list;
    }
}
