package jeez.pms.bean.authority;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CheckAccess", strict = false)
public class CheckAccess implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Number", required = false)
    private String Number;

    public String getNumber() {
        return Number;
    }
}
