package jeez.pms.mobilesys.training;

import org.simpleframework.xml.Root;

@Root(name = "TrainingListBean", strict = false)
public class TrainingListBean {
}
