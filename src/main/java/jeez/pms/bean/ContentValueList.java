package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ContentValueList", strict = false)
public class ContentValueList implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "ContentValue", inline = true, required = false)
    private List<ContentValue> List;

    public List<ContentValue> getList() {
        return List;
    }
}
