package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Opinion", strict = false)
public class Opinion implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "Result", required = false)
	private String Result;

	@Element(name = "Feedback", required = false)
	private int Feedback;

	@Element(name = "Person", required = false)
	private String Person;

	@Element(name = "Opinion", required = false)
	private String opinion;

	@Element(name = "Time", required = false)
	private String Time;

	@Element(name = "EmployeeID", required = false)
	private int EmployeeID;

	@Element(name = "QualifiedID", required = false)
	private String QualifiedID;

	@Element(name = "AccessoriesID", required = false)
	private int AccessoriesID;

	@Element(name = "SignName", required = false)
	private String SignName;

	@Element(name = "UserID", required = false)
	private int UserID;

	@Element(name = "MsgId", required = false)
	private int MsgId;

	@Element(name = "MyApplicatianID", required = false)
	private int MyApplicatianID;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		this.Result = result;
	}

	public int isFeedback() {
		return Feedback;
	}

	public String getPerson() {
		return Person;
	}

	public void setPerson(String person) {
		this.Person = person;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String value) {
		this.opinion = value;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		this.Time = time;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		this.EmployeeID = employeeID;
	}

	public String getQualifiedID() {
		return QualifiedID;
	}

	public void setQualifiedID(String qualifiedID) {
		this.QualifiedID = qualifiedID;
	}

	public int getAccessoriesID() {
		return AccessoriesID;
	}

	public String getSignName() {
		return SignName;
	}

	public void setSignName(String signName) {
		this.SignName = signName;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		this.UserID = userID;
	}

	public int getMsgId() {
		return MsgId;
	}

	public void setMsgId(int msgId) {
		this.MsgId = msgId;
	}

	public int getMyApplicatianID() {
		return MyApplicatianID;
	}

	public void setMyApplicatianID(int myApplicatianID) {
		this.MyApplicatianID = myApplicatianID;
	}
}
