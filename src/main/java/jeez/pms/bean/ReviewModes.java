package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ReviewModes", strict = false)
public class ReviewModes {
	@ElementList(inline = true, required = false, entry = "ReviewMode")
	private List<ReviewMode> Lists;

	public List<ReviewMode> getLists() {
		return Lists;
	}
}
