package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WfWorkflowBeans", strict = false)
public class WfWorkflowBeans {
	@ElementList(inline = true, required = false, entry = "List")
	private List<WfWorkflowBean> list;

	public List<WfWorkflowBean> getList() {
		return list;
	}
}
