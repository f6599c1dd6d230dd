package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MeetRoomRequests", strict = false)
public class MeetRoomRequests {
	@Element(name = "DeviceInfos", required = false)
	private DeviceInfos DeviceInfos;

	@ElementList(inline = true, required = false, entry = "List")
	private List<MeetRoomRequest> list;

	public DeviceInfos getDeviceInfos() {
		return DeviceInfos;
	}

	public List<MeetRoomRequest> getList() {
		return list;
	}

	/** The devices booked with the rooms. */
	@Root(name = "DeviceInfos", strict = false)
	public static class DeviceInfos {
		@ElementList(inline = true, required = false, entry = "MeetingDeviceItem")
		private List<MeetingDeviceItem> list;

		public List<MeetingDeviceItem> getList() {
			return list;
		}
	}
}
