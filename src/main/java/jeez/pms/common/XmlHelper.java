/*
 * Converts XML strings from the server into typed bean objects, and beans back into XML, using the
 * Simple XML framework's Persister. Every method is static and builds its own Persister, so calls
 * share no state and can come in any order. Most readers pass strict as false, so elements or
 * attributes the target class does not map are skipped instead of rejected. Failures follow two
 * patterns: serialize and the generic deSerialize log the problem and return null, while the
 * class-specific readers rethrow a new plain Exception that carries only the original message,
 * most of them logging it first.
 */
package jeez.pms.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;

import jeez.pms.bean.Acceptances;
import jeez.pms.bean.AccepterResultBills;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.ActionInfo;
import jeez.pms.bean.AddressGroups;
import jeez.pms.bean.AddressLists;
import jeez.pms.bean.AddressResultBills;
import jeez.pms.bean.Affixs;
import jeez.pms.bean.AfterTiaoBanItems;
import jeez.pms.bean.AnnounceAccessories;
import jeez.pms.bean.AnnounceDetails;
import jeez.pms.bean.Announces;
import jeez.pms.bean.BankInfoBean;
import jeez.pms.bean.BankNameList;
import jeez.pms.bean.BarCodeItems;
import jeez.pms.bean.BaseItems;
import jeez.pms.bean.BillTypeList;
import jeez.pms.bean.BookBorrows;
import jeez.pms.bean.Books;
import jeez.pms.bean.Buildings;
import jeez.pms.bean.BussinessManages;
import jeez.pms.bean.BussinessUnits;
import jeez.pms.bean.CheckGroups;
import jeez.pms.bean.CheckPlanData;
import jeez.pms.bean.CheckWorks;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.ComplainTypes;
import jeez.pms.bean.Complains;
import jeez.pms.bean.ConfigurationBeans;
import jeez.pms.bean.ContentValueList;
import jeez.pms.bean.CultrueDegrees;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.CustomerProtestBill;
import jeez.pms.bean.CustomerServiceBill;
import jeez.pms.bean.CustomerTraces;
import jeez.pms.bean.Customers;
import jeez.pms.bean.CustomersByRooms;
import jeez.pms.bean.DealItem;
import jeez.pms.bean.DecoBill;
import jeez.pms.bean.DecorateInfo;
import jeez.pms.bean.DeductionSUMBean;
import jeez.pms.bean.Depts;
import jeez.pms.bean.DeviceArchive;
import jeez.pms.bean.DeviceDetailBeans;
import jeez.pms.bean.DeviceDetailItemBean;
import jeez.pms.bean.DeviceDetailScanBean;
import jeez.pms.bean.DeviceInfoDetail;
import jeez.pms.bean.DeviceService;
import jeez.pms.bean.Devices;
import jeez.pms.bean.DispatchService;
import jeez.pms.bean.DoorListenItemBeans;
import jeez.pms.bean.EmailDetails;
import jeez.pms.bean.Emails;
import jeez.pms.bean.Employees;
import jeez.pms.bean.EquipCheckRecord;
import jeez.pms.bean.EquipHistoryLists;
import jeez.pms.bean.EquipmentBills;
import jeez.pms.bean.EquipmentDetail;
import jeez.pms.bean.ExamineInfos;
import jeez.pms.bean.Examines;
import jeez.pms.bean.ExpressInfo;
import jeez.pms.bean.ExpressInfos;
import jeez.pms.bean.FamilyMembers;
import jeez.pms.bean.FeeBeforeBean;
import jeez.pms.bean.FeeBeforeLists;
import jeez.pms.bean.FeeCodeBean;
import jeez.pms.bean.FeeListBean;
import jeez.pms.bean.FeedNameList;
import jeez.pms.bean.FileTranss;
import jeez.pms.bean.ForeListBean;
import jeez.pms.bean.ForloughItems;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.GetWHQtyList;
import jeez.pms.bean.Head;
import jeez.pms.bean.HistoryRecords;
import jeez.pms.bean.HouseListsBean;
import jeez.pms.bean.InspectionInfobean;
import jeez.pms.bean.InspectionPointsFree;
import jeez.pms.bean.InspectionResultDatas;
import jeez.pms.bean.InspectionUsers;
import jeez.pms.bean.Issue;
import jeez.pms.bean.IssueData;
import jeez.pms.bean.Issues;
import jeez.pms.bean.Items;
import jeez.pms.bean.JeezH5InfoBean;
import jeez.pms.bean.JiabanInfoBean;
import jeez.pms.bean.JournalItems;
import jeez.pms.bean.Journals;
import jeez.pms.bean.LastMeter;
import jeez.pms.bean.LegacyAreasbean;
import jeez.pms.bean.LegacyBaseBean;
import jeez.pms.bean.LegacyBillbean;
import jeez.pms.bean.LegacyConstructUnitsbean;
import jeez.pms.bean.LegacyItemsbean;
import jeez.pms.bean.LicenseBorrows;
import jeez.pms.bean.LicenseReturns;
import jeez.pms.bean.Licenses;
import jeez.pms.bean.LoginTokenBean;
import jeez.pms.bean.MTS;
import jeez.pms.bean.MaintainItems;
import jeez.pms.bean.MaintainPlanData;
import jeez.pms.bean.MaintainRecord;
import jeez.pms.bean.MaintainUndealData;
import jeez.pms.bean.MaintainUndealDatas;
import jeez.pms.bean.Maintain_Plan;
import jeez.pms.bean.MeettingRooms;
import jeez.pms.bean.MerchantNoLists;
import jeez.pms.bean.Messages;
import jeez.pms.bean.MeterBoxs;
import jeez.pms.bean.MobilePhoneApiBeans;
import jeez.pms.bean.MoneyTypeList;
import jeez.pms.bean.MonthRuleBean;
import jeez.pms.bean.MyCalendars;
import jeez.pms.bean.MyWorkBean;
import jeez.pms.bean.MyWorkContent;
import jeez.pms.bean.NotiCount;
import jeez.pms.bean.Notifications;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.Organizes;
import jeez.pms.bean.Orgs;
import jeez.pms.bean.OutWorks;
import jeez.pms.bean.OvertimeApplys;
import jeez.pms.bean.OvertimeTypes;
import jeez.pms.bean.ParentADevice;
import jeez.pms.bean.ParentCJItem;
import jeez.pms.bean.PayTypeList;
import jeez.pms.bean.PersionnelRelationBean;
import jeez.pms.bean.PlanCompletion;
import jeez.pms.bean.PlanManages;
import jeez.pms.bean.PointRelatedCount;
import jeez.pms.bean.Positions;
import jeez.pms.bean.ProblemBean;
import jeez.pms.bean.ProblemTypes;
import jeez.pms.bean.ProgramCodes;
import jeez.pms.bean.Properties_Importances;
import jeez.pms.bean.ProtestBillDetail;
import jeez.pms.bean.ProtestServiceCount;
import jeez.pms.bean.Publicitys;
import jeez.pms.bean.QualityLevelLists;
import jeez.pms.bean.ReCheckItems;
import jeez.pms.bean.RecheckIssue;
import jeez.pms.bean.RecheckIssues;
import jeez.pms.bean.RecordStatusItem;
import jeez.pms.bean.ReferenceForms;
import jeez.pms.bean.RefundBills;
import jeez.pms.bean.RelatedCountInfo;
import jeez.pms.bean.RelatedOrgGroups;
import jeez.pms.bean.RelatedOrgs;
import jeez.pms.bean.RepairAndLevelType;
import jeez.pms.bean.RepairDetailBean;
import jeez.pms.bean.RepairDetailEquipBean;
import jeez.pms.bean.RepairRecord;
import jeez.pms.bean.RepairTypeAndLevelType;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.Result;
import jeez.pms.bean.ReviewModes;
import jeez.pms.bean.RoomCustmerOrgs;
import jeez.pms.bean.RoomInfoes;
import jeez.pms.bean.Rooms;
import jeez.pms.bean.RoomsByCustomers;
import jeez.pms.bean.Satisfactions;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.ScanProblemInfoBean;
import jeez.pms.bean.ScanProblemRecordListBean;
import jeez.pms.bean.ScanRecord;
import jeez.pms.bean.ServiceAttitudes;
import jeez.pms.bean.ServiceBillDetail;
import jeez.pms.bean.ServiceLargeType;
import jeez.pms.bean.ServiceList;
import jeez.pms.bean.ServiceOntimes;
import jeez.pms.bean.ServiceTolls;
import jeez.pms.bean.ServiceType;
import jeez.pms.bean.SeverityLevels;
import jeez.pms.bean.ShouldAmount;
import jeez.pms.bean.ShouldAmountListsBean;
import jeez.pms.bean.SoftwareUpgrade;
import jeez.pms.bean.SourceRecords;
import jeez.pms.bean.StatisticsDataItem;
import jeez.pms.bean.SysProfile;
import jeez.pms.bean.SysUsers;
import jeez.pms.bean.TakeOverBaseData;
import jeez.pms.bean.TiaoBans;
import jeez.pms.bean.TiaoXius;
import jeez.pms.bean.TimeMachines;
import jeez.pms.bean.TimeStamp;
import jeez.pms.bean.TradeRecordLists;
import jeez.pms.bean.TravelApplies;
import jeez.pms.bean.Trees;
import jeez.pms.bean.TypeListsBean;
import jeez.pms.bean.UnDealed;
import jeez.pms.bean.UndertakeBeans;
import jeez.pms.bean.UndertakeChecks;
import jeez.pms.bean.UserLogin;
import jeez.pms.bean.Users1;
import jeez.pms.bean.VacationApplies;
import jeez.pms.bean.VacationApply;
import jeez.pms.bean.VacationItems;
import jeez.pms.bean.WareHouseBill;
import jeez.pms.bean.WfWorkflowBeans;
import jeez.pms.bean.WorkCases;
import jeez.pms.bean.WorkFlowDefs;
import jeez.pms.bean.WorkLogs;
import jeez.pms.bean.Workers;
import jeez.pms.bean.material.Materials;
import jeez.pms.bean.ocr.MeterOCR;
import jeez.pms.bean.ocr.TextOCR;
import jeez.pms.mobilesys.attendance.bean.AttendanceData;
import jeez.pms.mobilesys.opendoor.DoorsAuthPoolBean;
import jeez.pms.mobilesys.training.TrainingListBean;
import jeez.pms.mobilesys.training.evaluate.EvaluationBean;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Holds only static helpers and declares no fields, so nothing has to be set up before a call and
 * no call depends on an earlier one.
 */
