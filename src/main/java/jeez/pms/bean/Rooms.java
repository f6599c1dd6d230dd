package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Rooms", strict = false)
public class Rooms {
	@ElementList(inline = true, required = false, entry = "Item")
	private List<Room> list;

	public List<Room> getList() {
		return list;
	}
}
