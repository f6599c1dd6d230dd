package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MyWorkContent", strict = false)
public class MyWorkContent {
	@ElementList(inline = true, required = false, entry = "Item")
	private List<MyWorkItem> Items;

	public List<MyWorkItem> getItems() {
		return Items;
	}
}
