package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Opinions", strict = false)
public class Opinions implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline = true, required = false, entry = "Opinion")
	private List<Opinion> opinions;

	public List<Opinion> getOpinions() {
		return opinions;
	}
}
