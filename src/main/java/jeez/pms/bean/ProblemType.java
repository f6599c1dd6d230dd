package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ProblemType", strict = false)
public class ProblemType {
	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "ID", required = false)
	private int ID;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}
}
