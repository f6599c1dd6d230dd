package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WorkLogs", strict = false)
public class WorkLogs {
	@ElementList(inline = true, required = false, entry = "Log")
	private List<WorkLog> workLogs;

	public List<WorkLog> getWorkLogs() {
		return workLogs;
	}
}
