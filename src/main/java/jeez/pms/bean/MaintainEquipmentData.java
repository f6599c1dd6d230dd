package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MaintainEquipmentData", strict = false)
public class MaintainEquipmentData implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline = true, required = false, entry = "MaintainEquipment")
	private List<MaintainEquipment> maintainEquipment;

	public List<MaintainEquipment> getMaintainEquipment() {
		return maintainEquipment;
	}
}
