package jeez.pms.mobilesys.training;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TrainingBean", strict = false)
public class TrainingBean implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "IsEvaluate", required = false)
	private boolean IsEvaluate;

	@Element(name = "TrainApplyID", required = false)
	private int TrainApplyID;

	@Element(name = "BillNo", required = false)
	private String BillNo;

	@Element(name = "CourseName", required = false)
	private String CourseName;

	@Element(name = "Teacher", required = false)
	private String Teacher;

	@Element(name = "SignTime", required = false)
	private String SignTime;

	public boolean isIsEvaluate() {
		return IsEvaluate;
	}

	public int getTrainApplyID() {
		return TrainApplyID;
	}

	public String getBillNo() {
		return BillNo;
	}

	public String getCourseName() {
		return CourseName;
	}

	public String getTeacher() {
		return Teacher;
	}

	public String getSignTime() {
		return SignTime;
	}
}
