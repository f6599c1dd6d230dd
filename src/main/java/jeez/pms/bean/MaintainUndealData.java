package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MaintainUndealData", strict = false)
public class MaintainUndealData {
	@ElementList(inline = true, required = false, entry = "MaintianPlan")
	private List<DeviceMaintain> MaintainUndeal;

	public List<DeviceMaintain> getMaintainUndeal() {
		return MaintainUndeal;
	}
}
