package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MoneyTypeList", strict = false)
public class MoneyTypeList {
	@Element(name = "MoenyTypeList", required = false)
	private String MoenyTypeList;

	public String getMoenyTypeList() {
		return MoenyTypeList;
	}
}
