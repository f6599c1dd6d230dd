package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ComplainItem", strict = false)
public class ComplainItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Improve", required = false)
    private String Improve;
    @Element(name = "ResolveDescription", required = false)
    private String ResolveDescription;
    @Element(name = "IsResolve", required = false)
    private boolean IsResolve;
    @Element(name = "ResolveTime", required = false)
    private String ResolveTime;

    public String getImprove() {
        return Improve;
    }

    public String getResolveDescription() {
        return ResolveDescription;
    }

    public boolean isIsResolve() {
        return IsResolve;
    }

    public String getResolveTime() {
        return ResolveTime;
    }
}
