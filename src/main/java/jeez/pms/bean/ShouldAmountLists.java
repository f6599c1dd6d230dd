package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ShouldAmountLists", strict = false)
public class ShouldAmountLists {
	@ElementList(inline = true, required = false, entry = "Object")
	private List<Object> ShouldAmount;

	public List<Object> getShouldAmount() {
		return ShouldAmount;
	}
}
