package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Opinions", strict = false)
public class Opinions {
	@ElementList(inline = true, required = false, entry = "Opinion")
	private List<Opinion> opinions;

	public List<Opinion> getOpinions() {
		return opinions;
	}
}
