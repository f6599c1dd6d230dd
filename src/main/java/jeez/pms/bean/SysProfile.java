/*
 * Holds a system profile that the Simple XML framework reads from and writes to XML. The class
 * maps to a SysProfile root element, and each annotated field maps to one child element with the
 * given tag name. Every element is optional, so a tag missing from the XML leaves its field at the
 * Java initializer, or at 0, false or null where no initializer is given. Simple reads and writes
 * the annotated fields directly, so the getters and setters serve the rest of the program and play
 * no part in parsing. Most accessors pass the field through unchanged; getCockpitChartUrl
 * URL-decodes on every read, and the LateFeeSubmitMode pair adds boxed overloads.
 */
package jeez.pms.bean;

import java.net.URLDecoder;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SysProfile")
public class SysProfile {
	/**
	 * The five type codes are plain ints with no initializer, so a profile that omits any of these
	 * tags yields 0 for it. No code here checks their range.
	 */
	@Element(name = "CType", required = false)
	private int CType;					//类型
	@Element(name = "EType", required = false)
	private int EType;
	@Element(name = "MType", required = false)
	private int MType;
	@Element(name = "AType", required = false)
	private int AType;
	@Element(name = "EIType", required = false)
	private int EIType;
	/**
	 * Plain int read straight from the BackOpinion tag. An absent tag leaves 0, and nothing here
	 * maps the number to a meaning.
	 */
	@Element(name = "BackOpinion", required = false)
	private int BackOpinion;
	/**
	 * Has no initializer, so a missing ImageUploadLimit tag gives 0. The setter takes any int,
	 * including negatives, without a check.
	 */
	@Element(name = "ImageUploadLimit",required = false)
	private int ImageUploadLimit;
	/**
	 * Plain int with 0 as the absent value. Callers that treat the number as a period length see 0
	 * when the server sends nothing.
	 */
	@Element(name = "ClearPeriod", required = false)
	private int ClearPeriod;
	/**
	 * Generic int flag with 0 as the absent value. Its meaning lives with the callers, not in this
	 * class.
	 */
	@Element(name = "Flag", required = false)
	private int Flag;
	/**
	 * Unlike most String fields further down, this one has no initializer. A profile without a
	 * Right tag therefore makes getRight return null, not an empty string, so callers must handle
	 * null.
	 */
	@Element(name = "Right", required = false)
	private String Right;
	/**
	 * The explicit 0 matches Java's default for a double, so an absent HoursDay tag and an
	 * explicit 0 read back the same.
	 */
	@Element(name = "HoursDay", required = false)
	private double HoursDay = 0;
	@Element(name = "EmployeeListOrderBy", required = false)//员工列表排序
	private int EmployeeListOrderBy = 1;
	/**
	 * Defaults to 4 when the tag is absent. A profile that sends 0 overrides this, because Simple
	 * overwrites the initializer with any value it finds.
	 */
	@Element(name = "DecimalPlaces", required = false )
	private int DecimalPlaces = 4;
	@Element(name = "IsShowPayslip", required = false)
	private boolean IsShowPayslip = false;
	@Element(name = "IsRecheckMarkPhoto", required = false)
	private boolean IsRecheckMarkPhoto = false;
	@Element(name = "IsRecheckQuesClassOne", required = false)
	private boolean IsRecheckQuesClassOne = false;
	/**
	 * Starts as true, unlike most flags here, so an absent tag means altering is allowed. This
	 * boolean is separate from the int CanAlterServiceComments below, which has its own tag, and
	 * each has its own accessors.
	 */
	@Element(name = "IsCanAlterServiceComments" , required = false)
	private boolean IsCanAlterServiceComments = true;
	@Element(name = "IsScanAllowJump" , required = false)
	private boolean IsScanAllowJump = true;
	/**
	 * Int read from a different tag than IsCanAlterServiceComments above. Setting one never
	 * changes the other, even though both are reached through setCanAlterServiceComments
	 * overloads.
	 */
	@Element(name = "CanAlterServiceComments" , required = false)
	private int CanAlterServiceComments = 0;
	/**
	 * Defaults to 0, so the absence of a KaoqinDistance tag and an explicit 0 cannot be told apart
	 * by callers.
	 */
	@Element(name = "KaoqinDistance", required = false)
	private int KaoqinDistance = 0;
	@Element(name = "IsShowAdvanceChargeDateTime", required = false)
	private boolean IsShowAdvanceChargeDateTime = false;
	@Element(name = "IsCheckGradeTerm", required = false)
	private boolean IsCheckGradeTerm = false;
	@Element(name = "IsCashierQR", required = false)
	private boolean IsCashierQR = false;
	@Element(name = "IsOpenPollingPhotograph", required = false)//是否开启巡线拍照
	private boolean IsOpenPollingPhotograph = false;
	@Element(name = "IsUseBluetPrinter", required = false)
	private boolean IsUseBluetPrinter = false;
	@Element(name = "NewMobileAttendance", required = false)
	private boolean NewMobileAttendance = false;
	/**
	 * The tag is IsLeaveDetailsSpecialization while the field drops the Is prefix. Renaming the
	 * field in Java is harmless, but renaming the tag would stop existing XML from filling it.
	 */
	@Element(name = "IsLeaveDetailsSpecialization", required = false)
	private boolean LeaveDetailsSpecialization = false;
	@Element(name = "IsFurloughStartDate", required = false)
	private boolean IsFurloughStartDate = false;
	@Element(name = "IsHideCustomerServiceSuspend", required = false)
	private boolean IsHideCustomerServiceSuspend = false;
	@Element(name = "IsReceiveNodeAttachmentRequired", required = false)
	private boolean IsReceiveNodeAttachmentRequired = false;
	@Element(name = "IsAutoFillHouseIDcAndDesc", required = false)
	private boolean IsAutoFillHouseIDcAndDesc = false;
	@Element(name = "IsFastDispatching", required = false)
	private boolean IsFastDispatching = false;
	@Element(name = "IsPreparerFilter" , required = false)
	private boolean IsPreparerFilter = false;
	@Element(name = "IsOpenSubsectionType",required = false)
	private boolean IsOpenSubsectionType = false;
	/**
	 * Initialized to true, so SMS sending counts as allowed unless the profile sends an explicit
	 * false.
	 */
	@Element(name = "IsAllowSendSMS",required = false)
	private boolean IsAllowSendSMS = true;
	@Element(name = "IsEnableApproverOrg",required = false)
	private boolean IsEnableApproverOrg = false;
	/**
	 * Starts as an empty string rather than null, so getAgreementVersion returns "" when the tag
	 * is missing.
	 */
	@Element(name = "AgreementVersion",required = false)
	private String AgreementVersion = "";
	/**
	 * These three ints each start at 0, and Simple replaces that only when the matching tag is
	 * present.
	 */
	@Element(name = "InspectionUploadPicture" ,required=false)
	private int InspectionUploadPicture = 0;
	@Element(name = "InspectionLineErrSumbit" ,required=false)
	private int InspectionLineErrSumbit = 0;
	@Element(name = "AutoLoginOutTime" ,required=false)
	private int AutoLoginOutTime = 0;
	@Element(name = "CusServiceBeginTimeLock",required = false)
	private boolean CusServiceBeginTimeLock = false;
	@Element(name = "GoneMeterRead",required = false)
	private boolean GoneMeterRead = false;
	/**
	 * Read from the EquipScanPositionScope tag, though the field and its accessors use the name
	 * InspectionDistance. The initializer 50 survives when the tag is absent, so a profile without
	 * it yields 50, not 0.
	 */
	@Element(name = "EquipScanPositionScope",required = false)
	private int InspectionDistance = 50;
	@Element(name = "MeterImageOcr",required = false)
	private boolean MeterImageOcr = false;
	@Element(name = "ScanBillImageOcr",required = false)
	private boolean ScanBillImageOcr = false;
	@Element(name = "BaoyangTakePhoto",required = false)
	private boolean BaoyangTakePhoto = false;
	@Element(name = "IsBillTransferOrgRight",required = false)
	private boolean IsBillTransferOrgRight = false;
	/**
	 * Starts as true, so the self-check display is on by default and only an explicit false turns
	 * it off.
	 */
	@Element(name = "IsCustomerServiceShowSelfCheck",required = false)
	private boolean IsCustomerServiceShowSelfCheck = true;
	@Element(name = "IsClosePreservationCheck",required = false)
	private boolean IsClosePreservationCheck = false;
	/**
	 * IsFinishBack and IsSaveAddMaintainImage both default to true. A missing tag therefore
	 * enables each feature rather than disabling it.
	 */
	@Element(name = "IsFinishBack",required = false)
	private boolean IsFinishBack = true;
	@Element(name = "IsSaveAddMaintainImage",required = false)
	private boolean IsSaveAddMaintainImage = true;
	@Element(name = "ServiceTypeDefaultIsNull",required = false)
	private boolean ServiceTypeDefaultIsNull = false;
	@Element(name = "ServiceCloseRelationEquipment",required = false)
	private boolean ServiceCloseRelationEquipment = false;
	/**
	 * Boolean with false as the absent value. Like the other flags, its setter writes through
	 * without a check.
	 */
	@Element(name = "ShareWholeBill",required = false)
	private boolean ShareWholeBill = false;
	//结算单关闭 是否选择决算逻辑  ( 0=全部，1=选择决算 )
	@Element(name = "OutstandingFeeCloseOptional",required = false)
	private boolean OutstandingFeeCloseOptional = false;
	
