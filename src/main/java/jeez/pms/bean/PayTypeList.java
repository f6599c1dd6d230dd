package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PayTypeList", strict = false)
public class PayTypeList {
	@Element(name = "PayTypeList", required = false)
	private String payTypeList;

	public String getPayTypeList() {
		return payTypeList;
	}
}
