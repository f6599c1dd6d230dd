package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ShouldAmountLists", strict = false)
public class ShouldAmountLists implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline = true, required = false, entry = "Object")
	private List<Object> ShouldAmount;

	public List<Object> getShouldAmount() {
		return ShouldAmount;
	}
}
