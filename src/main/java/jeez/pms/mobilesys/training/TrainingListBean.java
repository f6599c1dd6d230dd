package jeez.pms.mobilesys.training;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TrainingListBean", strict = false)
public class TrainingListBean {
	@ElementList(inline = true, required = false, entry = "TrainingBean")
	private List<TrainingBean> list;

	public List<TrainingBean> getList() {
		return list;
	}
}
