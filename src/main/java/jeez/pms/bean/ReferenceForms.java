package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ReferenceForms", strict = false)
public class ReferenceForms {
	@ElementList(inline = true, required = false, entry = "ReferenceForm")
	private List<ReferenceForm> Lists;

	public List<ReferenceForm> getLists() {
		return Lists;
	}
}
