package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "History", strict = false)
public class History implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "ID", required = false)
    private int ID;

    public int getID() {
        return ID;
    }
}
