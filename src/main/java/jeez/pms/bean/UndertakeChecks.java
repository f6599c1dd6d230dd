package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UndertakeChecks", strict = false)
public class UndertakeChecks {
	@ElementList(inline = true, required = false, entry = "BillInfo")
	private List<UndertakeCheck> undertakeChecks;

	public List<UndertakeCheck> getUndertakeChecks() {
		return undertakeChecks;
	}
}
