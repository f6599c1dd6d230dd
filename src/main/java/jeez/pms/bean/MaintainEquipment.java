package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MaintainEquipment", strict = false)
public class MaintainEquipment implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "IsSelected", required = false)
	private int IsSelected;

	@Element(name = "EpuipMentPlanDateIDs", required = false)
	private String EpuipMentPlanDateIDs;

	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "Checked", required = false)
	private boolean Checked;

	@Element(name = "DeviceNum", required = false)
	private String DeviceNum;

	@Element(name = "EquipmentArchivesID", required = false)
	private String EquipmentArchivesID;

	@Element(name = "Number", required = false)
	private String Number;

	public int getIsSelected() {
		return IsSelected;
	}

	public void setIsSelected(int isSelected) {
		this.IsSelected = isSelected;
	}

	public String getEpuipMentPlanDateIDs() {
		return EpuipMentPlanDateIDs;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public boolean isChecked() {
		return Checked;
	}

	public void setChecked(boolean checked) {
		this.Checked = checked;
	}

	public String getDeviceNum() {
		return DeviceNum;
	}

	public String getEquipmentArchivesID() {
		return EquipmentArchivesID;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		this.Number = number;
	}
}
