package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Journals", strict = false)
public class Journals implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Journal", inline = true, required = false)
    private List<Journal> List;

    public List<Journal> getList() {
        return List;
    }
}