public class XmlHelper {


	
	/**
	 * Writes the object through a new Persister into a memory buffer and returns the text. Any
	 * exception from write is logged and becomes a null return, so a caller must check for null
	 * before it sends or stores the result.
	 */
	public static String serialize(Object object){
		Serializer serizlizer= new Persister();
		try {
			 // The whole document is written into memory before any text is produced, so a failure
			 // part-way through gives null rather than a half-written string.
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		     serizlizer.write(object, baos);
		     // The buffered bytes are decoded as UTF-8 to build the returned string.
		     return baos.toString("utf-8");
		} catch (Exception e) {
			// Only the exception message is logged, not the stack trace. Control then falls
			// through to the null return and the error is not passed to the caller.
			Log.e("XmlHelper", "序列化异常："+e.getMessage());
			return null;
		}
	}

	/**
	 * Maps the XML onto a new CheckPlanData. Because strict is false, extra elements the class
	 * does not declare are ignored. Elements the class marks as required must still be present, or
	 * read throws.
	 */
	public static CheckPlanData deSerializeCheckPlanData(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(CheckPlanData.class, str, false);
		} catch (Exception e) {
			// Builds a new plain Exception from the message text alone. The original exception's
			// type and stack trace are not attached as its cause, so callers cannot tell the kind
			// of failure from the exception type. If the original had no message, the new one has
			// none either.
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads the response into an UndertakeBeans instance. This early group of readers logs
	 * nothing, so the only sign of a failure is the exception the caller receives.
	 */
	public static UndertakeBeans deSerializeUndertakeCheckList(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(UndertakeBeans.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Produces a BankInfoBean from the XML text. The Persister is created for this call and then
	 * discarded, so two callers never share parser state.
	 */
	public static BankInfoBean deSerializeBankInfo(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(BankInfoBean.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises a BankNameList. Because matching is lenient, a response with more fields than
	 * the bean declares still parses, and the unknown parts are dropped.
	 */
	public static BankNameList deSerializeBankNameList(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(BankNameList.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds a FeedNameList from the string. Any parse or mapping problem reaches the caller as a
	 * checked Exception, which the caller must catch or declare.
	 */
	public static FeedNameList deSerializeFeedNameList(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(FeedNameList.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a LegacyBaseBean. The rethrown Exception keeps the parser's message text, which is the
	 * only detail a caller gets about what went wrong.
	 */
	public static LegacyBaseBean deSerializeLegacyBase(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(LegacyBaseBean.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Turns the XML into a LegacyItemsbean with the same read-then-rethrow pattern as the nearby
	 * legacy readers, and it logs nothing on failure.
	 */
	public static LegacyItemsbean deSerializeLegacyItems(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(LegacyItemsbean.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns a LegacyAreasbean parsed from the string. Nothing is cached, so two calls with the
	 * same text return two separate objects.
	 */
	public static LegacyAreasbean deSerializeLegacyAreas(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(LegacyAreasbean.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Parses into LegacyConstructUnitsbean. The class literal passed to read selects the mapping;
	 * the method name plays no part in which bean comes back.
	 */
	public static LegacyConstructUnitsbean deSerializeLegacyConstructUnits(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(LegacyConstructUnitsbean.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns a LegacyBillbean. Its name does not follow the deSerializeX pattern used around it,
	 * so look it up by return type when searching for this reader.
	 */
	public static LegacyBillbean deLegacySerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(LegacyBillbean.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a BillTypeList. A malformed document makes read throw, and the caller receives a new
	 * Exception that holds only the parser's message.
	 */
	public static BillTypeList deSerializeBillTypeList(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(BillTypeList.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * The return type is CheckGroups, so the response must fit CheckGroups' mapping whatever the
	 * method name suggests. Unknown nodes are skipped because strict is false.
	 */
	public static CheckGroups deSerializeGetCheckTypeByOrg(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(CheckGroups.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises a QualityLevelLists from the string. Failure handling matches the unlogged
	 * readers above: the exception is rethrown with only its message.
	 */
	public static QualityLevelLists deSerializeQualityLevelLists(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(QualityLevelLists.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the XML onto a new PayTypeList. Every call builds its own Persister, so this reader
	 * holds no reference to any earlier result.
	 */
	public static PayTypeList deSerializePayTypeList(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(PayTypeList.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds a MoneyTypeList. Extra server fields are tolerated under lenient matching, but a
	 * document that is not well-formed XML still throws.
	 */
	public static MoneyTypeList deSerializeMoneyTypeList(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MoneyTypeList.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Fills the object passed in instead of creating a new one: read(T, String) maps the XML onto
	 * that instance and returns it. This overload uses strict matching, so any element the class
	 * does not map makes the read fail. Unlike the class-based readers, it logs the failure and
	 * returns null instead of throwing.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deSerialize(T type, String str) {
		Serializer serizlizer = new Persister();
		try {
			// Because strict matching is the default here, one extra element from the server fails
			// the whole read. The readers that pass false would skip such an element.
			return serizlizer.read(type, str);
		} catch (Exception e) {
			// The log entry and the null result are the only signs of failure. A caller that
			// ignores null may go on with a partly filled object it passed in.
			Log.e("XmlHelper", "序列化异常："+e.getMessage());
			return null;
		}
	}
	
	/**
	 * Reads a DealItem. This reader and the next several log nothing, so a failure shows up only
	 * in whatever the caller does with the rethrown exception.
	 */
	public static DealItem deDealItemSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DealItem.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Turns the string into a SysProfile. Lenient matching means new elements in the server's
	 * response do not break older clients of this bean.
	 */
	public static SysProfile deSysProfileSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(SysProfile.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Overloads the generic deSerialize. A call with only a string lands here and returns Result,
	 * while a call with an object and a string goes to the generic form above, which returns null
	 * on failure instead of throwing.
	 */
	public static Result deSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Result.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Despite its name, this returns a ServiceType. It is the single-type counterpart of
	 * deServiceItemSerialize1, which reads a ServiceLargeType from the same kind of input.
	 */
	public static ServiceType deServiceItemSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ServiceType.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns a ServiceLargeType. It differs from the method above only in the class handed to
	 * read, so the caller must pick the reader that matches the response.
	 */
	public static ServiceLargeType deServiceItemSerialize1(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ServiceLargeType.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises a ServiceList. Any exception, including one thrown for a value that cannot be
	 * converted to a field's type, is rethrown as a plain Exception.
	 */
	public static ServiceList deServiceListSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ServiceList.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the text onto a DispatchService. A new Persister per call means nothing configured here
	 * persists into other readers.
	 */
	public static DispatchService deDispatchServiceSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DispatchService.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a DeviceService. This is the last of the readers that rethrow without logging; those
	 * further down log the message first.
	 */
	public static DeviceService deDeviceServiceSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DeviceService.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds a Customers object from the XML. Unknown elements are skipped, but elements the class
	 * marks as required must still appear.
	 */
	public static Customers deCustomersSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Customers.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns an MTS parsed leniently from the string. As elsewhere, the caller sees only the
	 * message of any failure, with no cause attached.
	 */
	public static MTS deMtsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MTS.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises a DeviceArchive. The result is a new object on each call, so changing it does
	 * not affect any other call's result.
	 */
	public static DeviceArchive deDeviceArchiveSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DeviceArchive.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads an UnDealed object. Malformed XML or a required element that is missing gives a
	 * checked Exception the caller must handle.
	 */
	public static UnDealed deUnDealedSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(UnDealed.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Turns the response into RefundBills. Extra fields are ignored under strict false, so the
	 * bean only needs to declare the fields the client reads.
	 */
	public static RefundBills deRefundBillsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(RefundBills.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Parses an Items object from the string with the same lenient, rethrowing pattern as the
	 * readers around it.
	 */
	public static Items deItemsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Items.class, str, false);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * From here on each reader logs the message before rethrowing. This reader and the next two
	 * log at info priority, so their failures appear below error level in the log.
	 */
	public static EquipmentBills deEquipmentBillSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(EquipmentBills.class, str, false);
		} catch (Exception e) {
			// Logging here is in addition to the rethrow, so a caller that also logs the exception
			// records the same message twice.
			Log.i("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads Organizes and logs any failure at info priority before rethrowing. The name's spelling
	 * has no effect on which class is read.
	 */
	public static Organizes deOrginOrganizeSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Organizes.class, str, false);
		} catch (Exception e) {
			Log.i("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises WorkCases. This is the last reader that logs at info priority; those after it
	 * log at error priority.
	 */
	public static WorkCases deWorkCaseSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(WorkCases.class, str, false);
		} catch (Exception e) {
			Log.i("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads ExamineInfos. From this reader up to the generic one at the end of the class, failures
	 * are logged at error priority under one shared tag and then rethrown.
	 */
	public static ExamineInfos deExamineInfoSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ExamineInfos.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds a Depts object. Because the log holds only the message, the log and the rethrown
	 * exception carry the same text and no stack trace.
	 */
	public static Depts deDeptSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Depts.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the XML onto MeettingRooms. Lenient matching lets the response include elements the
	 * bean does not declare.
	 */
	public static MeettingRooms deMeetRoomSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MeettingRooms.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns Workers parsed from the text. A new Persister per call means this reader keeps no
	 * state between invocations.
	 */
	public static Workers deWokerSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Workers.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises BussinessUnits. Any exception is logged, then replaced by a plain Exception
	 * that keeps only its message.
	 */
	public static BussinessUnits deBusunitSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(BussinessUnits.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads Devices from the response string. Elements that the class marks as required must be
	 * present, even though unknown ones are skipped.
	 */
	public static Devices deDevicesSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Devices.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Turns the XML into Employees. A caller must catch the checked Exception; there is no null
	 * return on failure.
	 */
	public static Employees deEmployeeSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Employees.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Produces ComplainTypes from the string. The logging step does not swallow the error; the
	 * exception is always rethrown after it.
	 */
	public static ComplainTypes deComplainTypesSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ComplainTypes.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reads Complains. It shares the pattern of ComplainTypes above but selects a different
	 * mapping through its class literal.
	 */
	public static Complains deComplainsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Complains.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises CheckWorks leniently. A new object comes back on each successful call.
	 */
	public static CheckWorks deCheckWorksSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(CheckWorks.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns Examines, which is a different class from the ExamineInfos read earlier, so the two
	 * readers are not interchangeable.
	 */
	public static Examines deExamineCheckSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Examines.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds MeterBoxs from the XML. Unknown elements are dropped, and malformed text leads to a
	 * logged and rethrown exception.
	 */
	public static MeterBoxs deMeterBoxsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MeterBoxs.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the response onto MaintainPlanData. The spelling in the method name does not matter;
	 * the class literal decides the result type.
	 */
	public static MaintainPlanData deMaintianPlanSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MaintainPlanData.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a Head object. Failures are logged under the shared tag and rethrown with only the
	 * message text.
	 */
	public static Head deHeadSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Head.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises ServiceOntimes. Extra fields in the response are tolerated because strict is
	 * false.
	 */
	public static ServiceOntimes deServiceOntimesSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ServiceOntimes.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Returns ServiceAttitudes parsed from the string, with the same log-then-rethrow handling as
	 * its neighbours.
	 */
	public static ServiceAttitudes deServiceAttitudesSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ServiceAttitudes.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads AccepterResultBills. Each call creates and discards its own Persister.
	 */
	public static AccepterResultBills deAccepterResultSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(AccepterResultBills.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Produces AddressResultBills from the XML. The caller gets a checked Exception on any parse
	 * or mapping failure.
	 */
	public static AddressResultBills deAddressResultSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(AddressResultBills.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds a ResponseResult. This is a separate class from the Result returned by the
	 * single-argument deSerialize, and this reader logs the failure where that one does not.
	 */
	public static ResponseResult deResponseResultSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ResponseResult.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a LoginTokenBean. The name lacks the de prefix used elsewhere, but the method
	 * deserialises like the others and rethrows on failure.
	 */
	public static LoginTokenBean LoginTokenResultSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(LoginTokenBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises MeterOCR from the response. Unknown nodes are skipped, so only the fields the
	 * bean declares are filled.
	 */
	public static MeterOCR deMeterOCRSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MeterOCR.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns TextOCR parsed leniently. It differs from the MeterOCR reader only in the class it
	 * maps.
	 */
	public static TextOCR deTextOCRSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(TextOCR.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reads a DecoBill. Despite the ResponseDecoBill wording in the name, the result is a
	 * DecoBill.
	 */
	public static DecoBill deResponseDecoBillSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DecoBill.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Maps the XML onto DoorsAuthPoolBean. The failure message is logged under the shared tag and
	 * then rethrown.
	 */
	public static DoorsAuthPoolBean deDoorsAuthPoolBeanSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DoorsAuthPoolBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Deserialises an EvaluationBean. Each successful call returns a new instance built from the
	 * given text alone.
	 */
	public static EvaluationBean deEvaluationBeanSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(EvaluationBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Builds a TrainingListBean. Required elements must be present, while elements the class does
	 * not declare are ignored.
	 */
	public static TrainingListBean deTrainingListBeanSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(TrainingListBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reads DecorateInfo from the string with the lenient, logged, rethrowing pattern.
	 */
	public static DecorateInfo deDecorateInfoSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DecorateInfo.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Returns HouseListsBean, even though the method name carries an Equipment prefix. The class
	 * literal alone decides the mapping.
	 */
	public static HouseListsBean deEquipmentHouselistsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(HouseListsBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Deserialises ShouldAmount. It is a different class from ShouldAmountListsBean, which is read
	 * by a reader further down.
	 */
	public static ShouldAmount deEquipmentShouldAmountSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ShouldAmount.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Maps the response onto ForeListBean. Unknown elements are skipped under strict false.
	 */
	public static ForeListBean deEquipmentForeListSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ForeListBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reads ShouldAmountListsBean. Use it when the response holds the list form, and the
	 * ShouldAmount reader above for the other form.
	 */
	public static ShouldAmountListsBean deEquipmentShouldAmountListsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ShouldAmountListsBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Produces TradeRecordLists. On failure the message is logged and a plain Exception is thrown
	 * with that message only.
	 */
	public static TradeRecordLists deEquipmentTradeRecordListsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(TradeRecordLists.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Deserialises MerchantNoLists from the string. A new Persister is used for this call alone.
	 */
	public static MerchantNoLists deEquipmentMerchantNoListsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MerchantNoLists.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Returns TypeListsBean. The Equipment prefix in the name does not change which class is read.
	 */
	public static TypeListsBean deEquipmentTypelistsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(TypeListsBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reads WorkFlowDefs. Lenient matching lets the response carry elements the bean does not
	 * declare.
	 */
	public static WorkFlowDefs deEquipmentWorkFlowDefsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(WorkFlowDefs.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Builds CustomFields from the XML. The caller must handle the checked Exception, since this
	 * reader never returns null on failure.
	 */
	public static CustomFields deEquipmentCustomFieldsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(CustomFields.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Deserialises FeeBeforeLists. It is distinct from FeeBeforeBean, which is read by
	 * deEquipmentFeeBeforeAmountSerialize further down.
	 */
	public static FeeBeforeLists deEquipmentFeeBeforeListsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(FeeBeforeLists.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reads EquipHistoryLists. Failures are logged at error priority and rethrown with their
	 * message text.
	 */
	public static EquipHistoryLists deEquipHistoryListsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(EquipHistoryLists.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Maps the text onto WfWorkflowBeans. The class is different from the WorkFlowDefs read a few
	 * methods earlier.
	 */
	public static WfWorkflowBeans deEquipmentWfWorkflowsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(WfWorkflowBeans.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Returns a MonthRuleBean parsed leniently from the string.
	 */
	public static MonthRuleBean deEquipmentMonthRuleSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MonthRuleBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Deserialises a FeeCodeBean. Each call builds a new object, so results from earlier calls are
	 * never reused.
	 */
	public static FeeCodeBean deEquipmentFeeCodeSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(FeeCodeBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reads a FeeListBean. Required elements must exist, while unknown ones are skipped.
	 */
	public static FeeListBean deEquipmentFeeListSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(FeeListBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Produces a JeezH5InfoBean from the XML with the shared log-and-rethrow handling.
	 */
	public static JeezH5InfoBean deEquipmentJeezH5InfoSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(JeezH5InfoBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Builds an EquipmentDetail. The DetailData wording in the name does not change the result
	 * type, which comes from the class literal.
	 */
	public static EquipmentDetail deEquipmentDetailDataSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(EquipmentDetail.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reads the plural MaintainUndealDatas. The next reader maps the singular MaintainUndealData,
	 * so the caller must match the reader to the response shape.
	 */
	public static MaintainUndealDatas deMaintainUndealDatasSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MaintainUndealDatas.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Returns a single MaintainUndealData. Passing a response shaped for the plural class would
	 * not give a list here, and a required element missing from it would fail.
	 */
	public static MaintainUndealData deMaintainUndealDataSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(MaintainUndealData.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Deserialises FeeBeforeBean, the counterpart of FeeBeforeLists above, with lenient matching.
	 */
	public static FeeBeforeBean deEquipmentFeeBeforeAmountSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(FeeBeforeBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads Announces. It differs from AnnounceDetails and AnnounceAccessories, which have their
	 * own readers below.
	 */
	public static Announces deAnnounceSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Announces.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the XML onto ProgramCodes. Failures are logged under the shared tag, then rethrown.
	 */
	public static ProgramCodes deProgramCodeSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ProgramCodes.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises DeviceDetailBeans. It is a different class from DeviceDetailItemBean and
	 * DeviceDetailScanBean, which are read separately.
	 */
	public static DeviceDetailBeans deDeviceDetailSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DeviceDetailBeans.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns DeviceDetailScanBean. The ByScan wording in the method name does not affect how the
	 * text is parsed.
	 */
	public static DeviceDetailScanBean deDeviceByScanDetailSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DeviceDetailScanBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads ScanProblemRecordListBean from the response. Unknown elements are ignored because
	 * strict is false.
	 */
	public static ScanProblemRecordListBean deScanProblemRecordListSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ScanProblemRecordListBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Produces a RepairDetailEquipBean. It is a separate class from the RepairDetailBean read a
	 * few methods below.
	 */
	public static RepairDetailEquipBean deDetailEquipSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(RepairDetailEquipBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises a DeviceDetailItemBean with the same lenient, logged, rethrowing handling.
	 */
	public static DeviceDetailItemBean deDeviceDetailItemSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(DeviceDetailItemBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a RepairDetailBean. A new Persister per call keeps this reader independent of the
	 * others.
	 */
	public static RepairDetailBean deRepairDetailSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(RepairDetailBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the text onto a ProblemBean. The caller receives a checked Exception carrying only the
	 * message on failure.
	 */
	public static ProblemBean deProblemBeanSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ProblemBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns a ScanProblemInfoBean. Elements that the class marks as required must be present for
	 * read to succeed.
	 */
	public static ScanProblemInfoBean deScanProblemInfoSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ScanProblemInfoBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises TakeOverBaseData leniently from the string.
	 */
	public static TakeOverBaseData deTakeOverBaseDataSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(TakeOverBaseData.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads UndertakeChecks. This is a different class from the UndertakeBeans read by
	 * deSerializeUndertakeCheckList near the top, and this reader logs its failures while that one
	 * does not.
	 */
	public static UndertakeChecks deUndertakeChecksSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(UndertakeChecks.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds Accessories from the XML. Failures go to the log at error priority before being
	 * rethrown.
	 */
	public static Accessories deAccessoriesSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Accessories.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns ProblemTypes. The abbreviation in the method name does not change the class that is
	 * read.
	 */
	public static ProblemTypes deProbTypesSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ProblemTypes.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises Journals. The item-level JournalItems class has its own reader,
	 * deJournalDetailsSerialize.
	 */
	public static Journals deJournalSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Journals.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads WorkLogs from the response. Unknown elements are skipped under lenient matching.
	 */
	public static WorkLogs deWorkLogSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(WorkLogs.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the XML onto TiaoBans. The follow-up class AfterTiaoBanItems is read by a separate
	 * method below.
	 */
	public static TiaoBans deTiaoBansSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(TiaoBans.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns OvertimeTypes. It is distinct from OvertimeApplys, which has its own reader.
	 */
	public static OvertimeTypes deOvertimeTypeSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(OvertimeTypes.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises ForloughItems. The spelling differs between the method name and the class, but
	 * the class literal decides what is read.
	 */
	public static ForloughItems deForlounghItemSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ForloughItems.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads AfterTiaoBanItems with the shared log-and-rethrow handling.
	 */
	public static AfterTiaoBanItems deAfterTiaoBanItemsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(AfterTiaoBanItems.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds OvertimeApplys from the string. A new Persister is created for each call.
	 */
	public static OvertimeApplys deOvertimeApplySerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(OvertimeApplys.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads the plural VacationApplies. For a single VacationApply use
	 * deVacationApplyItemSerialize, which maps a different class.
	 */
	public static VacationApplies deVacationApplySerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(VacationApplies.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns one VacationApply. Its mapping differs from the plural class, so each response must
	 * go to the reader that matches its shape.
	 */
	public static VacationApply deVacationApplyItemSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(VacationApply.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Deserialises ActionInfo. Unknown nodes are ignored, and required ones must be present.
	 */
	public static ActionInfo deActionInfoSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(ActionInfo.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads CultrueDegrees. The class name is spelled as declared, and the method name follows it.
	 */
	public static CultrueDegrees deCultrueDegreeSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(CultrueDegrees.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the text onto Messages. Failures are logged and rethrown with the message only.
	 */
	public static Messages deMessageSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Messages.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns AnnounceDetails, the detail-level class kept separate from Announces.
	 */
	public static AnnounceDetails deAnnounceDetailsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(AnnounceDetails.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Produces JournalItems. The Details wording in the method name does not change the result
	 * type.
	 */
	public static JournalItems deJournalDetailsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(JournalItems.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises VacationItems. The Details wording in the name is not what decides the class;
	 * the class literal is.
	 */
	public static VacationItems deVacationDetailsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(VacationItems.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads EmailDetails. It is kept separate from Emails, which has its own reader below.
	 */
	public static EmailDetails deEmailDetailsSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(EmailDetails.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns Emails parsed leniently from the response string.
	 */
	public static Emails deEmailSerialize(String str) throws Exception{
		Serializer serizlizer= new Persister();
		try {
			return serizlizer.read(Emails.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds InspectionUsers. Each call returns a new object built from the text it was given.
	 */
	public static InspectionUsers deInspectionUsersSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(InspectionUsers.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises InspectionResultDatas. The Users wording in the method name does not change the
	 * class that is read.
	 */
	public static InspectionResultDatas deInspectionResultDatasUsersSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(InspectionResultDatas.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reads SysUsers. It is a separate class from Users1, which is read near the end of the class.
	 */
	public static SysUsers deSysUsersSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(SysUsers.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Returns AddressGroups. The ListGroup wording in the method name maps to this class.
	 */
	public static AddressGroups deAddressListGroupSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(AddressGroups.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Maps the XML onto AddressLists, which is kept separate from the AddressGroups read just
	 * above.
	 */
	public static AddressLists deAddressListsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(AddressLists.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads RelatedOrgGroups. Unknown elements are skipped because strict is false.
	 */
	public static RelatedOrgGroups deRelatedOrgGroupSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RelatedOrgGroups.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises RelatedOrgs, which is kept separate from RelatedOrgGroups above.
	 */
	public static RelatedOrgs deRelatedOrgsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RelatedOrgs.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Returns Notifications. Any failure is logged at error priority and rethrown.
	 */
	public static Notifications deNotificationsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Notifications.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads MyCalendars from the string with lenient matching.
	 */
	public static MyCalendars deMyCalendarsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(MyCalendars.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds AnnounceAccessories, kept separate from the general Accessories read earlier.
	 */
	public static AnnounceAccessories deAnnounceAccessoriesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(AnnounceAccessories.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises BaseItems. A new Persister per call means the result is built only from this
	 * call's text.
	 */
	public static BaseItems deBaseItemsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(BaseItems.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads ServiceTolls. The caller must handle the checked Exception this reader throws on
	 * failure.
	 */
	public static ServiceTolls deServiceTollsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ServiceTolls.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the XML onto Satisfactions with the shared log-and-rethrow handling.
	 */
	public static Satisfactions deSatisfactionsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Satisfactions.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns ReviewModes. Elements the class does not declare are ignored.
	 */
	public static ReviewModes deReviewModesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ReviewModes.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises Publicitys. The class name is used exactly as declared.
	 */
	public static Publicitys dePublicitysSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Publicitys.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads Acceptances. Required elements must appear, or read throws and the message is logged.
	 */
	public static Acceptances deAcceptancesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Acceptances.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds a DeductionSUMBean. The method name has no de prefix, but the method parses like the
	 * others and rethrows on failure.
	 */
	public static DeductionSUMBean DeductionSUMBeanSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(DeductionSUMBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns Affixs parsed from the response string.
	 */
	public static Affixs deAffixsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Affixs.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	

	/**
	 * Deserialises SourceRecords leniently. A new object is returned on each successful call.
	 */
	public static SourceRecords deSourceRecordsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(SourceRecords.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads TiaoXius, which is kept separate from TiaoBans, with the same handling.
	 */
	public static TiaoXius deTiaoXiusSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(TiaoXius.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the text onto OutWorks. The failure message is logged under the shared tag.
	 */
	public static OutWorks deOutWorksSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(OutWorks.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns TravelApplies. Unknown elements in the response are skipped.
	 */
	public static TravelApplies deTravelAppliesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(TravelApplies.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads InspectionPointsFree. Any exception becomes a plain Exception holding only its
	 * message.
	 */
	public static InspectionPointsFree deInspectionPointsFreeSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(InspectionPointsFree.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises SoftwareUpgrade. Lenient matching lets newer response fields pass without
	 * breaking the read.
	 */
	public static SoftwareUpgrade deSoftwareUpgradeSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(SoftwareUpgrade.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds a UserLogin from the XML. It is a different class from the LoginTokenBean read
	 * earlier.
	 */
	public static UserLogin deUserLoginSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(UserLogin.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads Opinions. It is distinct from GetOneNewsAndOpinions, which has its own reader below.
	 */
	public static Opinions deOpinionsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Opinions.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns an InspectionInfobean. The Get wording in the method name has no effect on parsing.
	 */
	public static InspectionInfobean deGetInspectionInfoSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(InspectionInfobean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises a JiabanInfoBean with lenient matching and logged rethrows.
	 */
	public static JiabanInfoBean deJiabanInfoBeanSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(JiabanInfoBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads GetOneNewsAndOpinions. The doubled s in the method name does not change the class that
	 * is read.
	 */
	public static GetOneNewsAndOpinions deGetOneNewsAndOpinionssSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(GetOneNewsAndOpinions.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the XML onto NotiCount. A new Persister is created for this call.
	 */
	public static NotiCount deNotiCountSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(NotiCount.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns a MyWorkBean. It is separate from MyWorkContent, which is read just below.
	 */
	public static MyWorkBean deMyWorkBeanSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(MyWorkBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises AttendanceData. Unknown elements are ignored, and required ones are still
	 * enforced.
	 */
	public static AttendanceData deAttendanceDataSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(AttendanceData.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads MyWorkContent. Failures are logged at error priority and rethrown.
	 */
	public static MyWorkContent deMyWorkContentSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(MyWorkContent.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds Materials from the response text.
	 */
	public static Materials deMaterialsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Materials.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns Trees parsed leniently. Each call gives a new object.
	 */
	public static Trees deTreesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Trees.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads LicenseBorrows. The matching return reader is deLicenseReturnSerialize, which maps
	 * LicenseReturns.
	 */
	public static LicenseBorrows deLicenseBorrowSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(LicenseBorrows.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises LicenseReturns with the same log-and-rethrow handling as the borrow reader.
	 */
	public static LicenseReturns deLicenseReturnSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(LicenseReturns.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
		
	/**
	 * Reads Licenses, which is kept separate from the borrow and return classes above.
	 */
	public static Licenses deLicensesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Licenses.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns BookBorrows. Unknown elements in the XML are skipped.
	 */
	public static BookBorrows deBookBorrowSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(BookBorrows.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
		
	
	/**
	 * Maps the text onto Books. Any exception is rethrown with its message only.
	 */
	public static Books deBooksSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Books.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises FileTranss. The class name is used exactly as declared.
	 */
	public static FileTranss deFileTranssSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(FileTranss.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads Rooms. It is distinct from RoomInfoes and RoomsByCustomers, which have their own
	 * readers.
	 */
	public static Rooms deRoomsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Rooms.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns DoorListenItemBeans, whatever the method name suggests. The class literal alone
	 * selects the mapping.
	 */
	public static DoorListenItemBeans deOpenDoorGetBlueSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(DoorListenItemBeans.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads ConfigurationBeans. The List wording in the method name maps to this class.
	 */
	public static ConfigurationBeans deConfigurationListSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ConfigurationBeans.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises PersionnelRelationBean with lenient matching.
	 */
	public static PersionnelRelationBean dePersionnelRelationSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(PersionnelRelationBean.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds MobilePhoneApiBeans. A failure is logged and a plain Exception is thrown in its
	 * place.
	 */
	public static MobilePhoneApiBeans deMobilePhoneApiSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(MobilePhoneApiBeans.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads RoomCustmerOrgs. The name's spelling matches the class it reads.
	 */
	public static RoomCustmerOrgs deRoomCustmerOrgSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RoomCustmerOrgs.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns Buildings, even though the method name refers to something else. Callers get a
	 * Buildings instance.
	 */
	public static Buildings deRoomCustmerCommunitySerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Buildings.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises RoomsByCustomers, the counterpart of the CustomersByRooms reader below.
	 */
	public static RoomsByCustomers deRoomsByCustomerSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RoomsByCustomers.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads CustomersByRooms. It is a separate class from RoomsByCustomers, so the two readers are
	 * not interchangeable.
	 */
	public static CustomersByRooms deCustomersByRoomSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(CustomersByRooms.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the XML onto BussinessManages, which is distinct from the BussinessUnits read earlier.
	 */
	public static BussinessManages deBussinessManagesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(BussinessManages.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns CustomerTraces parsed from the response string.
	 */
	public static CustomerTraces deCustomerTracesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(CustomerTraces.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Deserialises ContentValueList. Unknown elements are dropped under strict false.
	 */
	public static ContentValueList deContentValueListSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ContentValueList.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a WareHouseBill. Failures are logged under the shared tag and rethrown.
	 */
	public static WareHouseBill deWareHouseBillSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(WareHouseBill.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns GetWHQtyList. The Entity wording in the method name does not change the class that
	 * is read.
	 */
	public static GetWHQtyList deWHQtyEntitySerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(GetWHQtyList.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises LastMeter. Each call uses its own Persister and returns a new object.
	 */
	public static LastMeter deLastMeterSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(LastMeter.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads Users1, a class separate from SysUsers, with the same handling.
	 */
	public static Users1 deUsers1Serialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Users1.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds Positions from the XML with lenient matching.
	 */
	public static Positions dePositionSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Positions.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns RoomInfoes. This is a different class from Rooms, read above.
	 */
	public static RoomInfoes deRoomInfoSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RoomInfoes.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises FamilyMembers. Required elements must be present for read to succeed.
	 */
	public static FamilyMembers deFamilyMembersSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(FamilyMembers.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Reads a CustomerServiceBill. The detail-level ServiceBillDetail has its own reader below.
	 */
	public static CustomerServiceBill deCustomerServiceBillSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(CustomerServiceBill.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns a CustomerProtestBill. Its detail-level ProtestBillDetail is read separately.
	 */
	public static CustomerProtestBill deCustomerProtestBillSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(CustomerProtestBill.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises ProtestServiceCount with logged and rethrown failures.
	 */
	public static ProtestServiceCount deProtestServiceCountSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ProtestServiceCount.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads ServiceBillDetail, which is kept separate from the bill-level CustomerServiceBill.
	 */
	public static ServiceBillDetail deServiceBillDetailSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ServiceBillDetail.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Maps the text onto ProtestBillDetail, which is kept separate from CustomerProtestBill.
	 */
	public static ProtestBillDetail deProtestBillDetailSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ProtestBillDetail.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Returns a ScanEntity parsed leniently from the response.
	 */
	public static ScanEntity deScanEntitySerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ScanEntity.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads BarCodeItems. Unknown elements are ignored.
	 */
	public static BarCodeItems deBarCodeItemsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(BarCodeItems.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises RelatedCountInfo. It is a different class from the PointRelatedCount read next.
	 */
	public static RelatedCountInfo deRelatedCountInfoSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RelatedCountInfo.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads PointRelatedCount with the shared log-and-rethrow handling.
	 */
	public static PointRelatedCount dePointRelatedCountSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(PointRelatedCount.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns Maintain_Plan. It is separate from MaintainPlanData, which is read by
	 * deMaintianPlanSerialize.
	 */
	public static Maintain_Plan deMaintain_PlanSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Maintain_Plan.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises a MaintainRecord. Each call gives a new object built from its own text.
	 */
	public static MaintainRecord deMaintainRecordSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(MaintainRecord.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Reads an EquipCheckRecord. Failures are logged at error priority and rethrown.
	 */
	public static EquipCheckRecord deEquipCheckRecordSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(EquipCheckRecord.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds a RepairRecord with lenient matching of unknown elements.
	 */
	public static RepairRecord deRepairRecordSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RepairRecord.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns a ScanRecord parsed from the response string.
	 */
	public static ScanRecord deScanRecordSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ScanRecord.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Reads RepairAndLevelType. It is a different class from RepairTypeAndLevelType, read next, so
	 * callers must pick the one the response fits.
	 */
	public static RepairAndLevelType deRepairAndLevelTypeSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RepairAndLevelType.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises RepairTypeAndLevelType with the same handling as its neighbour above.
	 */
	public static RepairTypeAndLevelType deRepairTypeAndLevelTypeSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RepairTypeAndLevelType.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a DeviceInfoDetail. Required elements must be present, while unknown ones are skipped.
	 */
	public static DeviceInfoDetail deDeviceInfoDetailSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(DeviceInfoDetail.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns Properties_Importances, using the class name with its underscore exactly as
	 * declared.
	 */
	public static Properties_Importances deProperties_ImportancesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Properties_Importances.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises SeverityLevels. Any exception is logged and rethrown with only its message.
	 */
	public static SeverityLevels deSeverityLevelsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(SeverityLevels.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a TimeStamp from the response text.
	 */
	public static TimeStamp deTimeStampSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(TimeStamp.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns the plural Issues. The single Issue is read by deCheckItemIssueSerialize, which maps
	 * a different class.
	 */
	public static Issues deCheckItemIssuesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Issues.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads one Issue. Passing it a document shaped for Issues gives no list, and a required
	 * element missing from it fails.
	 */
	public static Issue deCheckItemIssueSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Issue.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises ReCheckItems. Note the capital C, which differs from the RecheckIssue classes
	 * below.
	 */
	public static ReCheckItems deReCheckItemsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ReCheckItems.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads the plural RecheckIssues. The single form has its own reader next.
	 */
	public static RecheckIssues deRecheckIssuesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RecheckIssues.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns one RecheckIssue parsed leniently.
	 */
	public static RecheckIssue deRecheckIssueSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RecheckIssue.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises ParentCJItem. The class name is used exactly as declared.
	 */
	public static ParentCJItem deParentCJItemSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ParentCJItem.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads ParentADevice with the shared log-and-rethrow handling.
	 */
	public static ParentADevice deParentADeviceSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ParentADevice.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns IssueData. It is a separate class from Issue and Issues.
	 */
	public static IssueData deIssueDataSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(IssueData.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads ReferenceForms. Unknown elements in the XML are ignored.
	 */
	public static ReferenceForms deReferenceFormsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ReferenceForms.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises CommonItems. A new Persister serves this call only.
	 */
	public static CommonItems deCommonItemsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(CommonItems.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns TimeMachines parsed from the response string.
	 */
	public static TimeMachines deTimeMachinesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(TimeMachines.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads HistoryRecords. Failures are logged under the shared tag.
	 */
	public static HistoryRecords deHistoryRecordsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(HistoryRecords.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises PlanManages with lenient matching.
	 */
	public static PlanManages dePlanManagesSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(PlanManages.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns StatisticsDataItem, whatever the shorter method name suggests.
	 */
	public static StatisticsDataItem deStatisticsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(StatisticsDataItem.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads RecordStatusItem. Required elements must be present.
	 */
	public static RecordStatusItem deRecordStatusSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(RecordStatusItem.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises PlanCompletion. Each call returns a new object.
	 */
	public static PlanCompletion dePlanCompletionSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(PlanCompletion.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads MaintainItems. Any exception is rethrown with its message only.
	 */
	public static MaintainItems deMaintainItemsSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(MaintainItems.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns Orgs. The AndDept wording in the method name maps to this one class.
	 */
	public static Orgs deOrgAndDeptSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(Orgs.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads a single ExpressInfo. The plural ExpressInfos has its own reader, so each response
	 * must go to the reader that matches its shape.
	 */
	public static ExpressInfo deExpressInfoSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ExpressInfo.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Deserialises the plural ExpressInfos with the same handling as the single form.
	 */
	public static ExpressInfos deExpressInfosSerialize(String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			return serizlizer.read(ExpressInfos.class, str, false);
		} catch (Exception e) {
			Log.e("jeez", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Reads any class chosen at run time and casts the result to the caller's type T. Because
	 * generics are erased, the cast is not checked here; a mismatch between classType and T throws
	 * ClassCastException at the caller's assignment, outside this try block. Failures inside read
	 * are logged under the method's own name as tag and rethrown.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deCommonDataSerialize(Class<?> classType,String str) throws Exception{
		Serializer serizlizer = new Persister();
		try {
			// With strict false, unknown elements are skipped for whatever class is passed. The
			// unchecked cast only tells the compiler the type; it checks nothing at run time.
			return (T) serizlizer.read(classType, str, false);
		} catch (Exception e) {
			// This is the only reader that logs under a tag other than the shared one, so its
			// failures are easy to separate in the log.
			Log.e("deCommonDataSerialize", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
}
