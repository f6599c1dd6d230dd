package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MeetRoomRequests", strict = false)
public class MeetRoomRequests {
	@Element(name = "DeviceInfos", required = false)
	private String DeviceInfos;

	@ElementList(inline = true, required = false, entry = "List")
	private List<MeetRoomRequest> list;

	public String getDeviceInfos() {
		return DeviceInfos;
	}

	public List<MeetRoomRequest> getList() {
		return list;
	}
}
