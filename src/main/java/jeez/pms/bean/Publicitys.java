package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Publicitys", strict = false)
public class Publicitys {
	@ElementList(inline = true, required = false, entry = "Data")
	private List<Publicity> publicity;

	public List<Publicity> getPublicity() {
		return publicity;
	}
}
