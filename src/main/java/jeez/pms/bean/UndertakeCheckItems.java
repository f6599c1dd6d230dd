package jeez.pms.bean;

import java.util.List;

public class UndertakeCheckItems {
	private List<UndertakeCheckItem> undertakeCheckItems;

	public List<UndertakeCheckItem> getUndertakeCheckItems() {
		return undertakeCheckItems;
	}

	public void setUndertakeCheckItems(List<UndertakeCheckItem> value) {
		this.undertakeCheckItems = value;
	}
}
