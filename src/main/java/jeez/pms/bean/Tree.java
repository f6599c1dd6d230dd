package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Tree", strict = false)
public class Tree {
	@Element(name = "Name", required = false)
	private String Name;

	public String getName() {
		return Name;
	}
}
