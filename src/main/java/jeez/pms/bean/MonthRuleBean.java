package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MonthRuleBean", strict = false)
public class MonthRuleBean {
	@Element(name = "BeginDate", required = false)
	private String BeginDate;

	@Element(name = "Month", required = false)
	private String Month;

	public String getBeginDate() {
		return BeginDate;
	}

	public String getMonth() {
		return Month;
	}
}
