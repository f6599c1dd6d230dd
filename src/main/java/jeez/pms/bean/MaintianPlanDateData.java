package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MaintianPlanDateData", strict = false)
public class MaintianPlanDateData implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline = true, required = false, entry = "Plan")
	private List<Plan> Plans;

	public List<Plan> getPlans() {
		return Plans;
	}
}
