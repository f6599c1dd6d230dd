package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Buildings", strict = false)
public class Buildings implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Building", inline = true, required = false)
    private List<Building> List;

    public List<Building> getList() {
        return List;
    }
}
