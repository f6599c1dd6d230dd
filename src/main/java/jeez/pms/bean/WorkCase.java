package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item", strict = false)
public class WorkCase {
	@Element(name = "ItemType", required = false)
	private int ItemType;

	@Element(name = "Name", required = false)
	private String Name;

	public int getItemType() {
		return ItemType;
	}

	public String getName() {
		return Name;
	}
}
