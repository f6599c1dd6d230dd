package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FamilyMembers", strict = false)
public class FamilyMembers implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Count", required = false)
    private int Count;
    @Element(name = "Members", required = false)
    private Members Members;

    public int getCount() {
        return Count;
    }

    public Members getMembers() {
        return Members;
    }

    @Root(name = "Members", strict = false)
    public static class Members implements Serializable {
        private static final long serialVersionUID = 1L;

        @ElementList(entry = "Member", inline = true, required = false)
        private java.util.List<Member> List;

        public java.util.List<Member> getList() {
            return List;
        }
    }
}
