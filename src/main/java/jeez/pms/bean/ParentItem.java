package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ParentItem", strict = false)
public class ParentItem {
	@Element(name = "UndertakeCheckItems", required = false)
	private UndertakeCheckItems undertakeCheckItems;

	@Element(name = "ParentItemName", required = false)
	private String ParentItemName;

	public UndertakeCheckItems getUndertakeCheckItems() {
		return undertakeCheckItems;
	}

	public void setUndertakeCheckItems(UndertakeCheckItems value) {
		this.undertakeCheckItems = value;
	}

	public String getParentItemName() {
		return ParentItemName;
	}
}
