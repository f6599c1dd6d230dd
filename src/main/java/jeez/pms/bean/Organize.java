package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item", strict = false)
public class Organize {
	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "Number", required = false)
	private String Number;

	@Element(name = "Name", required = false)
	private String Name;

	public int getID() {
		return ID;
	}

	public String getNumber() {
		return Number;
	}

	public String getName() {
		return Name;
	}
}
