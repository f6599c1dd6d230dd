package jeez.pms.mobilesys.training.evaluate;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One evaluation question: single choice (Type 1, with its options) or question and answer (Type 2).
 */
@Root(name = "ContentBean", strict = false)
public class ContentBean {
	@Element(name = "ID", required = false)
	private int ID;
	@Element(name = "Type", required = false)
	private int type;
	@Element(name = "Content", required = false)
	private String Content;
	@ElementList(name = "Options", entry = "Option", required = false)
	private List<String> Options;
	@Element(name = "Answer", required = false)
	private String Answer;
	@Element(name = "No", required = false)
	private int No;

	public int getID() {
		return ID;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return Content;
	}

	public List<String> getOptions() {
		return Options;
	}

	public String getAnswer() {
		return Answer;
	}

	public int getNo() {
		return No;
	}

	public void setNo(int no) {
		this.No = no;
	}
}
