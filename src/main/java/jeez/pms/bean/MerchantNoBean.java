package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MerchantNoBean", strict = false)
public class MerchantNoBean {
	@Element(name = "MerchantNo", required = false)
	private String MerchantNo;

	public String getMerchantNo() {
		return MerchantNo;
	}
}
