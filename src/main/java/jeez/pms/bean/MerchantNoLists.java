package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MerchantNoLists", strict = false)
public class MerchantNoLists {
	@ElementList(inline = true, required = false, entry = "MerchantNoBean")
	private List<MerchantNoBean> MerchantNo;

	public List<MerchantNoBean> getMerchantNo() {
		return MerchantNo;
	}
}
