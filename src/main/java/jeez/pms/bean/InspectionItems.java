package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "InspectionItems", strict = false)
public class InspectionItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "InspectionItem", inline = true, required = false)
    private List<InspectionItem> List;

    public List<InspectionItem> getList() {
        return List;
    }

    public void setList(List<InspectionItem> list) {
        List = list;
    }
}
