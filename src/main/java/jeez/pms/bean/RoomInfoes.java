package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RoomInfoes", strict = false)
public class RoomInfoes {
	@ElementList(inline = true, required = false, entry = "RoomInfo")
	private List<RoomInfo> roomInfoes;

	public List<RoomInfo> getRoomInfoes() {
		return roomInfoes;
	}
}
