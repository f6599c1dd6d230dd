package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "OvertimeApplys", strict = false)
public class OvertimeApplys {
	@ElementList(inline = true, required = false, entry = "Item")
	private List<OvertimeApply> list;

	public List<OvertimeApply> getList() {
		return list;
	}
}
