package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Historys", strict = false)
public class Historys implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "History", inline = true, required = false)
    private List<History> List;

    public List<History> getList() {
        return List;
    }
}