	/**
	 * Holds a comma-separated list that defaults to "1,2,3" when the tag is absent. Nothing in
	 * this class splits or validates it; callers receive the raw string.
	 */
	@Element(name = "ServiceDetailedMode",required = false)
	private String ServiceDetailedMode = "1,2,3";
	//是否显示工单/保养/巡检--表内材料单价
	@Element(name = "IsShowMaterialUnitPrice",required = false)
	private boolean IsShowMaterialUnitPrice = false;
	//表具读数是否识别
	@Element(name = "MeterImageOcrPhoto",required = false)
	private boolean MeterImageOcrPhoto = false;
	//电子发票识别
	@Element(name = "ScanBillImageOcrPhoto",required = false)
	private boolean ScanBillImageOcrPhoto = false;
	
	//客服意见
	@Element(name = "IsCustomerServiceFeedback",required = false)
	private boolean IsCustomerServiceFeedback = false;
	//是否显示交费记录
	@Element(name = "IsOtherMonthlyQuery",required = false)
	private boolean IsOtherMonthlyQuery = false;

	/**
	 * These H5 page addresses each default to an empty string. An absent tag therefore gives ""
	 * rather than null, and nothing here decodes or validates them.
	 */
	@Element(name = "FKTXCLH5URL",required = false)
	private String FKTXCLH5URL = "";

	@Element(name = "FYBXDH5URL",required = false)
	private String FYBXDH5URL = "";

	@Element(name = "CLFBXDH5URL",required = false)
	private String CLFBXDH5URL = "";

	@Element(name = "YFDH5URL",required = false)
	private String YFDH5URL = "";

	@Element(name = "YFRKDH5URL",required = false)
	private String YFRKDH5URL = "";

	@Element(name = "YFCKDH5URL",required = false)
	private String YFCKDH5URL = "";

	/**
	 * SBBYURL and SBWXURL follow the same empty-string default and are returned exactly as stored.
	 */
	@Element(name = "SBBYURL",required = false)
	private String SBBYURL = "";

	@Element(name = "SBWXURL",required = false)
	private String SBWXURL = "";

	/**
	 * The XML tag is ZYXJ while the field and its accessors say ZYXJURL. The tag name must stay
	 * ZYXJ to read existing profiles.
	 */
	@Element(name = "ZYXJ",required = false)
	private String ZYXJURL = "";

	/**
	 * Defaults to an empty string and is passed through unchanged by its accessors.
	 */
	@Element(name = "LSFYDURL",required = false)
	private String LSFYDURL = "";

	/**
	 * Holds the ID list as one string, default empty. No splitting or number parsing is done in
	 * this class.
	 */
	@Element(name = "YGHCScanTypeIDs",required = false)
	private String YGHCScanTypeIDs = "";

	/**
	 * Int with 0 as the absent value. It is returned as-is, with no lower bound applied.
	 */
	@Element(name = "IntervalUpdateOrgAndDept", required = false)//同步数据频次
	private int IntervalUpdateOrgAndDept = 0;

	/**
	 * Defaults to 0 when the tag is missing. The setter accepts any int, not only the values named
	 * in the comment.
	 */
	@Element(name = "APPForcedUpgrade", required = false)//APP是否强制更新 0非强制，1强制
	private int APPForcedUpgrade = 0;

	/**
	 * Both this and AppOverTimeToInform start at 1, so a profile lacking the tag behaves as if 1
	 * were sent.
	 */
	@Element(name = "AppEquipmentSelected", required = false)//APP巡检计划 选择表具 设置
	private int AppEquipmentSelected = 1;

	@Element(name = "AppOverTimeToInform", required = false)//APP超时提醒
	private int AppOverTimeToInform = 1;
	/**
	 * Defaults to 0 like most ints here.
	 */
	@Element(name = "EmployeeSelectDisplayType", required = false)//员工选择显示方式
	private int EmployeeSelectDisplayType = 0;

	//表内材料购买的数量输入时输入的个数
	@Element(name = "MeterDecimalQuantity", required = false)
	private int MeterDecimalQuantity = 2;

    //出勤打卡或操作打卡  0 普通 1 随手拍 2 视屏
	@Element(name = "OutWorkAccessoriesType", required = false)
	private int OutWorkAccessoriesType = 0;

	//出勤打卡  视屏时长
	@Element(name = "VideoDuration", required = false)
	private int VideoDuration = 10;
	//是否开启出勤打卡视屏模式
	@Element(name = "OpenOutWorkVideo", required = false)
	private boolean IsVideoOutWorkPunch = false;
	//出勤打卡提示文案
	@Element(name = "OutWorkVideoTip", required = false)
	private String VideoOutWorkPunchTips = "";

	/**
	 * Holds a plain string, default empty, passed through unchanged. Its format is not interpreted
	 * in this class.
	 */
	@Element(name = "UseOriginalPageEntitys", required = false)
	private String UseOriginalPageEntitys = "";

	/**
	 * AESKEY and AESIV are plain strings with an empty default. This class only stores them and
	 * performs no cryptography. Neither appears in toString, so they stay out of logged profile
	 * text.
	 */
	@Element(name = "AESKEY", required = false)
	private String AESKEY = "";

	@Element(name = "AESIV", required = false)
	private String AESIV = "";

	/**
	 * Starts as true, so absence of the tag keeps manual acceptance time on.
	 */
	@Element(name = "ManualAcceptanceTime", required = false)
	private boolean ManualAcceptanceTime = true;

	/**
	 * Starts as false and changes only when the profile carries the tag.
	 */
	@Element(name = "CompletionTimeControl", required = false)
	private boolean CompletionTimeControl = false;

	@Element(name = "GeneralFeeType", required = false)
	private boolean GeneralFeeType = false;//结算单 是否启用常规类别收费
	
	/**
	 * String with an empty default. Its accessors pass it through with no parsing.
	 */
	@Element(name = "LateFeeSubmitTollItem",required = false)
	private String LateFeeSubmitTollItem = "";
	
	/**
	 * Accessors follow JavaBeans style: boolean fields get isX or getIsX readers and other types
	 * get getX. Each reads or writes exactly one field.
	 */
	public boolean isOutstandingFeeCloseOptional() {
		return OutstandingFeeCloseOptional;
	}
	public void setOutstandingFeeCloseOptional(boolean outstandingFeeCloseOptional) {
		OutstandingFeeCloseOptional = outstandingFeeCloseOptional;
	}
	/**
	 * Returns 2 unless the profile or a caller supplied another value.
	 */
	public int getMeterDecimalQuantity() {
		return MeterDecimalQuantity;
	}
	public void setMeterDecimalQuantity(int meterDecimalQuantity) {
		MeterDecimalQuantity = meterDecimalQuantity;
	}
	public String getLateFeeSubmitTollItem() {
		return LateFeeSubmitTollItem;
	}
	public void setLateFeeSubmitTollItem(String lateFeeSubmitTollItem) {
		LateFeeSubmitTollItem = lateFeeSubmitTollItem;
	}
	
