package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Fittings", strict = false)
public class Fittings implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Fitting", inline = true, required = false)
    private List<Fitting> List;

    public List<Fitting> getList() {
        return List;
    }
}
