package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BillTypeBean", strict = false)
public class BillTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Value", required = false)
    private int Value;
    @Element(name = "Name", required = false)
    private String Name;

    public int getValue() {
        return Value;
    }

    public String getName() {
        return Name;
    }
}
