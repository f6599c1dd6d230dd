package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LegacyItembean", strict = false)
public class LegacyItembean implements Serializable {
    private static final long serialVersionUID = 1L;
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "Name", required = false)
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
