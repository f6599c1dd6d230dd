package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Communities", strict = false)
public class Communities implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Community", inline = true, required = false)
    private List<Community> List;

    public List<Community> getList() {
        return List;
    }
}
