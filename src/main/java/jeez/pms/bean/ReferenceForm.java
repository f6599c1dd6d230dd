package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ReferenceForm", strict = false)
public class ReferenceForm {
	@ElementList(inline = true, required = false, entry = "ReferenceFormValue")
	private List<ReferenceFormValue> Items;

	@Element(name = "ID", required = false)
	private String ID;

	public List<ReferenceFormValue> getItems() {
		return Items;
	}

	public String getID() {
		return ID;
	}
}
