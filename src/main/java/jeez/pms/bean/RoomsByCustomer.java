package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "List", strict = false)
public class RoomsByCustomer {
	@Element(name = "Number", required = false)
	private String Number;

	@Element(name = "ID", required = false)
	private int ID;

	public String getNumber() {
		return Number;
	}

	public int getID() {
		return ID;
	}
}
