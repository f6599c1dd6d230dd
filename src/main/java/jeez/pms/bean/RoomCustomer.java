package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "List", strict = false)
public class RoomCustomer implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "Id", required = false)
	private int Id;

	@Element(name = "Type", required = false)
	private int type;

	@Element(name = "Number", required = false)
	private String Number;

	@Element(name = "Phone", required = false)
	private String Phone;

	public String getName() {
		return Name;
	}

	public int getId() {
		return Id;
	}

	public int getType() {
		return type;
	}

	public String getNumber() {
		return Number;
	}

	public String getPhone() {
		return Phone;
	}
}
