package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UndertakeBeans", strict = false)
public class UndertakeBeans {
	@ElementList(inline = true, required = false, entry = "UndertakeBean")
	private List<UndertakeBean> ItemList;

	public List<UndertakeBean> getItemList() {
		return ItemList;
	}
}
