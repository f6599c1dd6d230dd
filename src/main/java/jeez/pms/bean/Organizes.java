package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Organizes", strict = false)
public class Organizes {
	@ElementList(inline = true, required = false, entry = "Item")
	private List<Organize> Item;

	public List<Organize> getItem() {
		return Item;
	}
}
