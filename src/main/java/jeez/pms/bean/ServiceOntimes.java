package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ServiceOntimes", strict = false)
public class ServiceOntimes {
	@ElementList(inline = true, required = false, entry = "PublicSpinnerListItem")
	private List<PublicSpinnerListItem> Items;

	public List<PublicSpinnerListItem> getItems() {
		return Items;
	}
}
