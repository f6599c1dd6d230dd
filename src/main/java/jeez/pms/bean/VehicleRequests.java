package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VehicleRequests", strict = false)
public class VehicleRequests {
	@ElementList(inline = true, required = false, entry = "Item")
	private List<VehicleRequest> Lists;

	public List<VehicleRequest> getLists() {
		return Lists;
	}
}
