package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Employees", strict = false)
public class Employees implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Item", inline = true, required = false)
    private List<Employee> List;
    @Element(name = "FiltrationTime", required = false)
    private String FiltrationTime;

    public List<Employee> getList() {
        return List;
    }

    public String getFiltrationTime() {
        return FiltrationTime;
    }
}
