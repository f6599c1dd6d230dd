package jeez.pms.mobilesys.attendance.bean;

import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RePunchList", strict = false)
public class RePunchList {
	@ElementList(inline = true, required = false, entry = "List")
	private List<RePunchItem> list = new ArrayList<RePunchItem>();

	public List<RePunchItem> getList() {
		return list;
	}
}
