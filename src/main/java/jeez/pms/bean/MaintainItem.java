package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MaintainItem", strict = false)
public class MaintainItem implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "Checked", required = false)
	private boolean Checked;

	@Element(name = "IsException", required = false)
	private boolean IsException;

	@Element(name = "MaintianContent", required = false)
	private String MaintianContent;

	public boolean getChecked() {
		return Checked;
	}

	public void setChecked(boolean checked) {
		this.Checked = checked;
	}

	public boolean getIsException() {
		return IsException;
	}

	public void setIsException(boolean isException) {
		this.IsException = isException;
	}

	public String getMaintianContent() {
		return MaintianContent;
	}
}
