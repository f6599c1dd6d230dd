package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Items", strict = false)
public class ShouldAmountLists implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline = true, required = false, entry = "Item")
	private List<ShouldAmount> ShouldAmount;

	public List<ShouldAmount> getShouldAmount() {
		return ShouldAmount;
	}
}
