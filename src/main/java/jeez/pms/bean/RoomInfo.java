package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RoomInfo", strict = false)
public class RoomInfo {
	@Element(name = "BeginTime", required = false)
	private String BeginTime;

	@Element(name = "EndTime", required = false)
	private String EndTime;

	@Element(name = "RoomName", required = false)
	private String RoomName;

	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getRoomName() {
		return RoomName;
	}
}
