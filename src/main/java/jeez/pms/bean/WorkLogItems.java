package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WorkLogItems", strict = false)
public class WorkLogItems {
	@ElementList(inline = true, required = false, entry = "List")
	private List<WorkLogItem> list;

	public List<WorkLogItem> getList() {
		return list;
	}

	public void setList(List<WorkLogItem> list) {
		this.list = list;
	}
}
