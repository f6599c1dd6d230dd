package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MaintainPlansData", strict = false)
public class MaintainPlansData {
	@ElementList(inline = true, required = false, entry = "MaintainPlan")
	private List<MaintainPlan> MaintianPlans;

	public List<MaintainPlan> getMaintianPlans() {
		return MaintianPlans;
	}
}
