package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UndertakeCheckItem", strict = false)
public class UndertakeCheckItem {
	@Element(name = "CheckItemName", required = false)
	private String CheckItemName;

	@Element(name = "ReConclusionID", required = false)
	private int ReConclusionID;

	@Element(name = "ConclusionID", required = false)
	private int ConclusionID;

	@Element(name = "Issues", required = false)
	private Issues issues;

	@Element(name = "NotQualDes", required = false)
	private String NotQualDes;

	@Element(name = "QuesClassify", required = false)
	private String QuesClassify;

	@ElementList(name = "ItemPhotos", entry = "Accessory", required = false)
	private List<Accessory> ItemPhotos;

	@Element(name = "DetailID", required = false)
	private int DetailID;

	@Element(name = "SeverityLevelID", required = false)
	private int SeverityLevelID;

	@Element(name = "DeadLine", required = false)
	private String DeadLine;

	@Element(name = "ProStandard", required = false)
	private String ProStandard;

	@Element(name = "SubContractor", required = false)
	private String SubContractor;

	@Element(name = "OperMethod", required = false)
	private String OperMethod;

	@Element(name = "NationalStandard", required = false)
	private String NationalStandard;

	@Element(name = "Conclusion", required = false)
	private String Conclusion;

	@Element(name = "SeverityLevelName", required = false)
	private String SeverityLevelName;

	@Element(name = "AccesoriesID", required = false)
	private int AccesoriesID;

	@Element(name = "Accesoriesize", required = false)
	private int Accesoriesize;

	@Element(name = "CheckItemID", required = false)
	private int CheckItemID;

	@Element(name = "CheckStdID", required = false)
	private int CheckStdID;

	@Element(name = "OriginDetailID", required = false)
	private int OriginDetailID;

	@Element(name = "RectifyDetailID", required = false)
	private int RectifyDetailID;

	@Element(name = "ReCheckDate", required = false)
	private String ReCheckDate;

	@Element(name = "Quests", required = false)
	private String Quests;

	@Element(name = "MsgID", required = false)
	private int MsgID;

	@Element(name = "IssueTypeIds", required = false)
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
