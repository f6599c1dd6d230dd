package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ProgramCodes", strict = false)
public class ProgramCodes {
	@ElementList(inline = true, required = false, entry = "List")
	private List<ProgramCode> list;

	public List<ProgramCode> getList() {
		return list;
	}
}
