package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PayTypeList", strict = false)
public class PayTypeList {
	@ElementList(inline = true, required = false, entry = "PayTypeBean")
	private List<PayTypeBean> payTypeList;

	public List<PayTypeBean> getPayTypeList() {
		return payTypeList;
	}
}
