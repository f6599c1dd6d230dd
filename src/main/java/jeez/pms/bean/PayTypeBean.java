package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PayTypeBean", strict = false)
public class PayTypeBean {
	@Element(name = "Value", required = false)
	private int Value;

	@Element(name = "Name", required = false)
	private String Name;

	public int getValue() {
		return Value;
	}

	public String getName() {
		return Name;
	}
}
