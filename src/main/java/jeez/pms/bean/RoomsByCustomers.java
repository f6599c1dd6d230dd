package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RoomsByCustomers", strict = false)
public class RoomsByCustomers {
	@ElementList(inline = true, required = false, entry = "List")
	private List<RoomsByCustomer> list;

	public List<RoomsByCustomer> getList() {
		return list;
	}
}
