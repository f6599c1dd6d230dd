package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Building", strict = false)
public class Building implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "ID", required = false)
    private int ID;

    public String getName() {
        return Name;
    }

    public int getID() {
        return ID;
    }
}
