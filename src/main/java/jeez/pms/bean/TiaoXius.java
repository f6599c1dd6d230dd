package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TiaoXius", strict = false)
public class TiaoXius {
	@ElementList(inline = true, required = false, entry = "TiaoXiu")
	private List<TiaoXiu> tiaoXius;

	public List<TiaoXiu> getTiaoXius() {
		return tiaoXius;
	}
}
