package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CheckGroup", strict = false)
public class CheckGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "CheckGroupName", required = false)
    private String CheckGroupName;
    @Element(name = "CheckTypes", required = false)
    private CheckTypes CheckTypes;
    @Element(name = "CheckGroupID", required = false)
    private int CheckGroupID;

    public String getCheckGroupName() {
        return CheckGroupName;
    }

    public CheckTypes getCheckTypes() {
        return CheckTypes;
    }

    public int getCheckGroupID() {
        return CheckGroupID;
    }

    @Root(name = "CheckTypes", strict = false)
    public static class CheckTypes implements Serializable {
        private static final long serialVersionUID = 1L;

        @ElementList(entry = "CheckType", inline = true, required = false)
        private java.util.List<CheckType> CheckType;

        public java.util.List<CheckType> getCheckType() {
            return CheckType;
        }
    }
}
