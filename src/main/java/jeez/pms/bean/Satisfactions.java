package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Satisfactions", strict = false)
public class Satisfactions {
	@ElementList(inline = true, required = false, entry = "Satisfaction")
	private List<Satisfaction> Lists;

	public List<Satisfaction> getLists() {
		return Lists;
	}
}
