package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ServiceType", strict = false)
public class ServiceType {
	@ElementList(inline = true, required = false, entry = "Type")
	private List<Type> type;

	public List<Type> getType() {
		return type;
	}
}
