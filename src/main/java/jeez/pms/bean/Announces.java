package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Announces", strict = false)
public class Announces implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Announce", inline = true, required = false)
    private List<Announce> List;

    public List<Announce> getList() {
        return List;
    }
}
