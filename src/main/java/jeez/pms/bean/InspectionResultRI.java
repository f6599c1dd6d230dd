package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "InspectionResultRI", strict = false)
public class InspectionResultRI implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "Memo", required = false)
    private String Memo;
    @Element(name = "TypeID", required = false)
    private int TypeID;
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "IsNormal", required = false)
    private boolean IsNormal;

    public String getName() {
        return Name;
    }

    public String getMemo() {
        return Memo;
    }

    public int getTypeID() {
        return TypeID;
    }

    public int getID() {
        return ID;
    }

    public boolean getIsNormal() {
        return IsNormal;
    }
}
