package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SeverityLevel", strict = false)
public class SeverityLevel implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "ResponseDays", required = false)
	private int ResponseDays;

	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "ID", required = false)
	private int ID;

	public int getResponseDays() {
		return ResponseDays;
	}

	public void setResponseDays(int responseDays) {
		this.ResponseDays = responseDays;
	}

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
