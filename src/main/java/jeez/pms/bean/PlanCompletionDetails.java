package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PlanCompletionDetails", strict = false)
public class PlanCompletionDetails {
	@ElementList(inline = true, required = false, entry = "PlanCompletionDetail")
	private List<PlanCompletionDetail> planCompletionDetails;

	public List<PlanCompletionDetail> getPlanCompletionDetails() {
		return planCompletionDetails;
	}

	public void setPlanCompletionDetails(List<PlanCompletionDetail> value) {
		this.planCompletionDetails = value;
	}
}
