package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Depts", strict = false)
public class Depts implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Dept", inline = true, required = false)
    private List<Dept> List;

    public List<Dept> getList() {
        return List;
    }
}
