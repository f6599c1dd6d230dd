package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ProtestServiceCount", strict = false)
public class ProtestServiceCount {
	@Element(name = "ServiceCount", required = false)
	private int ServiceCount;

	@Element(name = "ProtestCount", required = false)
	private int ProtestCount;

	public int getServiceCount() {
		return ServiceCount;
	}

	public int getProtestCount() {
		return ProtestCount;
	}
}
