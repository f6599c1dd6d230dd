package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "InspectionResultRIS", strict = false)
public class InspectionResultRIS implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "InspectionResultRI", inline = true, required = false)
    private List<InspectionResultRI> InspectionResultRI;

    public List<InspectionResultRI> getInspectionResultRI() {
        return InspectionResultRI;
    }
}
