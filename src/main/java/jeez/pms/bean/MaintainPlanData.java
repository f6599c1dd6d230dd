package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MaintainPlanData", strict = false)
public class MaintainPlanData {
	@Element(name = "MaintianPlansData", required = false)
	private MaintainPlansData MaintianPlansData;

	public MaintainPlansData getMaintianPlansData() {
		return MaintianPlansData;
	}
}
