package jeez.pms.mobilesys.training;

import java.io.Serializable;

public class TrainingBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean IsEvaluate;

	private int TrainApplyID;

	private String BillNo;

	private String CourseName;

	private String Teacher;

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
