package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RoomCustomers", strict = false)
public class RoomCustomers implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline = true, required = false, entry = "List")
	private List<RoomCustomer> list;

	public List<RoomCustomer> getList() {
		return list;
	}
}
