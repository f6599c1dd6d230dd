package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CheckType", strict = false)
public class CheckType implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "CheckTypeName", required = false)
    private String CheckTypeName;
    @Element(name = "CheckTypeID", required = false)
    private int CheckTypeID;
    @Element(name = "Standard", required = false)
    private String Standard;
    @Element(name = "TotalScore", required = false)
    private float TotalScore;

    public String getCheckTypeName() {
        return CheckTypeName;
    }

    public int getCheckTypeID() {
        return CheckTypeID;
    }

    public String getStandard() {
        return Standard;
    }

    public float getTotalScore() {
        return TotalScore;
    }
}
