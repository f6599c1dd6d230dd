package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CustomersByRooms", strict = false)
public class CustomersByRooms implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "CustomersByRoom", inline = true, required = false)
    private List<CustomersByRoom> List;

    public List<CustomersByRoom> getList() {
        return List;
    }
}
