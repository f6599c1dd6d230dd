package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ServiceTolls", strict = false)
public class ServiceTolls {
	@ElementList(inline = true, required = false, entry = "ServiceToll")
	private List<ServiceToll> Lists;

	public List<ServiceToll> getLists() {
		return Lists;
	}
}
