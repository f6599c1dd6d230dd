package jeez.pms.bean;

import java.util.List;

public class UndertakeCheckItem {
	private String CheckItemName;

	private int ReConclusionID;

	private int ConclusionID;

	private Issues issues;

	private String NotQualDes;

	private String QuesClassify;

	private List<Accessory> ItemPhotos;

	private int DetailID;

	private int SeverityLevelID;

	private String DeadLine;

	private String ProStandard;

	private String SubContractor;

	private String OperMethod;

	private String NationalStandard;

	private String Conclusion;

	private String SeverityLevelName;

	private int AccesoriesID;

	private int Accesoriesize;

	private int CheckItemID;

	private int CheckStdID;

	private int OriginDetailID;

	private int RectifyDetailID;

	private String ReCheckDate;

	private String Quests;

	private int MsgID;

	private String IssueTypeIds;

	public String getCheckItemName() {
		return CheckItemName;
	}

	public int getReConclusionID() {
		return ReConclusionID;
	}

	public int getConclusionID() {
		return ConclusionID;
	}

	public Issues getIssues() {
		return issues;
	}

	public void setIssues(Issues value) {
		this.issues = value;
	}

	public String getNotQualDes() {
		return NotQualDes;
	}

	public void setNotQualDes(String notQualDes) {
		this.NotQualDes = notQualDes;
	}

	public String getQuesClassify() {
		return QuesClassify;
	}

	public void setQuesClassify(String quesClassify) {
		this.QuesClassify = quesClassify;
	}

	public List<Accessory> getItemPhotos() {
		return ItemPhotos;
	}

	public void setItemPhotos(List<Accessory> itemPhotos) {
		this.ItemPhotos = itemPhotos;
	}

	public int getDetailID() {
		return DetailID;
	}

	public int getSeverityLevelID() {
		return SeverityLevelID;
	}

	public void setSeverityLevelID(int severityLevelID) {
		this.SeverityLevelID = severityLevelID;
	}

	public String getDeadLine() {
		return DeadLine;
	}

	public void setDeadLine(String deadLine) {
		this.DeadLine = deadLine;
	}

	public String getProStandard() {
		return ProStandard;
	}

	public void setProStandard(String proStandard) {
		this.ProStandard = proStandard;
	}

	public String getSubContractor() {
		return SubContractor;
	}

	public void setSubContractor(String subContractor) {
		this.SubContractor = subContractor;
	}

	public String getOperMethod() {
		return OperMethod;
	}

	public void setOperMethod(String operMethod) {
		this.OperMethod = operMethod;
	}

	public String getNationalStandard() {
		return NationalStandard;
	}

	public void setNationalStandard(String nationalStandard) {
		this.NationalStandard = nationalStandard;
	}

	public String getConclusion() {
		return Conclusion;
	}

	public void setConclusion(String conclusion) {
		this.Conclusion = conclusion;
	}

	public String getSeverityLevelName() {
		return SeverityLevelName;
	}

	public void setSeverityLevelName(String severityLevelName) {
		this.SeverityLevelName = severityLevelName;
	}

	public int getAccesoriesID() {
		return AccesoriesID;
	}

	public int getAccesoriesize() {
		return Accesoriesize;
	}

	public void setAccesoriesize(int accesoriesize) {
		this.Accesoriesize = accesoriesize;
	}

	public int getCheckItemID() {
		return CheckItemID;
	}

	public int getCheckStdID() {
		return CheckStdID;
	}

	public int getOriginDetailID() {
		return OriginDetailID;
	}

	public int getRectifyDetailID() {
		return RectifyDetailID;
	}

	public String getReCheckDate() {
		return ReCheckDate;
	}

	public String getQuests() {
		return Quests;
	}

	public int getMsgID() {
		return MsgID;
	}

	public String getIssueTypeIds() {
		return IssueTypeIds;
	}

	public void setIssueTypeIds(String issueTypeIds) {
		this.IssueTypeIds = issueTypeIds;
	}
	public void setConclusionID(int conclusionID) {
		this.ConclusionID = conclusionID;
	}
	public void setReConclusionID(int reConclusionID) {
		this.ReConclusionID = reConclusionID;
	}
}
