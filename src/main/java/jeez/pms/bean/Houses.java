package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Houses", strict = false)
public class Houses implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "CustomerHouse", inline = true, required = false)
    private List<CustomerHouse> List;

    public List<CustomerHouse> getList() {
        return List;
    }
}
