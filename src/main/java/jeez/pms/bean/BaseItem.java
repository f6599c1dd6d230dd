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

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getID() {
        return ID;
    }

    public void setID(int value) {
        ID = value;
    }
}
