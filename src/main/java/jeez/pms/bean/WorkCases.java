package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WorkCases", strict = false)
public class WorkCases {
	@ElementList(inline = true, required = false, entry = "Item")
	private List<WorkCase> Item;

	public List<WorkCase> getItem() {
		return Item;
	}
}
