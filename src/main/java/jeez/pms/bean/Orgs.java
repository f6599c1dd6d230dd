package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Orgs", strict = false)
public class Orgs {
	@ElementList(inline = true, required = false, entry = "Org")
	private List<Org> list;

	public List<Org> getList() {
		return list;
	}
}