	public boolean isManualAcceptanceTime() {
		return ManualAcceptanceTime;
	}
	public void setManualAcceptanceTime(boolean manualAcceptanceTime) {
		ManualAcceptanceTime = manualAcceptanceTime;
	}
	
	public boolean isGeneralFeeType() {
		return GeneralFeeType;
	}
	public void setGeneralFeeType(boolean generalFeeType) {
		GeneralFeeType = generalFeeType;
	}
	public boolean isCompletionTimeControl() {
		return CompletionTimeControl;
	}
	public void setCompletionTimeControl(boolean completionTimeControl) {
		CompletionTimeControl = completionTimeControl;
	}
	/**
	 * Returns the raw stored key text, which is "" when the profile had no AESKEY tag.
	 */
	public String getAESKEY() {
		return AESKEY;
	}
	public void setAESKEY(String aESKEY) {
		AESKEY = aESKEY;
	}
	public String getAESIV() {
		return AESIV;
	}
	public void setAESIV(String aESIV) {
		AESIV = aESIV;
	}
	/**
	 * Reads the same field as getIsShowPayslip. Either reader and either setter pair can be used
	 * interchangeably.
	 */
	public boolean isShowPayslip() {
		return IsShowPayslip;
	}
	public void setShowPayslip(boolean showPayslip) {
		IsShowPayslip = showPayslip;
	}
	/**
	 * Returns the value parsed from the EquipScanPositionScope tag, or 50 if it was absent.
	 */
	public int getInspectionDistance() {
		return InspectionDistance;
	}
	/**
	 * Writes the field that Simple serializes under EquipScanPositionScope, so the new value
	 * leaves under that tag name.
	 */
	public void setInspectionDistance(int inspectionDistance) {
		this.InspectionDistance = inspectionDistance;
	}
	public int getIntervalUpdateOrgAndDept() {
		return IntervalUpdateOrgAndDept;
	}
	public void setIntervalUpdateOrgAndDept(int intervalUpdateOrgAndDept) {
		IntervalUpdateOrgAndDept = intervalUpdateOrgAndDept;
	}
	public boolean isOtherMonthlyQuery() {
		return IsOtherMonthlyQuery;
	}
	public void setOtherMonthlyQuery(boolean otherMonthlyQuery) {
		IsOtherMonthlyQuery = otherMonthlyQuery;
	}
	public int getInspectionLineErrSumbit() {
		return InspectionLineErrSumbit;
	}
	public void setInspectionLineErrSumbit(int inspectionLineErrSumbit) {
		InspectionLineErrSumbit = inspectionLineErrSumbit;
	}
	public boolean isCustomerServiceFeedback() {
		return IsCustomerServiceFeedback;
	}
	public void setCustomerServiceFeedback(boolean customerServiceFeedback) {
		IsCustomerServiceFeedback = customerServiceFeedback;
	}
	public boolean isCustomerServiceShowSelfCheck() {
		return IsCustomerServiceShowSelfCheck;
	}
	public void setCustomerServiceShowSelfCheck(boolean customerServiceShowSelfCheck) {
		IsCustomerServiceShowSelfCheck = customerServiceShowSelfCheck;
	}
	public boolean isClosePreservationCheck() {
		return IsClosePreservationCheck;
	}
	public void setClosePreservationCheck(boolean closePreservationCheck) {
		IsClosePreservationCheck = closePreservationCheck;
	}
	public boolean isFinishBack() {
		return IsFinishBack;
	}
	public void setFinishBack(boolean finishBack) {
		IsFinishBack = finishBack;
	}

	public boolean isSaveAddMaintainImage() {
		return IsSaveAddMaintainImage;
	}

	public void setSaveAddMaintainImage(boolean saveAddMaintainImage) {
		IsSaveAddMaintainImage = saveAddMaintainImage;
	}

	public boolean isGoneMeterRead() {
		return GoneMeterRead;
	}
	public void setGoneMeterRead(boolean goneMeterRead) {
		GoneMeterRead = goneMeterRead;
	}
	public boolean isCusServiceBeginTimeLock() {
		return CusServiceBeginTimeLock;
	}
	public void setCusServiceBeginTimeLock(boolean cusServiceBeginTimeLock) {
		CusServiceBeginTimeLock = cusServiceBeginTimeLock;
	}
	public boolean isBaoyangTakePhoto() {
		return BaoyangTakePhoto;
	}

	public void setBaoyangTakePhoto(boolean baoyangTakePhoto) {
		BaoyangTakePhoto = baoyangTakePhoto;
	}

	public boolean isBillTransferOrgRight() {
		return IsBillTransferOrgRight;
	}

	public void setBillTransferOrgRight(boolean billTransferOrgRight) {
		IsBillTransferOrgRight = billTransferOrgRight;
	}

	public boolean isNewMobileAttendance() {
		return NewMobileAttendance;
	}
	public void setNewMobileAttendance(boolean newMobileAttendance) {
		NewMobileAttendance = newMobileAttendance;
	}
	public boolean isLeaveDetailsSpecialization() {
		return LeaveDetailsSpecialization;
	}
	public void setLeaveDetailsSpecialization(boolean leaveDetailsSpecialization) {
		LeaveDetailsSpecialization = leaveDetailsSpecialization;
	}
	public boolean isFurloughStartDate() {
		return IsFurloughStartDate;
	}
	public void setFurloughStartDate(boolean furloughStartDate) {
		IsFurloughStartDate = furloughStartDate;
	}
	/**
	 * Returns the int from the InspectionUploadPicture tag, or 0 when absent.
	 */
	public int getInspectionUploadPicture() {
		return InspectionUploadPicture;
	}
	public void setInspectionUploadPicture(int inspectionUploadPicture) {
		InspectionUploadPicture = inspectionUploadPicture;
	}
	public String getAgreementVersion() {
		return AgreementVersion;
	}
	public void setAgreementVersion(String agreementVersion) {
		AgreementVersion = agreementVersion;
	}

	public boolean isEnableApproverOrg() {
		return IsEnableApproverOrg;
	}
	public void setEnableApproverOrg(boolean enableApproverOrg) {
		IsEnableApproverOrg = enableApproverOrg;
	}
	/**
	 * Returns 0 when the profile omitted AutoLoginOutTime. Nothing here tells that case apart from
	 * an explicit 0.
	 */
	public int getAutoLoginOutTime() {
		return AutoLoginOutTime;
	}
	public void setAutoLoginOutTime(int autoLoginOutTime) {
		AutoLoginOutTime = autoLoginOutTime;
	}
	public boolean isAllowSendSMS() {
		return IsAllowSendSMS;
	}

	public void setAllowSendSMS(boolean allowSendSMS) {
		IsAllowSendSMS = allowSendSMS;
	}

	public boolean isOpenSubsectionType() {
		return IsOpenSubsectionType;
	}

	public void setOpenSubsectionType(boolean openSubsectionType) {
		IsOpenSubsectionType = openSubsectionType;
	}
	public boolean isFastDispatching() {
		return IsFastDispatching;
	}

	public void setFastDispatching(boolean fastDispatching) {
		IsFastDispatching = fastDispatching;
	}

	public boolean isPreparerFilter() {
		return IsPreparerFilter;
	}

