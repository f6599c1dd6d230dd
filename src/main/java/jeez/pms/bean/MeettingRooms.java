package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MeettingRooms", strict = false)
public class MeettingRooms {
	@ElementList(inline = true, required = false, entry = "List")
	private List<MeettingRoom> list;

	public List<MeettingRoom> getList() {
		return list;
	}
}
