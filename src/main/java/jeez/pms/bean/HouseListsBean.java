package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "HouseListsBean", strict = false)
public class HouseListsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Items", required = false)
    private HouseLists HouseLists;

    public HouseLists getHouseLists() {
        return HouseLists;
    }

    @Root(name = "HouseLists", strict = false)
    public static class HouseLists implements Serializable {
        private static final long serialVersionUID = 1L;

        @ElementList(entry = "Item", inline = true, required = false)
        private java.util.List<HouseBean> HouseList;

        public java.util.List<HouseBean> getHouseList() {
            return HouseList;
        }
    }
}
