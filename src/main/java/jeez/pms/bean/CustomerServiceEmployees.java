package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CustomerServiceEmployees", strict = false)
public class CustomerServiceEmployees implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "ServiceEmployee", inline = true, required = false)
    private List<ServiceEmployee> List;

    public List<ServiceEmployee> getList() {
        return List;
    }

    public void setList(List<ServiceEmployee> list) {
        List = list;
    }
}
