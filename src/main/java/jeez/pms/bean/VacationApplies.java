package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VacationApplies", strict = false)
public class VacationApplies {
	@ElementList(inline = true, required = false, entry = "Bill")
	private List<VacationApply> list;

	public List<VacationApply> getList() {
		return list;
	}
}
