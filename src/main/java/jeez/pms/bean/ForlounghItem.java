package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ForlounghItem", strict = false)
public class ForlounghItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "Name", required = false)
    private String Name;

    public int getID() {
        return ID;
    }

    public String getNumber() {
        return Number;
    }

    public String getName() {
        return Name;
    }
}
