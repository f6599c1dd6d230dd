package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PublicSpinnerListItem", strict = false)
public class PublicSpinnerListItem {
	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "Name", required = false)
	private String Name;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}
}
