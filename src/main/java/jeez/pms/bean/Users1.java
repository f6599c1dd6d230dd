package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Users1", strict = false)
public class Users1 {
	@Element(name = "IsDownloaded", required = false)
	private int IsDownloaded;

	@ElementList(inline = true, required = false, entry = "User")
	private List<User> Users;

	public int getIsDownloaded() {
		return IsDownloaded;
	}

	public List<User> getUsers() {
		return Users;
	}
}
