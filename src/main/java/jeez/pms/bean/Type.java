package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Type", strict = false)
public class Type implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "LargeTypeID", required = false)
	private int LargeTypeID;

	@Element(name = "LargeTypeName", required = false)
	private String LargeTypeName;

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

	public int getLargeTypeID() {
		return LargeTypeID;
	}

	public void setLargeTypeID(int largeTypeID) {
		this.LargeTypeID = largeTypeID;
	}

	public String getLargeTypeName() {
		return LargeTypeName;
	}

	public void setLargeTypeName(String largeTypeName) {
		this.LargeTypeName = largeTypeName;
	}
}