	public void setPreparerFilter(boolean preparerFilter) {
		IsPreparerFilter = preparerFilter;
	}
	public boolean isHideCustomerServiceSuspend() {
		return IsHideCustomerServiceSuspend;
	}
	public void setHideCustomerServiceSuspend(boolean hideCustomerServiceSuspend) {
		IsHideCustomerServiceSuspend = hideCustomerServiceSuspend;
	}
	public boolean isReceiveNodeAttachmentRequired() {
		return IsReceiveNodeAttachmentRequired;
	}
	public void setReceiveNodeAttachmentRequired(boolean receiveNodeAttachmentRequired) {
		IsReceiveNodeAttachmentRequired = receiveNodeAttachmentRequired;
	}
	/**
	 * 是否读取户籍信息
	 * */
	public boolean isAutoFillHouseIDcAndDesc() {
		return IsAutoFillHouseIDcAndDesc;
	}
	public void setAutoFillHouseIDcAndDesc(boolean autoFillHouseIDcAndDesc) {
		IsAutoFillHouseIDcAndDesc = autoFillHouseIDcAndDesc;
	}
	/**
	 * Declared between methods. Field position has no effect on Java or on Simple's tag matching,
	 * and the field defaults to 0 when the tag is missing.
	 */
	@Element(name = "ScanBillDateSet", required = false)
	private int ScanBillDateSet;
	public int getScanBillDateSet() {
		return ScanBillDateSet;
	}
	public void setScanBillDateSet(int scanBillDateSet) {
		ScanBillDateSet = scanBillDateSet;
	}
	public boolean isUseBluetPrinter() {
		return IsUseBluetPrinter;
	}
	public void setUseBluetPrinter(boolean useBluetPrinter) {
		IsUseBluetPrinter = useBluetPrinter;
	}
	public boolean isCashierQR() {
		return IsCashierQR;
	}
	public void setCashierQR(boolean cashierQR) {
		IsCashierQR = cashierQR;
	}
	/**
	 * Has no initializer, so getCustomerNumberUrl returns null, not "", when the tag is absent.
	 */
	@Element(name = "CustomerNumberUrl", required = false)
	private String CustomerNumberUrl;
	public String getCustomerNumberUrl() {
		return CustomerNumberUrl;
	}
	public void setCustomerNumberUrl(String customerNumberUrl) {
		CustomerNumberUrl = customerNumberUrl;
	}
	public boolean isShowAdvanceChargeDateTime() {
		return IsShowAdvanceChargeDateTime;
	}
	public void setShowAdvanceChargeDateTime(boolean showAdvanceChargeDateTime) {
		IsShowAdvanceChargeDateTime = showAdvanceChargeDateTime;
	}
	/**
	 * Second reader for IsShowPayslip, returning the same value as isShowPayslip. setIsShowPayslip
	 * likewise duplicates setShowPayslip.
	 */
	public boolean getIsShowPayslip() {
 		return IsShowPayslip;
 	}

	public void setIsShowPayslip(boolean isShowPayslip) {
 		IsShowPayslip = isShowPayslip;
 	}

	
	/**
	 * Reads a field declared further down. Java allows this because fields are members of the
	 * whole class regardless of order.
	 */
	public boolean isNotFlags() {
		return IsNotFlags;
	}

	public void setNotFlags(boolean notFlags) {
		IsNotFlags = notFlags;
	}

	/**
	 * Boolean with no initializer, so an absent tag gives false.
	 */
	@Element(name = "IsNotFlags", required = false)
	private boolean IsNotFlags;

	/**
	 * Int defaulting to 0. The accessors below are plain pass-throughs.
	 */
	@Element(name = "ShowEmployeesByTree", required = false)
	private int ShowEmployeesByTree;
	public void setShowEmployeesByTree(int showEmployeesByTree) {
		ShowEmployeesByTree = showEmployeesByTree;
	}
	public int getShowEmployeesByTree() {
		return ShowEmployeesByTree;
	}

	//接口版本
	@Element(name = "ApiVersion" ,required=false)
	private String ApiVersion;
	/**
	 * Returns null when the profile carried no ApiVersion tag, since the field has no initializer.
	 */
	public String getApiVersion() {
		return ApiVersion;
	}
	public void setApiVersion(String apiVersion) {
		ApiVersion = apiVersion;
	}
	
	public boolean isRecheckMarkPhoto() {
		return IsRecheckMarkPhoto;
	}
	public void setRecheckMarkPhoto(boolean recheckMarkPhoto) {
		IsRecheckMarkPhoto = recheckMarkPhoto;
	}
	public boolean isRecheckQuesClassOne() {
		return IsRecheckQuesClassOne;
	}
	public void setRecheckQuesClassOne(boolean recheckQuesClassOne) {
		IsRecheckQuesClassOne = recheckQuesClassOne;
	}
	/**
	 * Defaults to 0 when the tag is absent.
	 */
	@Element(name = "NeedServiceEmployee",required=false)
	private int NeedServiceEmployee;
	public void setNeedServiceEmployee(int needServiceEmployee) {
		NeedServiceEmployee = needServiceEmployee;
	}
	public int getNeedServiceEmployee() {
		return NeedServiceEmployee;
	}
	/**
	 * Defaults to 0 when the tag is absent, and its setter stores any int.
	 */
	@Element(name = "FitmentTakePhoto",required=false)
	private int FitmentTakePhoto;
	public void setFitmentTakePhoto(int fitmentTakePhoto) {
		FitmentTakePhoto = fitmentTakePhoto;
	}
	public int getFitmentTakePhoto() {
		return FitmentTakePhoto;
	}
	//新订单设备类型（0：只显示一个调压器类型，1：显示全部设备类型）
	@Element(name = "UseNewEquipmentType", required=false)
	private int UseNewEquipmentType;
	public void setUseNewEquipmentType(int useNewEquipmentType) {
		UseNewEquipmentType = useNewEquipmentType;
	}
	public int getUseNewEquipmentType() {
		return UseNewEquipmentType;
	}
	//OA手机端权限设置  useOAMobilePermission 使用OA手机端权限 0使用旧的权限，1使用新的权限
	@Element(name = "UseOAMobilePermission", required=false)
	private int UseOAMobilePermission;
	public void setUseOAMobilePermission(int useOAMobilePermission) {
		UseOAMobilePermission = useOAMobilePermission;
	}
	public int getUseOAMobilePermission() {
		return UseOAMobilePermission;
	}
	/**
	 * 是否需要扫描点检定位（0否 1是）
	 * */
	@Element(name = "NeedScanTaskLocation", required=false)
	private int NeedScanTaskLocation;
	public void setNeedScanTaskLocation(int needScanTaskLocation) {
		NeedScanTaskLocation = needScanTaskLocation;
	}
	public int getNeedScanTaskLocation() {
		return NeedScanTaskLocation;
	}
	/**
	 * UseMobileKaoQin and UseIssueReCheck below are ints defaulting to 0, stored and returned
	 * unchanged.
	 */
	@Element(name = "UseMobileKaoQin", required=false)
	private int UseMobileKaoQin;
	public void setUseMobileKaoQin(int useMobileKaoQin) {
		UseMobileKaoQin = useMobileKaoQin;
	}
	public int getUseMobileKaoQin() {
		return UseMobileKaoQin;
	}
	
	@Element(name = "UseIssueReCheck", required=false)
	private int UseIssueReCheck;
	public void setUseIssueReCheck(int useIssueReCheck) {
		UseIssueReCheck = useIssueReCheck;
	}
	public int getUseIssueReCheck() {
		return UseIssueReCheck;
	}
	
	/**
	 * 客服模块工单类型默认是否为空
	 */
	public boolean isServiceTypeDefaultIsNull() {
		return ServiceTypeDefaultIsNull;
	}
	public void setServiceTypeDefaultIsNull(boolean serviceTypeDefaultIsNull) {
		ServiceTypeDefaultIsNull = serviceTypeDefaultIsNull;
	}
	public boolean isServiceCloseRelationEquipment() {
		return ServiceCloseRelationEquipment;
	}
	public void setServiceCloseRelationEquipment(boolean serviceCloseRelationEquipment) {
		ServiceCloseRelationEquipment = serviceCloseRelationEquipment;
	}
	public boolean isShareWholeBill() {
		return ShareWholeBill;
	}
	public void setShareWholeBill(boolean shareWholeBill) {
		ShareWholeBill = shareWholeBill;
	}
	public String getServiceDetailedMode() {
		return ServiceDetailedMode;
	}
	public void setServiceDetailedMode(String serviceDetailedMode) {
		ServiceDetailedMode = serviceDetailedMode;
	}
	/**
	 * Int with no initializer, so a missing tag gives 0. No unit or bound is enforced here.
	 */
	@Element(name = "VoiceLength", required=false)
	private int VoiceLength;
	public void setVoiceLength(int voiceLength) {
		VoiceLength = voiceLength;
	}
	public int getVoiceLength() {
		return VoiceLength;
	}
	
