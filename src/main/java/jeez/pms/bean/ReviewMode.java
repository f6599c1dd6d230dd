package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ReviewMode", strict = false)
public class ReviewMode {
	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "ID", required = false)
	private int ID;

	public String getName() {
		return Name;
	}

	public int getID() {
		return ID;
	}
}
