package jeez.pms.bean;

public class ParentItem {
	private UndertakeCheckItems undertakeCheckItems;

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
