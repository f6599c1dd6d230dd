package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MeterBoxs", strict = false)
public class MeterBoxs {
	@ElementList(inline = true, required = false, entry = "MeterBox")
	private List<MeterBox> BoxList;

	public List<MeterBox> getBoxList() {
		return BoxList;
	}
}
