package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "QualityLevelLists", strict = false)
public class QualityLevelLists {
	@ElementList(inline = true, required = false, entry = "ContentValue")
	private List<ContentValue> QualityLevelList;

	public List<ContentValue> getQualityLevelList() {
		return QualityLevelList;
	}
}
