package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PlanTaskDetails", strict = false)
public class PlanTaskDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline = true, required = false, entry = "PlanTaskDetail")
	private List<PlanTaskDetail> planTaskDetails;

	public List<PlanTaskDetail> getPlanTaskDetails() {
		return planTaskDetails;
	}
}
