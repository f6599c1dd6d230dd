package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "OutWorks", strict = false)
public class OutWorks {
	@ElementList(inline = true, required = false, entry = "OutWork")
	private List<OutWork> outWorks;

	public List<OutWork> getOutWorks() {
		return outWorks;
	}
}
