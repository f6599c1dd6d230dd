package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BaseItem", strict = false)
public class BaseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Type", required = false)
    private int Type;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "ID", required = false)
    private int ID;

    public int getType() {
        return Type;
    }

    public String getName() {
        return Name;
    }

    public int getID() {
        return ID;
    }
}
