package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CustomerTraces", strict = false)
public class CustomerTraces implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "CustomerTrace", inline = true, required = false)
    private List<CustomerTrace> List;

    public List<CustomerTrace> getList() {
        return List;
    }
}
