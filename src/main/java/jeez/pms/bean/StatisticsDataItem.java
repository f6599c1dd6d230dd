/*
 * Maps one Data element of attendance statistics. It holds a nested RecordDays object for the
 * daily records, plus counts and hour totals for late arrivals, early leaves, absences, leave,
 * overtime, field service and make-up clock-ins, along with several status labels. Every element
 * is optional and every figure is kept as a String rather than a number, so callers must parse the
 * values themselves and expect null when an element is missing. Only TiaoXiu and TiaoXiuHour start
 * as empty strings. The class has no logic of its own; values pass straight through the getters
 * and setters.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Data")
public class StatisticsDataItem {
	/**
	 * The field shares the identifier RecordDays with its type. Java still resolves the name as
	 * the type in declarations and as the field in expressions, so the getter and setter work
	 * unchanged.
	 */
	@Element(name="RecordDays",required=false)
	private RecordDays RecordDays;//每日记录

	/**
	 * The counts are strings such as "3", not ints. Any numeric use needs a null and empty check
	 * before parsing, because a missing element leaves null.
	 */
	@Element(name = "BeLateNumber", required = false)
	private String BeLateNumber;
	@Element(name = "LeaveEarlyNumber", required = false)
	private String LeaveEarlyNumber;
	@Element(name = "AbsenteeismNumber", required = false)
	private String AbsenteeismNumber;
	@Element(name = "AskForLeaveNumber", required = false)
	private String AskForLeaveNumber;
	/**
	 * NormalStatus, AbnormalStatus, OtherStatus and ManyStatus are free text; no set of allowed
	 * values is defined or checked here.
	 */
	@Element(name = "NormalStatus", required = false)
	private String NormalStatus;
	@Element(name = "AbnormalStatus", required = false)
	private String AbnormalStatus;
	@Element(name = "OtherStatus", required = false)
	private String OtherStatus;
	/**
	 * Each hour total (BeLateHour, LeaveEarlyHour, AskForLeaveHour, WorkOvertimeHour) arrives as
	 * its own element, and nothing here checks it against the matching count field.
	 */
	@Element(name = "BeLateHour", required = false)
	private String BeLateHour;
	@Element(name = "LeaveEarlyHour", required = false)
	private String LeaveEarlyHour;
	@Element(name = "AskForLeaveHour", required = false)
	private String AskForLeaveHour;
	@Element(name = "WorkOvertimeHour", required = false)
	private String WorkOvertimeHour;//加班时间(小时)
	@Element(name = "WorkOvertimeNumber", required = false)
	private String WorkOvertimeNumber;//加班(次)
	@Element(name = "FieldService", required = false)
	private String FieldService;
	@Element(name = "Attendance", required = false)
	private String Attendance;
	@Element(name = "SupplementClockNumber", required = false)
	private String SupplementClockNumber;
	@Element(name = "AlreadyScheduled", required = false)
	private String AlreadyScheduled;
	@Element(name = "ManyStatus", required = false)
	private String ManyStatus;
	@Element(name = "ActCount", required = false)
	private String ActCount;
	/**
	 * TiaoXiu and TiaoXiuHour start as "", so when their elements are absent the getters return an
	 * empty string, while every other field returns null.
	 */
	@Element(name = "TiaoXiu", required = false)
	private String TiaoXiu = "";
	@Element(name = "TiaoXiuHour", required = false)
	private String TiaoXiuHour = "";

	public String getTiaoXiu() {
		return TiaoXiu;
	}
	public void setTiaoXiu(String tiaoXiu) {
		TiaoXiu = tiaoXiu;
	}
	public String getTiaoXiuHour() {
		return TiaoXiuHour;
	}
	public void setTiaoXiuHour(String tiaoXiuHour) {
		TiaoXiuHour = tiaoXiuHour;
	}
	public RecordDays getRecordDays() {
		return RecordDays;
	}
	public void setRecordDays(RecordDays recordDays) {
		RecordDays = recordDays;
	}
	public String getManyStatus() {
		return ManyStatus;
	}
	public void setManyStatus(String manyStatus) {
		ManyStatus = manyStatus;
	}
	public String getNormalStatus() {
		return NormalStatus;
	}
	public void setNormalStatus(String normalStatus) {
		NormalStatus = normalStatus;
	}
	public String getAbnormalStatus() {
		return AbnormalStatus;
	}
	public void setAbnormalStatus(String abnormalStatus) {
		AbnormalStatus = abnormalStatus;
	}
	public String getOtherStatus() {
		return OtherStatus;
	}
	public void setOtherStatus(String otherStatus) {
		OtherStatus = otherStatus;
	}
	public String getAttendance() {
		return Attendance;
	}
	public String getActCount() {
		return ActCount;
	}
	public void setActCount(String actCount) {
		ActCount = actCount;
	}
	public void setAttendance(String attendance) {
		Attendance = attendance;
	}
	public String getFieldService() {
		return FieldService;
	}
	public void setFieldService(String fieldService) {
		FieldService = fieldService;
	}
	public String getAbsenteeismNumber() {
		return AbsenteeismNumber;
	}
	public void setAbsenteeismNumber(String absenteeismNumber) {
		AbsenteeismNumber = absenteeismNumber;
	}
	public String getSupplementClockNumber() {
		return SupplementClockNumber;
	}
	public void setSupplementClockNumber(String supplementClockNumber) {
		SupplementClockNumber = supplementClockNumber;
	}
	public String getBeLateNumber() {
		return BeLateNumber;
	}
	public void setBeLateNumber(String beLateNumber) {
		BeLateNumber = beLateNumber;
	}
	public String getLeaveEarlyNumber() {
		return LeaveEarlyNumber;
	}
	public void setLeaveEarlyNumber(String leaveEarlyNumber) {
		LeaveEarlyNumber = leaveEarlyNumber;
	}
	public String getAskForLeaveNumber() {
		return AskForLeaveNumber;
	}
	public void setAskForLeaveNumber(String askForLeaveNumber) {
		AskForLeaveNumber = askForLeaveNumber;
	}
	public String getWorkOvertimeNumber() {
		return WorkOvertimeNumber;
	}
	public void setWorkOvertimeNumber(String workOvertimeNumber) {
		WorkOvertimeNumber = workOvertimeNumber;
	}
	public String getBeLateHour() {
		return BeLateHour;
	}
	public void setBeLateHour(String beLateHour) {
		BeLateHour = beLateHour;
	}
	public String getLeaveEarlyHour() {
		return LeaveEarlyHour;
	}
	public void setLeaveEarlyHour(String leaveEarlyHour) {
		LeaveEarlyHour = leaveEarlyHour;
	}
	public String getAskForLeaveHour() {
		return AskForLeaveHour;
	}
	public void setAskForLeaveHour(String askForLeaveHour) {
		AskForLeaveHour = askForLeaveHour;
	}
	public String getWorkOvertimeHour() {
		return WorkOvertimeHour;
	}
	public void setWorkOvertimeHour(String workOvertimeHour) {
		WorkOvertimeHour = workOvertimeHour;
	}
	public String getAlreadyScheduled() {
		return AlreadyScheduled;
	}
	public void setAlreadyScheduled(String alreadyScheduled) {
		AlreadyScheduled = alreadyScheduled;
	}
	
}
