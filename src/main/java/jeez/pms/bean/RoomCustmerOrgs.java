package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RoomCustmerOrgs", strict = false)
public class RoomCustmerOrgs {
	@ElementList(inline = true, required = false, entry = "List")
	private List<RoomCustmerOrg> list;

	public List<RoomCustmerOrg> getList() {
		return list;
	}
}
