package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ReferenceFormValue", strict = false)
public class ReferenceFormValue {
	@Element(name = "Value", required = false)
	private String Value;

	@Element(name = "Name", required = false)
	private String Name;

	public String getValue() {
		return Value;
	}

	public String getName() {
		return Name;
	}
}
