package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SeverityLevels", strict = false)
public class SeverityLevels {
	@ElementList(inline = true, required = false, entry = "List")
	private List<SeverityLevel> list;

	public List<SeverityLevel> getList() {
		return list;
	}
}