	/**
	 * Filled from the ReadOnly tag, while its accessors are named getIsEditPersonalInfo and
	 * setIsEditPersonalInfo. Callers receive the ReadOnly integer exactly as sent, with no
	 * inversion applied between the two names.
	 */
	@Element(name = "ReadOnly", required = false)
	private int isEditPersonalInfo;
	public int getIsEditPersonalInfo() {
		return isEditPersonalInfo;
	}
	public void setIsEditPersonalInfo(int isEditPersonalInfo) {
		this.isEditPersonalInfo = isEditPersonalInfo;
	}
	
	/**
	 * Stored as an int with no range check. A missing tag gives 0, which is not a usable port, so
	 * callers see 0 when it was not configured.
	 */
	@Element(name = "IntercomDnsPort", required = false)
	private int intercomDnsPort;
	public int getIntercomDnsPort() {
		return intercomDnsPort;
	}
	public void setIntercomDnsPort(int intercomDnsPort) {
		this.intercomDnsPort = intercomDnsPort;
	}
	
	/**
	 * Int, not boolean, and 0 when absent. Callers compare the number themselves.
	 */
	@Element(name = "IntercomIsEnabled", required = false)
	private int IntercomIsEnabled;
	public int getIntercomIsEnabled() {
		return IntercomIsEnabled;
	}
	public void setIntercomIsEnabled(int intercomIsEnabled) {
		IntercomIsEnabled = intercomIsEnabled;
	}
	
	/**
	 * The type-code accessors below take parameters named like the fields and write through this,
	 * because the parameter shadows the field.
	 */
	public int getAType() {
		return AType;
	}
	public void setAType(int AType) {
		this.AType = AType;
	}
	public int getEIType() {
		return EIType;
	}
	public void setEIType(int EIType) {
		this.EIType = EIType;
	}
	public int getCType() {
		return CType;
	}
	public void setCType(int CType) {
		this.CType = CType;
	}
	public int getEType() {
		return EType;
	}
	public void setEType(int EType) {
		this.EType = EType;
	}
	public int getMType() {
		return MType;
	}
	public void setMType(int MType) {
		this.MType = MType;
	}
	public int getClearPeriod() {
		return ClearPeriod;
	}
	public void setClearPeriod(int ClearPeriod) {
		this.ClearPeriod = ClearPeriod;
	}
	public int getFlag() {
		return Flag;
	}
	public void setFlag(int Flag) {
		this.Flag = Flag;
	}
	/**
	 * May return null when the profile had no Right tag.
	 */
	public String getRight() {
		return Right;
	}
	public void setRight(String Right) {
		this.Right = Right;
	}
	/**
	 * Simple fills this from a nested UIRight child element. If that child is absent the field
	 * stays null, so getUIRight can return null.
	 */
	@Element(name = "UIRight", required=false)
	private UIRight UIRight;
	public UIRight getUIRight() {
		return UIRight;
	}
	public void setUIRight(UIRight UIRight) {
		this.UIRight = UIRight;
	}
	public int getBackOpinion() {
		return BackOpinion;
	}
	public void setBackOpinion(int BackOpinion) {
		this.BackOpinion = BackOpinion;
	}
	/**
	 * Int, not boolean, with 0 as the absent value.
	 */
	@Element(name = "IsUseInterOrder", required=false)
	private int IsUseInterOrder;//是否使用互联网下单，1为使用，0为不使用
	
	/**
	 * Initialized to false, and overwritten only when the IsScanCheckData tag is present.
	 */
	@Element(name = "IsScanCheckData", required=false)
	private boolean IsScanCheckData = false;
	
	/**
	 * Reads IsScanCheckNull, declared lower down. It returns the same value as isScanCheckNull, so
	 * either reader can be used.
	 */
	public boolean getIsScanCheckNull() {
		return IsScanCheckNull;
	}

	public void setIsScanCheckNull(boolean isScanCheckNull) {
		this.IsScanCheckNull = isScanCheckNull;
	}

	/**
	 * Boolean reader for IsCanAlterServiceComments. getCanAlterServiceComments below returns the
	 * unrelated int field, despite the similar name.
	 */
	public boolean getIsCanAlterServiceComments() {
		return IsCanAlterServiceComments;
	}

	public void setIsCanAlterServiceComments(boolean isCanAlterServiceComments) {
		this.IsCanAlterServiceComments = isCanAlterServiceComments;
	}

	public boolean getIsScanAllowJump() {
		return IsScanAllowJump;
	}

	public void setIsScanAllowJump(boolean isScanAllowJump) {
		this.IsScanAllowJump = isScanAllowJump;
	}

	public boolean getIsScanCheckData() {
		return IsScanCheckData;
	}

	public void setIsScanCheckData(boolean isScanCheckData) {
		IsScanCheckData = isScanCheckData;
	}

	/**
	 * Returns the int field read from the CanAlterServiceComments tag, not the boolean from
	 * IsCanAlterServiceComments.
	 */
	public int getCanAlterServiceComments() {
		return CanAlterServiceComments;
	}

	/**
	 * Overloaded with a boolean setCanAlterServiceComments below, and Java chooses between them at
	 * compile time by argument type. For example, setCanAlterServiceComments(1) stores 1 in the
	 * int field, while setCanAlterServiceComments(true) sets the boolean IsCanAlterServiceComments
	 * and leaves the int untouched.
	 */
	public void setCanAlterServiceComments(int canAlterServiceComments) {
		this.CanAlterServiceComments = canAlterServiceComments;
	}

	public int getKaoqinDistance() {
		return KaoqinDistance;
	}

	public void setKaoqinDistance(int kaoqinDistance) {
		this.KaoqinDistance = kaoqinDistance;
	}

	public boolean isScanCheckNull() {
		return IsScanCheckNull;
	}

	public void setScanCheckNull(boolean scanCheckNull) {
		IsScanCheckNull = scanCheckNull;
	}

	public boolean isCanAlterServiceComments() {
		return IsCanAlterServiceComments;
	}

	/**
	 * Boolean overload, so it writes IsCanAlterServiceComments, the same field that
	 * setIsCanAlterServiceComments writes.
	 */
	public void setCanAlterServiceComments(boolean canAlterServiceComments) {
		IsCanAlterServiceComments = canAlterServiceComments;
	}

	public boolean isScanAllowJump() {
		return IsScanAllowJump;
	}

	public void setScanAllowJump(boolean scanAllowJump) {
		IsScanAllowJump = scanAllowJump;
	}

	public boolean isScanCheckData() {
		return IsScanCheckData;
	}

	public void setScanCheckData(boolean scanCheckData) {
		IsScanCheckData = scanCheckData;
	}

	/**
	 * Declared after its accessors. Its explicit false matches Java's default for a boolean.
	 */
	@Element(name = "IsScanCheckNull", required=false)
	private boolean IsScanCheckNull = false;
	
	/**
	 *巡检是否允许重派
	 */
	@Element(name = "IsXunjianReaasign",required=false)
	private boolean isXunjianReaasign;
	
	/**
	 *保养是否允许重派
	 */
	@Element(name = "IsBaoYangReaasign",required=false)
	private boolean isBaoYangReaasign;
	
	/**
	 * Field names in this group begin with a lowercase letter, but Simple matches on the name
	 * attribute, so the capitalised XML tags still bind.
	 */
	@Element(name = "IsBaoYangMultiSubmit",required=false)
	private boolean isBaoYangMultiSubmit;
	
	/**
	 * Boolean with no initializer, so false when the tag is missing.
	 */
	@Element(name = "CanCheckInUnderDev",required=false)
	private boolean canCheckInUnderDev;
	
