package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MeetingDeviceItem", strict = false)
public class MeetingDeviceItem implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "Equipment", required = false)
	private String Equipment;

	@Element(name = "Number", required = false)
	private String Number;

	@Element(name = "Name", required = false)
	private String Name;

	public String getEquipment() {
		return Equipment;
	}

	public void setEquipment(String equipment) {
		this.Equipment = equipment;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		this.Number = number;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}
}
