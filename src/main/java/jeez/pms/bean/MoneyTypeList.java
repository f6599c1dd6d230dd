package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MoneyTypeList", strict = false)
public class MoneyTypeList {
	@ElementList(inline = true, required = false, entry = "MoneyTypeBean")
	private List<MoneyTypeBean> MoenyTypeList;

	public List<MoneyTypeBean> getMoenyTypeList() {
		return MoenyTypeList;
	}
}