	/**
	 * 设备保养是否显示配件信息
	 */
	@Element(name = "IsEquipMaintainShowFittings",required=false)
	private boolean isEquipMaintainShowFittings;
	/**
	 * 巡检是否开放扫描
	 */
	@Element(name = "IsXJOpenScan",required=false)
	private boolean isXJOpenScan;
	/**
	 * 班组收费模式
	 */
	@Element(name = "IsworkClassMendProgram",required=false)
	private boolean IsworkClassMendProgram;
	/**
	 * 出入库是否启用乘积控制数量的方法控制
	 */
	@Element(name = "IseosysInOutBillQtyControl",required=false)
	private boolean iseosysInOutBillQtyControl;
	/**
	 * 施工维修物料使用是否必传
	 */
	@Element(name = "IsFWPGMustInputMaterial",required=false)
	private boolean isFWPGMustInputMaterial;
	/**
	 * 采办项目是否必须要传物料信息  采办项目：isCBXMMustInputMaterial
	 */
	@Element(name = "IsCBXMMustInputMaterial",required=false)
	private boolean isCBXMMustInputMaterial;
	
	/**
	 * 物料使用是否必填
	 */
	@Element(name = "IsMustInputMaterialUse",required=false)
	private boolean isMustInputMaterialUse;
	
	/**
	 * 是否启用违约金
	 */
	@Element(name = "IsWeiYueJinDamages",required=false)
	private boolean isWeiYueJinDamages;
	
	/**
	 * 是否使用互联网下单，1为使用，0为不使用
	 */
	public int getIsUseInterOrder() {
		return IsUseInterOrder;
	}
	public void setIsUseInterOrder(int IsUseInterOrder) {
		this.IsUseInterOrder = IsUseInterOrder;
	}
	
	public boolean isWeiYueJinDamages() {
		return isWeiYueJinDamages;
	}

	public void setWeiYueJinDamages(boolean isWeiYueJinDamages) {
		this.isWeiYueJinDamages = isWeiYueJinDamages;
	}

	public boolean isMustInputMaterialUse() {
		return isMustInputMaterialUse;
	}

	public void setMustInputMaterialUse(boolean isMustInputMaterialUse) {
		this.isMustInputMaterialUse = isMustInputMaterialUse;
	}

	public boolean isFWPGMustInputMaterial() {
		return isFWPGMustInputMaterial;
	}

	public void setFWPGMustInputMaterial(boolean isFWPGMustInputMaterial) {
		this.isFWPGMustInputMaterial = isFWPGMustInputMaterial;
	}

	public boolean isCBXMMustInputMaterial() {
		return isCBXMMustInputMaterial;
	}

	public void setCBXMMustInputMaterial(boolean isCBXMMustInputMaterial) {
		this.isCBXMMustInputMaterial = isCBXMMustInputMaterial;
	}

	/**
	 * The reader has the doubled prefix isIse because the field name itself starts with ise and
	 * the is prefix is added in front of it.
	 */
	public boolean isIseosysInOutBillQtyControl() {
		return iseosysInOutBillQtyControl;
	}

	public void setIseosysInOutBillQtyControl(boolean iseosysInOutBillQtyControl) {
		this.iseosysInOutBillQtyControl = iseosysInOutBillQtyControl;
	}

	public boolean isEquipMaintainShowFittings() {
		return isEquipMaintainShowFittings;
	}

	public void setEquipMaintainShowFittings(boolean isEquipMaintainShowFittings) {
		this.isEquipMaintainShowFittings = isEquipMaintainShowFittings;
	}

	public boolean isXunjianReaasign() {
		return isXunjianReaasign;
	}

	public void setXunjianReaasign(boolean isXunjianReaasign) {
		this.isXunjianReaasign = isXunjianReaasign;
	}

	public boolean isBaoYangReaasign() {
		return isBaoYangReaasign;
	}

	public void setBaoYangReaasign(boolean isBaoYangReaasign) {
		this.isBaoYangReaasign = isBaoYangReaasign;
	}

	public boolean isBaoYangMultiSubmit() {
		return isBaoYangMultiSubmit;
	}

	public void setBaoYangMultiSubmit(boolean isBaoYangMultiSubmit) {
		this.isBaoYangMultiSubmit = isBaoYangMultiSubmit;
	}

	public boolean isCanCheckInUnderDev() {
		return canCheckInUnderDev;
	}

	public void setCanCheckInUnderDev(boolean canCheckInUnderDev) {
		this.canCheckInUnderDev = canCheckInUnderDev;
	}
	
	public int getImageUploadLimit() {
		return ImageUploadLimit;
	}
	public void setImageUploadLimit(int ImageUploadLimit) {
		this.ImageUploadLimit = ImageUploadLimit;
	}
	public double getHoursDay() {
		return HoursDay;
	}
	public void setHoursDay(double HoursDay) {
		this.HoursDay = HoursDay;
	}
	/**
	 * Int defaulting to 0 when absent. The setter stores any int, not only the three codes in the
	 * comment.
	 */
	@Element(name = "LateFeeSummaryMode",required=false)
	private int LateFeeSummaryMode;//代收费方式：0表示统一收费，1表示按需收费，2表示不收费
	public int getLateFeeSummaryMode() {
		return LateFeeSummaryMode;
	}
	public void setLateFeeSummaryMode(int lateFeeSummaryMode) {
		LateFeeSummaryMode = lateFeeSummaryMode;
		
	}
	/**
	 * This primitive field is reached through two accessor pairs, one boxed and one primitive.
	 */
	@Element(name = "LateFeeSubmitMode",required=false)
	private boolean LateFeeSubmitMode;
	//后台发送提交方式
	public Boolean getLateFeeSubmitMode() {
		// Returns a boxed Boolean made by autoboxing the primitive field, so the result is never
		// null.
		return LateFeeSubmitMode;
	}

	/**
	 * Unboxes its argument, so passing a null Boolean throws NullPointerException. A literal true
	 * or false selects the primitive overload below instead, since that needs no boxing.
	 */
	public void setLateFeeSubmitMode(Boolean lateFeeSubmitMode) {
		this.LateFeeSubmitMode = lateFeeSubmitMode;
	}

	public boolean isLateFeeSubmitMode() {
		return LateFeeSubmitMode;
	}

	/**
	 * Primitive overload that Java picks for boolean arguments. It writes the same field as the
	 * Boolean overload above.
	 */
	public void setLateFeeSubmitMode(boolean lateFeeSubmitMode) {
		this.LateFeeSubmitMode = lateFeeSubmitMode;
	}
	/**
	 * Boolean with false as the absent value. Its accessors are plain pass-throughs.
	 */
	@Element(name = "IsVerificationRequired",required=false)
	private boolean IsVerificationRequired;
	public boolean isVerificationRequired() {
		return IsVerificationRequired;
	}

	public void setVerificationRequired(boolean isVerificationRequired) {
		IsVerificationRequired = isVerificationRequired;
	}
	/**
	 * Reader with the doubled Is prefix because the field itself starts with Isw.
	 */
	public boolean isIsworkClassMendProgram() {
		return IsworkClassMendProgram;
	}

	public void setIsworkClassMendProgram(boolean isworkClassMendProgram) {
		IsworkClassMendProgram = isworkClassMendProgram;
	}
	public boolean isShowMaterialUnitPrice() {
		return IsShowMaterialUnitPrice;
	}

	public void setShowMaterialUnitPrice(boolean isShowMaterialUnitPrice) {
		IsShowMaterialUnitPrice = isShowMaterialUnitPrice;
	}
	/**
	 * Boolean with no initializer, so absent means false.
	 */
	@Element(name = "IsServiceDispatchingTheWatermark",required=false)
	private boolean IsServiceDispatchingTheWatermark;
	public boolean isServiceDispatchingTheWatermark() {
		return IsServiceDispatchingTheWatermark;
	}

	public void setServiceDispatchingTheWatermark(boolean IsServiceDispatchingTheWatermark) {
		this.IsServiceDispatchingTheWatermark = IsServiceDispatchingTheWatermark;
	}
	/**
	 * Boolean, false when the tag is missing.
	 */
	@Element(name = "IsMeterReading",required=false)
	private boolean IsMeterReading;
	public boolean isMeterReading() {
		return IsMeterReading;
	}

	public void setMeterReading(boolean isMeterReading) {
		IsMeterReading = isMeterReading;
	}
	/**
	 * Returns 4 unless the profile or a setter replaced the initializer.
	 */
	public int getDecimalPlaces() {
		return DecimalPlaces;
	}

