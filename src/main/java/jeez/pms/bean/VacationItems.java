package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VacationItems", strict = false)
public class VacationItems {
	@Element(name = "Files", required = false)
	private AnnounceAccessories Files;

	@ElementList(inline = true, required = false, entry = "Item")
	private List<VacationItem> vacationItems;

	public AnnounceAccessories getFiles() {
		return Files;
	}

	public List<VacationItem> getVacationItems() {
		return vacationItems;
	}
}
