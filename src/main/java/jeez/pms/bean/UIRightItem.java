package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UIRightItem", strict = false)
public class UIRightItem {
	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "Number", required = false)
	private String Number;

	@Element(name = "Description", required = false)
	private String Description;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getName() {
		return Name;
	}

	public String getNumber() {
		return Number;
	}

	public String getDescription() {
		return Description;
	}
}
