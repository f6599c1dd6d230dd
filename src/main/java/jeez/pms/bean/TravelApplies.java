package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TravelApplies", strict = false)
public class TravelApplies {
	@ElementList(inline = true, required = false, entry = "TravelApply")
	private List<TravelApply> travelApplies;

	public List<TravelApply> getTravelApplies() {
		return travelApplies;
	}
}
