package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RoomCustmerOrg", strict = false)
public class RoomCustmerOrg {
	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "Comunities", required = false)
	private Communities Comunities;

	public String getName() {
		return Name;
	}

	public int getID() {
		return ID;
	}

	public Communities getComunities() {
		return Comunities;
	}
}
