package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Messages", strict = false)
public class Messages {
	@ElementList(inline = true, required = false, entry = "Message")
	private List<Message> list;

	public List<Message> getList() {
		return list;
	}
}
