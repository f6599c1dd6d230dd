package jeez.pms.mobilesys.training.evaluate;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EvaluationBean", strict = false)
public class EvaluationBean {
	@ElementList(inline = true, required = false, entry = "ContentBean")
	private List<ContentBean> ContentList;

	public List<ContentBean> getContentList() {
		return ContentList;
	}
}
