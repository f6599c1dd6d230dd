package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UnDealed", strict = false)
public class UnDealed {
	@ElementList(inline = true, required = false, entry = "undeal")
	private List<Undeal> undeal;

	public List<Undeal> getUndeal() {
		return undeal;
	}
}
