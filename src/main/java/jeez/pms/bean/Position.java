package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Position", strict = false)
public class Position {
	@Element(name = "Time", required = false)
	private String Time;

	@Element(name = "Address", required = false)
	private String Address;

	public String getTime() {
		return Time;
	}

	public String getAddress() {
		return Address;
	}
}
