package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "JoinEmployees", strict = false)
public class JoinEmployees implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "EmployeeName", required = false)
    private String EmployeeName;

    public String getEmployeeName() {
        return EmployeeName;
    }
}
