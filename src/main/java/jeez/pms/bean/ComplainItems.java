package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ComplainItems", strict = false)
public class ComplainItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "ComplainItem", inline = true, required = false)
    private List<ComplainItem> Complains;

    public List<ComplainItem> getComplains() {
        return Complains;
    }
}
