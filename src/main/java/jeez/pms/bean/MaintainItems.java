package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MaintainItems", strict = false)
public class MaintainItems implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline = true, required = false, entry = "MaintainItem")
	private List<MaintainItem> maintainItems;

	public List<MaintainItem> getMaintainItems() {
		return maintainItems;
	}
}
