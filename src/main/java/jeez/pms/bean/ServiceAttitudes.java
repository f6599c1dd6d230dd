package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ServiceAttitudes", strict = false)
public class ServiceAttitudes {
	@ElementList(inline = true, required = false, entry = "PublicSpinnerListItem")
	private List<PublicSpinnerListItem> Items;

	public List<PublicSpinnerListItem> getItems() {
		return Items;
	}
}
