package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "OvertimeTypes", strict = false)
public class OvertimeTypes {
	@ElementList(inline = true, required = false, entry = "List")
	private List<OvertimeType> list;

	public List<OvertimeType> getList() {
		return list;
	}
}
