package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Examines", strict = false)
public class Examines implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Examine", inline = true, required = false)
    private List<Examine> List;

    public List<Examine> getList() {
        return List;
    }
}
