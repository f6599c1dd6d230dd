package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WorkFlowDefs", strict = false)
public class WorkFlowDefs {
	@ElementList(inline = true, required = false, entry = "List")
	private List<WorkFlowDef> list;

	public List<WorkFlowDef> getList() {
		return list;
	}
}
