package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Complains", strict = false)
public class Complains implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Bill", inline = true, required = false)
    private List<Complain> List;

    public List<Complain> getList() {
        return List;
    }
}
