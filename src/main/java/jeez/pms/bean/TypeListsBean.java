package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TypeListsBean", strict = false)
public class TypeListsBean {
	@Element(name = "HouseLists", required = false)
	private HouseListsBean.HouseLists HouseLists;

	public HouseListsBean.HouseLists getHouseLists() {
		return HouseLists;
	}
}