	public void setDecimalPlaces(int decimalPlaces) {
		DecimalPlaces = decimalPlaces;
	}
	
	public boolean isOpenPollingPhotograph() {
		return IsOpenPollingPhotograph;
	}
	
	public void setOpenPollingPhotograph(boolean isOpenPollingPhotograph) {
		IsOpenPollingPhotograph = isOpenPollingPhotograph;
	}
	public boolean isXJOpenScan() {
		return isXJOpenScan;
	}

	public void setXJOpenScan(boolean isXJOpenScan) {
		this.isXJOpenScan = isXJOpenScan;
	}
	public boolean isCheckGradeTerm() {
		return IsCheckGradeTerm;
	}

	public void setCheckGradeTerm(boolean isCheckGradeTerm) {
		IsCheckGradeTerm = isCheckGradeTerm;
	}
	public int getEmployeeListOrderBy() {
		return EmployeeListOrderBy;
	}

	public void setEmployeeListOrderBy(int employeeListOrderBy) {
		EmployeeListOrderBy = employeeListOrderBy;
	}

	/**
	 * MeterImageOcr and MeterImageOcrPhoto are separate tags and fields. Setting one does not
	 * affect the other, and the same holds for the ScanBillImageOcr pair.
	 */
	public boolean isMeterImageOcr() {
		return MeterImageOcr;
	}

	public void setMeterImageOcr(boolean meterImageOcr) {
		MeterImageOcr = meterImageOcr;
	}

	public boolean isScanBillImageOcr() {
		return ScanBillImageOcr;
	}

	public void setScanBillImageOcr(boolean scanBillImageOcr) {
		ScanBillImageOcr = scanBillImageOcr;
	}

	
	public boolean isMeterImageOcrPhoto() {
		return MeterImageOcrPhoto;
	}

	public void setMeterImageOcrPhoto(boolean meterImageOcrPhoto) {
		MeterImageOcrPhoto = meterImageOcrPhoto;
	}

	public boolean isScanBillImageOcrPhoto() {
		return ScanBillImageOcrPhoto;
	}

	public void setScanBillImageOcrPhoto(boolean scanBillImageOcrPhoto) {
		ScanBillImageOcrPhoto = scanBillImageOcrPhoto;
	}

	public String getFKTXCLH5URL() {
		return FKTXCLH5URL;
	}

	public void setFKTXCLH5URL(String fKTXCLH5URL) {
		FKTXCLH5URL = fKTXCLH5URL;
	}

	/**
	 * The matching setter for FYBXDH5URL sits further down at setFYBXDH5URL, after the YF
	 * accessors.
	 */
	public String getFYBXDH5URL() {
		return FYBXDH5URL;
	}

	public String getYFDH5URL() {
		return YFDH5URL;
	}

	public void setYFDH5URL(String yFDH5URL) {
		YFDH5URL = yFDH5URL;
	}

	public String getYFRKDH5URL() {
		return YFRKDH5URL;
	}

	public void setYFRKDH5URL(String yFRKDH5URL) {
		YFRKDH5URL = yFRKDH5URL;
	}

	public String getYFCKDH5URL() {
		return YFCKDH5URL;
	}

	public void setYFCKDH5URL(String yFCKDH5URL) {
		YFCKDH5URL = yFCKDH5URL;
	}
	
	public void setFYBXDH5URL(String fYBXDH5URL) {
		FYBXDH5URL = fYBXDH5URL;
	}

	public String getCLFBXDH5URL() {
		return CLFBXDH5URL;
	}

	public void setCLFBXDH5URL(String cLFBXDH5URL) {
		CLFBXDH5URL = cLFBXDH5URL;
	}

	public String getSBBYURL() {
		return SBBYURL;
	}

	public void setSBBYURL(String sBBYURL) {
		SBBYURL = sBBYURL;
	}

	public String getSBWXURL() {
		return SBWXURL;
	}

	public void setSBWXURL(String sBWXURL) {
		SBWXURL = sBWXURL;
	}

	public String getZYXJURL() {
		return ZYXJURL;
	}

	public void setZYXJURL(String zYXJURL) {
		ZYXJURL = zYXJURL;
	}

	public String getLSFYDURL() {
		return LSFYDURL;
	}

	public void setLSFYDURL(String lSFYDURL) {
		LSFYDURL = lSFYDURL;
	}

	public String getYGHCScanTypeIDs() {
		return YGHCScanTypeIDs;
	}

	public void setYGHCScanTypeIDs(String yGHCScanTypeIDs) {
		YGHCScanTypeIDs = yGHCScanTypeIDs;
	}
	
	/**
	 * Reads UseWeiZhiMap, declared just below. It is false when the tag is absent.
	 */
	public boolean isUseWeiZhiMap() {
		return UseWeiZhiMap;
	}

	public void setUseWeiZhiMap(boolean useWeiZhiMap) {
		UseWeiZhiMap = useWeiZhiMap;
	}

	@Element(name = "UseWeiZhiMap",required = false)
	private boolean UseWeiZhiMap;

	/**
	 * Returns 0 when the profile omitted the tag.
	 */
	public int getAPPForcedUpgrade() {
		return APPForcedUpgrade;
	}

	public void setAPPForcedUpgrade(int APPForcedUpgrade) {
		this.APPForcedUpgrade = APPForcedUpgrade;
	}

	/**
	 * Returns 1 when the profile omitted the tag, because of the field initializer.
	 */
	public int getAppEquipmentSelected() {
		return AppEquipmentSelected;
	}

	public void setAppEquipmentSelected(int appEquipmentSelected) {
		AppEquipmentSelected = appEquipmentSelected;
	}

	public int getOutWorkAccessoriesType() {
		return OutWorkAccessoriesType;
	}

	public void setOutWorkAccessoriesType(int outWorkAccessoriesType) {
		OutWorkAccessoriesType = outWorkAccessoriesType;
	}

	/**
	 * Returns 10 unless the profile or a setter supplied another value, since the field starts at
	 * 10.
	 */
	public int getVideoDuration() {
		return VideoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		VideoDuration = videoDuration;
	}

	public boolean isVideoOutWorkPunch() {
		return IsVideoOutWorkPunch;
	}

	public void setVideoOutWorkPunch(boolean videoOutWorkPunch) {
		IsVideoOutWorkPunch = videoOutWorkPunch;
	}

	/**
	 * Returns "" when the OutWorkVideoTip tag was absent, because the field starts as an empty
	 * string.
	 */
	public String getVideoOutWorkPunchTips() {
		return VideoOutWorkPunchTips;
	}

	public void setVideoOutWorkPunchTips(String videoOutWorkPunchTips) {
		VideoOutWorkPunchTips = videoOutWorkPunchTips;
	}

	public String getUseOriginalPageEntitys() {
		return UseOriginalPageEntitys;
	}

	public void setUseOriginalPageEntitys(String useOriginalPageEntitys) {
		UseOriginalPageEntitys = useOriginalPageEntitys;
	}

	public int getAppOverTimeToInform() {
		return AppOverTimeToInform;
	}

	public void setAppOverTimeToInform(int appOverTimeToInform) {
		AppOverTimeToInform = appOverTimeToInform;
	}

	public int getEmployeeSelectDisplayType() {
		return EmployeeSelectDisplayType;
	}

	public void setEmployeeSelectDisplayType(int employeeSelectDisplayType) {
		EmployeeSelectDisplayType = employeeSelectDisplayType;
	}

