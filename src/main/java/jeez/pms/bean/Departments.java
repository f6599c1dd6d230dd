package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Departments", strict = false)
public class Departments implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Dept", inline = true, required = false)
    private List<Department> List;

    public List<Department> getList() {
        return List;
    }
}
