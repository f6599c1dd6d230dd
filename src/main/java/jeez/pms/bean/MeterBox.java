package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MeterBox", strict = false)
public class MeterBox {
	@Element(name = "BoxID", required = false)
	private int BoxID;

	@Element(name = "BoxName", required = false)
	private String BoxName;

	@Element(name = "ScanCode", required = false)
	private String ScanCode;

	public int getBoxID() {
		return BoxID;
	}

	public void setBoxID(int boxID) {
		this.BoxID = boxID;
	}

	public String getBoxName() {
		return BoxName;
	}

	public void setBoxName(String boxName) {
		this.BoxName = boxName;
	}

	public String getScanCode() {
		return ScanCode;
	}

	public void setScanCode(String scanCode) {
		this.ScanCode = scanCode;
	}
}
