package jeez.pms.bean;

import java.io.Serializable;

public class MeetingDeviceItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Equipment;

	private String Number;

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
