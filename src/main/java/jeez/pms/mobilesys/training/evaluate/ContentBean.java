package jeez.pms.mobilesys.training.evaluate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ContentBean", strict = false)
public class ContentBean {
	@Element(name = "Type", required = false)
	private int type;

	@Element(name = "No", required = false)
	private int No;

	public int getType() {
		return type;
	}

	public int getNo() {
		return No;
	}

	public void setNo(int no) {
		this.No = no;
	}
}
