package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ServiceToll", strict = false)
public class ServiceToll implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "Fee", required = false)
	private float Fee;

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

	public float getFee() {
		return Fee;
	}

	public void setFee(float fee) {
		this.Fee = fee;
	}
}
