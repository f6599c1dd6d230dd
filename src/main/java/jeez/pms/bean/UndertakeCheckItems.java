package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UndertakeCheckItems", strict = false)
public class UndertakeCheckItems {
	@ElementList(entry = "UndertakeCheckItem", inline = true, required = false)
	private List<UndertakeCheckItem> undertakeCheckItems;

	public List<UndertakeCheckItem> getUndertakeCheckItems() {
		return undertakeCheckItems;
	}

	public void setUndertakeCheckItems(List<UndertakeCheckItem> value) {
		this.undertakeCheckItems = value;
	}
}
