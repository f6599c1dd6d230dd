package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LegacyConstructUnitsbean", strict = false)
public class LegacyConstructUnitsbean implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Unit", inline = true, required = false)
    private List<Unit> List;

    public List<Unit> getList() {
        return List;
    }

    /**
     * One construction unit of the list.
     */
    @Root(name = "Unit", strict = false)
    public static class Unit implements Serializable {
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
}
