package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Properties", strict = false)
public class Properties {
	@ElementList(inline = true, required = false, entry = "Item")
	private List<CommonItem> Items;

	public List<CommonItem> getItems() {
		return Items;
	}
}