	/**
	 * Boolean with no initializer, so a missing EnableNewHome tag gives false.
	 */
	@Element(name = "EnableNewHome", required=false)
	private boolean EnableNewHome;
	//新的客户端是否开启首页人员考勤定位  true显示首页  false关闭首页   默认false
	public boolean isEnableNewHome() {
		return EnableNewHome;
	}
	public void setEnableNewHome(boolean enableNewHome) {
		EnableNewHome = enableNewHome;
	}
	/**
	 * Stored exactly as received, with any percent-encoding intact. Only the getter decodes it, so
	 * serializing this object writes the encoded form back out.
	 */
	@Element(name = "CockpitChartUrl", required=false)
	private String CockpitChartUrl;
	/**
	 * Decodes the stored value on every call without caching, and leaves the field itself encoded.
	 */
	public String getCockpitChartUrl() {
		try {
			// Decodes as application/x-www-form-urlencoded with UTF-8, so percent escapes become
			// characters and a plus sign becomes a space. For example, "a%2Fb+c" returns "a/b c".
			return URLDecoder.decode(CockpitChartUrl, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback after a failed decode. It returns the raw field, so a null field still yields
		// null and a malformed string comes back undecoded.
		return CockpitChartUrl;
	}
	/**
	 * Stores the argument verbatim. Because the getter decodes, a plain value containing "+" reads
	 * back changed: setting "a+b" makes getCockpitChartUrl return "a b".
	 */
	public void setCockpitChartUrl(String cockpitChartUrl) {
		CockpitChartUrl = cockpitChartUrl;
	}
	/**
	 * Has no initializer, so null when the tag is absent. Unlike CockpitChartUrl it is returned
	 * without any decoding.
	 */
	@Element(name = "H5ApiUrl", required=false)
	private String H5ApiUrl;
	public String getH5ApiUrl() {
		return H5ApiUrl; 
	}
	public void setH5ApiUrl(String h5ApiUrl) {
		H5ApiUrl = h5ApiUrl;
	}
	/**
	 * Prints a hand-picked subset of fields. AESKEY, AESIV, ServiceDetailedMode, SBBYURL,
	 * CockpitChartUrl and H5ApiUrl are among those left out, so a new field appears only if it is
	 * added to this chain.
	 */
	@Override
	public String toString() {
		// Plain string concatenation turns a null String field into the text null. For example, an
		// absent Right tag prints as Right='null', and UIRight is printed through its own
		// toString.
		return "SysProfile{" +
				"CType=" + CType +
				", EType=" + EType +
				", MType=" + MType +
				", AType=" + AType +
				", EIType=" + EIType +
				", BackOpinion=" + BackOpinion +
				", ImageUploadLimit=" + ImageUploadLimit +
				", ClearPeriod=" + ClearPeriod +
				", Flag=" + Flag +
				", Right='" + Right + '\'' +
				", IsUseInterOrder=" + IsUseInterOrder +
				", UIRight=" + UIRight +
				", IntercomIsEnabled=" + IntercomIsEnabled +
				", intercomDnsPort=" + intercomDnsPort +
				", isEditPersonalInfo=" + isEditPersonalInfo +
				", HoursDay=" + HoursDay +
				", VoiceLength=" + VoiceLength +
				", EmployeeListOrderBy=" + EmployeeListOrderBy +
				", DecimalPlaces=" + DecimalPlaces +
				", IsShowPayslip=" + IsShowPayslip +
				", UseIssueReCheck=" + UseIssueReCheck +
				", UseMobileKaoQin=" + UseMobileKaoQin +
				", NeedScanTaskLocation=" + NeedScanTaskLocation +
				", UseOAMobilePermission=" + UseOAMobilePermission +
				", UseNewEquipmentType=" + UseNewEquipmentType +
				", FitmentTakePhoto=" + FitmentTakePhoto +
				", NeedServiceEmployee=" + NeedServiceEmployee +
				", ApiVersion='" + ApiVersion + '\'' +
				", ShowEmployeesByTree=" + ShowEmployeesByTree +
				", LateFeeSummaryMode=" + LateFeeSummaryMode +
				", LateFeeSubmitMode=" + LateFeeSubmitMode +
				", IsRecheckMarkPhoto=" + IsRecheckMarkPhoto +
				", IsRecheckQuesClassOne=" + IsRecheckQuesClassOne +
				", IsScanCheckNull=" + IsScanCheckNull +
				", IsCanAlterServiceComments=" + IsCanAlterServiceComments +
				", IsScanAllowJump=" + IsScanAllowJump +
				", IsScanCheckData=" + IsScanCheckData +
				", CanAlterServiceComments=" + CanAlterServiceComments +
				", KaoqinDistance=" + KaoqinDistance +
				", isWeiYueJinDamages=" + isWeiYueJinDamages +
				", isMustInputMaterialUse=" + isMustInputMaterialUse +
				", isFWPGMustInputMaterial=" + isFWPGMustInputMaterial +
				", isCBXMMustInputMaterial=" + isCBXMMustInputMaterial +
				", iseosysInOutBillQtyControl=" + iseosysInOutBillQtyControl +
				", IsworkClassMendProgram=" + IsworkClassMendProgram +
				", isXJOpenScan=" + isXJOpenScan +
				", isEquipMaintainShowFittings=" + isEquipMaintainShowFittings +
				", isXunjianReaasign=" + isXunjianReaasign +
				", isBaoYangReaasign=" + isBaoYangReaasign +
				", isBaoYangMultiSubmit=" + isBaoYangMultiSubmit +
				", canCheckInUnderDev=" + canCheckInUnderDev +
				", IsVerificationRequired=" + IsVerificationRequired +
				", IsShowMaterialUnitPrice=" + IsShowMaterialUnitPrice +
				", IsServiceDispatchingTheWatermark=" + IsServiceDispatchingTheWatermark +
				", IsMeterReading=" + IsMeterReading +
				", IsNotFlags=" + IsNotFlags +
				", CustomerNumberUrl='" + CustomerNumberUrl + '\'' +
				", IsShowAdvanceChargeDateTime=" + IsShowAdvanceChargeDateTime +
				", IsCheckGradeTerm=" + IsCheckGradeTerm +
				", IsCashierQR=" + IsCashierQR +
				", IsOpenPollingPhotograph=" + IsOpenPollingPhotograph +
				", ScanBillDateSet=" + ScanBillDateSet +
				", IsUseBluetPrinter=" + IsUseBluetPrinter +
				", NewMobileAttendance=" + NewMobileAttendance +
				", LeaveDetailsSpecialization=" + LeaveDetailsSpecialization +
				", IsFurloughStartDate=" + IsFurloughStartDate +
				", IsHideCustomerServiceSuspend=" + IsHideCustomerServiceSuspend +
				", IsReceiveNodeAttachmentRequired=" + IsReceiveNodeAttachmentRequired +
				", IsAutoFillHouseIDcAndDesc=" + IsAutoFillHouseIDcAndDesc +
				", IsFastDispatching=" + IsFastDispatching +
				", IsPreparerFilter=" + IsPreparerFilter +
				", IsOpenSubsectionType=" + IsOpenSubsectionType +
				", IsAllowSendSMS=" + IsAllowSendSMS +
				", IsEnableApproverOrg=" + IsEnableApproverOrg +
				", AgreementVersion='" + AgreementVersion + '\'' +
				", InspectionUploadPicture=" + InspectionUploadPicture +
				", InspectionLineErrSumbit=" + InspectionLineErrSumbit +
				", AutoLoginOutTime=" + AutoLoginOutTime +
				", CusServiceBeginTimeLock=" + CusServiceBeginTimeLock +
				", GoneMeterRead=" + GoneMeterRead +
				", InspectionDistance=" + InspectionDistance +
				", MeterImageOcr=" + MeterImageOcr +
				", ScanBillImageOcr=" + ScanBillImageOcr +
				", BaoyangTakePhoto=" + BaoyangTakePhoto +
				", IsBillTransferOrgRight=" + IsBillTransferOrgRight +
				", IsCustomerServiceShowSelfCheck=" + IsCustomerServiceShowSelfCheck +
				", MeterImageOcrPhoto=" + MeterImageOcrPhoto +
				", ScanBillImageOcrPhoto=" + ScanBillImageOcrPhoto +
				", FKTXCLH5URL='" + FKTXCLH5URL + '\'' +
				", FYBXDH5URL='" + FYBXDH5URL + '\'' +
				", CLFBXDH5URL='" + CLFBXDH5URL + '\'' +
				", YFDH5URL='" + YFDH5URL + '\'' +
				", YFRKDH5URL='" + YFRKDH5URL + '\'' +
				", YFCKDH5URL='" + YFCKDH5URL + '\'' +
				", YGHCScanTypeIDs='" + YGHCScanTypeIDs + '\'' +
				", IntervalUpdateOrgAndDept=" + IntervalUpdateOrgAndDept +
				'}';
	}
}
