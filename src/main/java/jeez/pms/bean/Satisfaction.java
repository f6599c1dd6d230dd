package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Satisfaction", strict = false)
public class Satisfaction {
	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "Name", required = false)
	private String Name;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}
}
