package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "InspectionPointsFree", strict = false)
public class InspectionPointsFree implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Point", inline = true, required = false)
    private List<InspectionPointFree> InspectionPointFrees;
    @Element(name = "IsDownloaded", required = false)
    private int IsDownloaded;

    public List<InspectionPointFree> getInspectionPointFrees() {
        return InspectionPointFrees;
    }

    public int getIsDownloaded() {
        return IsDownloaded;
    }
}
