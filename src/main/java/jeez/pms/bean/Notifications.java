package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Notifications", strict = false)
public class Notifications {
	@ElementList(inline = true, required = false, entry = "MyNotification")
	private List<MyNotification> notifications;

	public List<MyNotification> getNotifications() {
		return notifications;
	}
}
