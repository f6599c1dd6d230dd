package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PlanManages", strict = false)
public class PlanManages {
	@ElementList(inline = true, required = false, entry = "PlanManage")
	private List<PlanManage> planManages;

	public List<PlanManage> getPlanManages() {
		return planManages;
	}
}
