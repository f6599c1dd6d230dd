package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TiaoBans", strict = false)
public class TiaoBans {
	@ElementList(inline = true, required = false, entry = "ChangeShift")
	private List<TiaoBan> tiaoBans;

	public List<TiaoBan> getTiaoBans() {
		return tiaoBans;
	}
}
