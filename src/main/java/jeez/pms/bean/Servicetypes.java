package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Servicetypes", strict = false)
public class Servicetypes {
	@Element(name = "TypeName", required = false)
	private String TypeName;

	@Element(name = "TypeID", required = false)
	private int TypeID;

	public String getTypeName() {
		return TypeName;
	}

	public int getTypeID() {
		return TypeID;
	}
}
