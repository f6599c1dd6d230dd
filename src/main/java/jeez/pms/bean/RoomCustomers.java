package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RoomCustomers", strict = false)
public class RoomCustomers {
	@ElementList(inline = true, required = false, entry = "RoomCustomer")
	private List<RoomCustomer> list;

	public List<RoomCustomer> getList() {
		return list;
	}
}
