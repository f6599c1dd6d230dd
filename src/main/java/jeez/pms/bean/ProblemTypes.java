package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ProblemTypes", strict = false)
public class ProblemTypes {
	@ElementList(inline = true, required = false, entry = "List")
	private List<ProblemType> list;

	public List<ProblemType> getList() {
		return list;
	}
}
