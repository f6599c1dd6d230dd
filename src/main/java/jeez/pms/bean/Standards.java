package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Standards", strict = false)
public class Standards {
	@ElementList(inline = true, required = false, entry = "Standard")
	private List<Standard> Lists;

	public List<Standard> getLists() {
		return Lists;
	}

	public void setLists(List<Standard> lists) {
		this.Lists = lists;
	}
}
