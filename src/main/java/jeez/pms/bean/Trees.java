package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Trees", strict = false)
public class Trees {
	@ElementList(inline = true, required = false, entry = "Tree")
	private List<Tree> trees;

	public List<Tree> getTrees() {
		return trees;
	}
}
