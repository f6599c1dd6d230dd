package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MyNotification", strict = false)
public class MyNotification {
	@Element(name = "Content", required = false)
	private String Content;

	@Element(name = "Type", required = false)
	private int type;

	public String getContent() {
		return Content;
	}

	public int getType() {
		return type;
	}
}
