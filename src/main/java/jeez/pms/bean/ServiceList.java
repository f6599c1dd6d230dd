package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ServiceList", strict = false)
public class ServiceList {
	@ElementList(inline = true, required = false, entry = "Service")
	private List<DispatchService> Service;

	public List<DispatchService> getService() {
		return Service;
	}
}
