package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "List", strict = false)
public class ProgramCode implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "Programname", required = false)
	private String Programname;

	@Element(name = "Programcode", required = false)
	private String Programcode;

	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "FinishRate", required = false)
	private String FinishRate;

	public String getProgramname() {
		return Programname;
	}

	public String getProgramcode() {
		return Programcode;
	}

	public int getID() {
		return ID;
	}

	public String getFinishRate() {
		return FinishRate;
	}
}
