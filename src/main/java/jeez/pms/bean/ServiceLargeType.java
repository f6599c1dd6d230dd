package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ServiceLargeType", strict = false)
public class ServiceLargeType {
	@ElementList(inline = true, required = false, entry = "LargeType")
	private List<LargeType> type;

	public List<LargeType> getType() {
		return type;
	}
}
