package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "InspectionResultDatas", strict = false)
public class InspectionResultDatas implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "InspectionResult", required = false)
    private InspectionResultRIS InspectionResult;

    public InspectionResultRIS getInspectionResult() {
        return InspectionResult;
    }
}
