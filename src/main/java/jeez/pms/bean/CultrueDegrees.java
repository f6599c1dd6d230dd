package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CultrueDegrees", strict = false)
public class CultrueDegrees implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(inline = true, required = false, entry = "CultrueDegreee")
    private List<CultrueDegreee> list;

    public List<CultrueDegreee> getList() {
        return list;
    }
}
