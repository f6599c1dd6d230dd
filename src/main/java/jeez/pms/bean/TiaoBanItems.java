package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TiaoBanItems", strict = false)
public class TiaoBanItems {
	@ElementList(inline = true, required = false, entry = "Item")
	private List<TiaoBanItem> list;

	public List<TiaoBanItem> getList() {
		return list;
	}
}
