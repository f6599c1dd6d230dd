package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Emails", strict = false)
public class Emails implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Email", inline = true, required = false)
    private List<Email> List;

    public List<Email> getList() {
        return List;
    }
}
