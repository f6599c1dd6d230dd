/*
 * Gathers the app's shared configuration in one class that plays two roles. Most of it is static
 * fields: final string constants whose values name remote operations and request or stored-setting
 * keys, plus non-final statics that act as process-wide state, such as server paths, API version,
 * H5 headers and token, counters and flags. Any code can reassign those non-final statics, and
 * every caller then sees the new value. The rest is a plain bean whose private fields are read and
 * written through getter and setter pairs on one Config object. The shared user name sits between
 * the two: an instance method sets it and a static method reads it.
 */
package jeez.pms.common;

import java.util.Map;
import java.util.Set;

import jeez.pms.mobilesys.JeezApplication;

/**
 * Config has no explicit constructor, so new Config() gives a bean whose object fields are all
 * null and whose DepartmentID is 0. Class initialization runs the appPackageName initializer,
 * which asks the application context for its package name. Reading a static final String
 * initialized with a literal does not trigger that initialization, because the value is inlined
 * into the caller. Calling getUserName, touching a non-final static or creating an instance does
 * trigger it.
 */
public class Config {

	/**
	 * CONTACT and PHONE are spelled exactly like the instance fields Contact and Phone further
	 * down, as are many later keys such as URL, DBNUMBER, PASSWORD and SERVER_NAME. The match is
	 * by spelling only; nothing in the class ties a key to its field.
	 */
	public final static String CONTACT = "Contact";
	public final static String PHONE = "Phone";

	/**
	 * Private and static, so one user name is shared by the whole process rather than held per
	 * Config object; it stays null until setUserName runs.
	 */
	private static String UserName;

	/**
	 * Static read of the shared name; it returns null if no Config instance has called setUserName
	 * yet.
	 */
	public static String getUserName() {
		return UserName;
	}

	/**
	 * An instance method that writes the static field, so calling it on any Config object changes
	 * the name every caller sees through getUserName. For example, a.setUserName("x") followed by
	 * b.setUserName("y") leaves getUserName() returning "y", whichever object is used afterwards.
	 */
	public void setUserName(String userName) {
		Config.UserName = userName;
	}

	public static final String CONFIGNAME = "Config";
	public static final String DAYS = "Days";
	// 设备保养任务计划
	public final static String GETUNDEALEDMAINTAINPLAN = "GetUnDealedMaintainPlan";
	/**
	 * Unlike the final constants around it, this field is not final. A static final String
	 * initialized with a literal is a compile-time constant that Java copies into each class using
	 * it, so changing it needs those classes rebuilt. A non-final field like this one is read at
	 * run time, and any code can reassign it, which then affects every later reader.
	 */
	public static String GETONEMAINTAINPLAN = "GetOneMaintainPlan";
	public final static String GETSTATUS = "GetStatus";
	public final static String GETFAILURETYPE = "GetFailureType";
	public final static String CREATEMAINTAIN = "CreateMaintainMobile";
	public final static String HANDLEMAINTAIN = "HandleMaintain";
	public final static String CHECKSERVICEMOBILE = "CheckServiceMobile";
	public final static String CREATESERVICEMOBILE = "CreateServiceMobile";
	public final static String CREATEPROTEST = "CreateProtestMobile";
	public final static String GETMAINTAINLIST = "GetMainTainList";
	public static final String GETUNDEALEDEXAMINECHECK = "GetUndealExamineCheck";
	public static String GETONEEXAMINECHECK = "GetOneExamineCheck";
	public static final String GETCUSTOMERBYHOUSEID = "GetCustomerByHouseID";// 根据房屋id获取客户详情
	public static final String BAPPROVE = "bApprove";
	public static final String HANDLEMAINTIANPLAN = "HandleMaintianPlan";
	/**
	 * Holds only a path that begins with a slash and ends in a WSDL query, not a full address. A
	 * scheme such as HTTP or HTTPS and a host must be put in front before it can be opened. It is
	 * not final, so the path can be replaced at run time for all callers, while the door-service
	 * paths further down are final.
	 */
	public static String SERVER_PATH = "/JeezWeb/JeezPmsPDAService.asmx?wsdl";
	public static final String LOGIN_TOKEN = "LoginToken";
	public static final String GETTYPEBYENTITY = "GetTypeByEntity";
	public static String ACCESSORIESID = "AccessoriesID";
	/**
	 * Differs from ACCESSORYId below only in the case of the last letter ("AccessoryID" versus
	 * "AccessoryId"). String.equals and ordinary map lookups are case-sensitive, so these are two
	 * distinct keys and cannot be merged without changing what gets matched.
	 */
	public static final String ACCESSORYID = "AccessoryID";
	public static final String GETTABLEREFRESHTIMEFORANDROID = "GetTableRefreshTimeForAndroid";
	public static final String DOWNLOAD = "DownLoadByEntryID";
	public static final String ENTITYID = "entityId";
	public static final String FILE_BASE64 = "FileBase64";
	/**
	 * The value carries a trailing 2 that the constant name lacks. What a caller receives is the
	 * value, so renaming the constant changes nothing at run time, while editing the string does.
	 * Several other values carry the same kind of suffix: GETDEALEDLIST holds "GetDealedList2",
	 * ADDOUTWORK holds "AddOutWork2" and OUTWORKUNIT holds "OutWorkUnit1".
	 */
	public static String GETWORKDATALIST = "GetWorkDataList2";
	public static final String PASSWORD = "Password";
	public static final String FLAG = "flag";
	public static final String GETALLBOXIDS = "GetAllBoxIds";
	public static final String URL = "Url";
	public static final String RECEIVER = "Receiver";
	public static final String LOGIN = "Login";
	public static final String CONTENT = "content";
	public static final String BILLID = "BillID";
	public static final String VACATIONID = "VacationID";
	public static final String GETUSERINFO = "GetUserInfo";
	public static final String SENDVACATIONAPPLY = "AddVacationApply";
	/**
	 * Name and value diverge here: GETVACATIONAPPLY holds "GetForloughList", and GETVACATIONITEMS
	 * further down holds "GetForloughDetail". When matching these against other code, search for
	 * the value, not the constant name.
	 */
	public static final String GETVACATIONAPPLY = "GetForloughList";
	public static final String MSGFINISHED = "MsgFinished";
	public static final String GETMESSAGES = "GetMessages";
	public static final String UPDATEREADSTATEOFMESSAGE = "UpdateReadStateOfMessage";
	public static final String UPDATEREADSTATEOFANNOUNCES = "UpdateReadStateOfAnnounces";
	public static final String ASSIGNEREMPLOYEEIDS = "AssignerEmployeeIDs";
	public static final String DAYBEGIN = "dayBegin";
	public static final String DAYEND = "dayEnd";
	public static final String ID = "ID";
	public static final String MESSAGE = "Message";
	public static final String MESSAGEID = "MessageID";
	public static final String CHECKACCESSBYACCESSIDS = "CheckAccessByAccessIds";
	/**
	 * JOURNALID holds "LogID", so code that uses it gets that string whatever the constant is
	 * called.
	 */
	public static final String JOURNALID = "LogID";
	/**
	 * MaxID holds "MaxID" while ATTENDANCE_MAXID holds "maxID"; the two differ only in the case of
	 * the first letter and stay separate keys.
	 */
	public static final String MaxID = "MaxID";
	public static final String MAXMESSAGEID = "MaxMessageId";
	public static final String DBNUMBER = "DbNumber";
	public static final String DBNAME = "DbName";
	public static final String PARAM_ADD_APPROVE_TYPE = "AddApproveType"; // 审批type
	public static final String PARAM_OPINION = "Opinion";
	public static final String PARAM_SELECTED_USERS = "SelectedUsers";

	public static final int APP_EXIT = -1;

	public static final String GETVACATIONITEMS = "GetForloughDetail";
	public static final String GETFURLOUGHITEM = "GetForloughItem";
	public static final String GETFURLOUGDAYS = "GetFurloughDays";
	public static final String GETTIMERECORDLSIT = "GetTimeRecordlist";
	public static final String GETLOGS = "GetLogs";
	public static final String SCAN = "Scan";
	public static final String GETCUSTOMERS = "GetCustomersForAndroid";
	public static final String GETCUSTOMERSFORANDROIDBYPAGE = "GetCustomersForAndroidByPage";
	public static final String GETBUILDINGSSEARCH = "GetBuildingsSearch";
	public static final String GETHOUSELIST = "GetHousesByCustomerID";
	public static final String GETHOUSES_V2 = "GetHouses_V2";
	public static final String GETEQUIPMENTS = "GetEquipmentsForAndroid";
	public static final String GETMETERSFORANDROID = "GetMetersForAndroid";
	public static final String ADDLOGS = "AddLogs";
	public static final String GETLOGITEMS = "GetLogItems";
	public static final String ACCESSORYId = "AccessoryId";
	public static final String MODEL_ID = "ModelID";
	public static final String BILLNO = "BillNo";
	public static final String Code = "Code";
	/**
	 * The fifteen tags from here down to INSPECTIOINPREFIX are all distinct, and all but JOURNAL,
	 * JIABAN and VACATION end in an underscore. A startsWith test keeps "m_" and "dm_" apart, but
	 * a contains or endsWith test on "m_" would also match "dm_".
	 */
	public static final String LICENSEBORROWEFIX = "li_";
	public static final String LICENSERETURNEFIX = "lire_";
	public static final String COMPLAINEFIX = "p_";
	public static final String MATERIALBILLFIX = "material_";
	public static final String CHECKEXAMINEEFIX = "z_";
	public static final String CHECKWORKEFIX = "w_";
	public static final String DEVICEMAITIN = "dm_";
	public static final String DEVICEPREFIX = "m_";
	public static final String CALENDERPREFIX = "c_";
	public static final String BUSSINESSMANAGEMENTFIX = "busmana_";
	public static final String AFFIXPREFIX = "af_";
	public static final String JOURNAL = "jo";
	public static final String JIABAN = "jia";
	public static final String VACATION = "vac";
	public static final String INSPECTIOINPREFIX = "i_";

	// 派工安排
	public static final String CREATEMAINTAINROUTEFORANDROID = "CreateMaintainRouteForAndroid";
	public static final String GETEQUIPSCANCOUNT = "GetEquipScanCount";
	public static final String GETBILLDATA = "GetBillData";
	public static final String GETEPUIPMAINTIANPLAN = "GetEpuipMaintianPlan";
	public static final String GETPLANMANAGE = "GetPlanManage";
	public static final String ADDPLANCOMPLETION = "AddPlanCompletion";
	public static final String GETEQUIPSCAN = "GetEquipScan";
	public static final String GETDEVICEDETAIL = "GetDeviceDetail";
	public static final String APROVEOPINION = "AproveOpinion";
	public static String GETEMPLOYEELIST = "GetEmployeeList";
	public static final String GETPLANSBYID = "GetPlansByID";
	public static String ENDTIME = "EndTime";
	public static final String PHOTO_KEY = "photo_key";
	public static final String ADDMOBILEKAOQIN = "AddMobileKaoQin";
	public static final String CLEARPERIOD = "ClearPeriod";
	public static final String GETSALARY = "GetSalary";
	public static final String ADDBATCHMETERDATA = "AddBatchMeterData";
	public static final String ADDMETERDATA = "AddMeterData";
	public static final String HANDLEPROTEST = "HandleProtest";
	public static final String GETPROTESTBILL = "GetProtestBill";
	public static final String HANDLESERVICE = "HandleService";
	public static final String REASSIGNSCANTASK = "ReassignScanTask";
	public static final String SYNCTABLEANDROID = "SyncTableAndroid";
	/**
	 * GETFEECANPAY holds "QueryTollFeeCanPay". As with the Query and Submit payment names further
	 * down, the string, not the constant name, is what other code receives.
	 */
	public static final String GETFEECANPAY = "QueryTollFeeCanPay";
	public static final String GETLATEFEE = "GetLateFee";
	public static final String SAVEONLY = "SaveOnly";
	public static final String DOWNCJCHECKISSUES = "DownCJCheckIssues";
	public static final String GETCJCHECKISSUES = "GetCJCheckIssues";
	public static final String HANDLECJCHECKISSUE = "HandleCJCheckIssue";
	public static final String GETCJCHECKISSUEDETAIL = "GetCJCheckIssueDetail";
	public static final String GETCJDEVICEAREAS = "GetCJDeviceAreas";
	public static String UPDATEINVENTORY = "UpdateInventory";
	public static String GETINVENTORY = "GetInventory";
	public static String GETWAREHOUSE = "GetWareHouse";
	public static String WAREHOUSEID = "WarehouseID";
	public static final String ALREADYINSPECTEQUIPID = "alreadyInspectEquipID";
	public static String EMPLOYEEID = "EmployeeID";
	public static String CREATEWAREHOUSEBILL = "CreateWareHouseBill";
	public static final String BOXID = "BoxID";
	public static final String GETSYSUSERS = "GetSysUsers";
	public static final String GETCUSTOMERSERVICEBILL = "GetCustomerServiceBill";
	public static final String COMPANYNUMBER = "CompanyNumber";
	public static final String GETWAREHOUSEBILLQTY = "GetWarehousebillQty";
	public static final String GETWAREHOUSEBILLLIST = "GetWarehousebilllist";
	/**
	 * Despite their English names, GETOVERTIMEAPLY and SEDOVERTIEAPLY hold "GetJiaBanItems" and
	 * "AddJiaBan", the same JiaBan family as GETJIABANTYPE and DELETEJIABAN below. The constant
	 * names are public identifiers, so renaming one means updating every class that refers to it.
	 */
	public static final String GETOVERTIMEAPLY = "GetJiaBanItems";
	public static final String SEDOVERTIEAPLY = "AddJiaBan";
	public static final String GETJIABANTYPE = "GetJiaBanType";
	public static final String DELETEJIABAN = "DeleteJiaBan";
	public static final String GETTIMEMACHINE = "GetTimeMachine";
	public static final String GETCODEURL = "GetTollScanCodeUrl";
	public static String GETRELATEDORGANDGROUP = "GetRelatedOrgAndGroup";
	public static String GETEQUIPMENTTYPE = "GetEquipmentType";
	public static String UPDATEFOLDERNAME = "UpdateFolderName";
	public static String GETSENDEMAILBOX = "GetSendEmailBox";
	public static String GETNOTIFICATIONCOUNT = "GetNotificationCount";
	public static final String GetFlashPhone = "GetFlashPhone";
	public static final String GetCustomFieldsByEntityID = "GetCustomFieldsByEntityID";
	public static final String REASSIGNBAOYANGTASK = "ReassignBaoyangTask";

	public static final String GETSCANTYPE = "GetScanType";
	public static final String REASON = "Reason";
	public static final String SUBMITEXPRESSINFO = "SubmitExpressInfo";
	public static final String GETEXPRESSINFO = "GetExpressInfo";
	public static final String GETPOINTRELATEDCOUNTINFO = "GetPointRelatedCountInfo";
	public static final String SUBMITEXPRESSSIGNINFO = "SubmitExpressSignInfo";
	public static final String GETEXPRESSINFOBYSCAN = "GetExpressInfoByScan";
	public static final String GETSCANRECORDBYSCAN = "GetScanRecordByScan";
	public static final String GETSCANRECORDDETAIL = "GetScanRecordDetail";
	public static final String GETPROTESTANDSERVICECOUNT = "GetProtestAndServiceCount";
	public static final String GETMAINTAINPLANBYSCAN = "GetMaintainPlanByScan";
	public static final String GETMAINTAINRECORDBYSCAN = "GetMaintainRecordByScan";
	public static final String GETMAINTAINRECORDDETAIL = "GetMaintainRecordDetail";
	public static final String GETREPAIRRECORDBYSCAN = "GetRepairRecordByScan";
	public static final String GETREPAIRRECORDDETAIL = "GetRepairRecordDetail";
	public static final String SUSPENDSERVICE = "SuspendService";
	public static final String HANDELECHECKWORK = "HandleCheckWork";
	public static final String GETUNDEALCHECKWORK = "GetUndealCheckWork";
	public static final String ISSOFTUPGRADESANDROID = "IsSoftUpgradesAndroid";

	public static final String GETEMAILS = "GetEmails";
	public static final String GETANNOUNCESCOUNT = "GetAnnouncesCount";
	public static final String GETANNOUNCES = "GetAnnounces";
	public static final String GETANNOUNCESCONTENT = "GetAnnouncesContent";
	public static final String GETCJCHECKRETIFYITMSBILLS = "GetCJCheckRetifyItemsBills";
	public static final String GETCJCHECKITEMS = "GetCJCheckItems";
	public static final String GETEQUIPRELATEDCOUNTINFO = "GetEquipRelatedCountInfo";
	public static final String GETCUSSRVCODEURL = "GetCusSrvScanCodeUrl";

	/**
	 * Final, unlike SERVER_PATH, so this path and SERVER_PATH_SCAN_OPEN_DOOR are fixed at compile
	 * time and inlined into callers. Like SERVER_PATH, they are paths only and need a scheme and
	 * host in front.
	 */
	public static final String SERVER_PATH_DOOR = "/JeezWeb/DoorMOAsyncservice.asmx?wsdl";
	public static final String OPENDOORRECORD = "SubmitOpenDoorRecord";
	public static final String GETNOTIFICATION = "GetNotification";
	public static String SAVENOTIFICATIONUSERINFO = "SaveNotificationUserInfo";
	public static String CHANNELID = "ChannelID";
	public static final String DELETEBILL = "DeleteBill";
	public static final String GETSEVERITYLEVEL = "GetSeverityLevel";
	public static final String GETSERVICETYPE = "GetServiceType";
	public static final String CREATEEQUIPMENTMAINTAIN = "CreateEquipmentMaintain";
	public static final String GETORGANDDEPT = "GetOrgAndDept";
	public final static String HANDLEUNDEAL = "HandleUnDealAndSaveData";  //统一提交接口

    public static final String GETREPAIRTYPEANDSERVICELEVEL = "GetRepairTypeAndServiceLevel";

	public static final String GetWfWorkflow = "GetWfWorkflow";
	public static final String GRABBILLFORCUSTOMERSERVICE = "GrabBillForCustomerService";
	public static final String GetClaimOrAssignBills = "GetClaimOrAssignScanBills";
	public static String GetAssignScanTaskEmployees = "GetAssignScanTaskEmployees";
	public static final String GetScanBills = "GetScanBills";
	public static final String IMPORTANCE = "importance";
	public static final String ISUNDERLINE = "isUnderLine";
	public static final String NUMBER = "Number";
	public static final String ISAUTO = "isAuto";
	public static final String IS_SUSPEND = "IsSuspend";
	public static final String ISAUTODO = "isAutoDo";
	public static String USETIME = "UseTime";
	public static final String ISMETERDATA = "isMeterData";
	public static final String ISEQUIPMENT = "isEquipment";
	public static final String ISSERVICE = "isService";
	public static final String DETAILIDS = "DetailIDs";
	public static final String MAX_VOICE_LENGTH = "maxVoiceLength";
	/**
	 * Starts as an empty string rather than null. Because it is a non-final public static, it
	 * holds one value for the whole process, and whichever code writes it last decides what every
	 * later reader sees.
	 */
	public static String ScanCodeFieldValue = "";
	public static final String WorkTransmitToUser = "WorkTransmitToUser";
	public static final String SERVER_NAME = "ServerName";
	public static String SPLASHLOGIN = "SplashLogin2";
	public static final String SERVER_PATH_SCAN_OPEN_DOOR = "/JeezWeb/DoorCommSyncService.asmx?wsdl";
	public static String ISOPENLOCATION = "isOpenLocation";

	public static final String FiltrationTime = "FiltrationTime";
	public static final String DOWNLOADSOFTUPGRADEANDROID = "DownloadSoftUpgradeAndroid";
	/**
	 * The value is a template with a {0} placeholder after the domain-name query parameter. It is
	 * not a usable address until that placeholder is replaced, and because it is non-final, the
	 * whole template can be swapped at run time.
	 */
	public static String DYNAMIC_SERVER_URL = "http://lic.vendor.example/onlineupdateweb/IPSet.aspx?DomainName={0}";
	/**
	 * Another mutable process-wide string that starts empty; nothing in this class writes to it.
	 */
	public static String Function_Name = "";

	/** 启动后台服务 */
	public static final String START_SERVICE = "StartService";

	public static final String ADD_TIMES = "Addtimes";// 到期增加时间

	public static String GETSATISFACTIONLEVEL = "GetSatisfactionLevel";
	public static String GETOPINIONS = "GetOpinions";
	public static final String GETSERVICELIST = "GetServiceList";

	public static final String GETSERVICEITEM = "GetServiceItem";
	public static final String GETSERVICEBILLDETAIL = "GetServiceBillDetail";

	/** 文档显示界面 */
	public static String GETFOLDERS = "GetFolders";// 获取文件夹
	public static String GETCHILDFOLDERS = "GetChildFolders";// 获取子文件夹
	public static String FOLDERID = "FolderID";// 文件夹id
	public static String GETAFFIXS = "GetAffixs";// 获取文件
	public static String GETONEAFFIX = "GetOneAffix";// 根据文件id获取文件
	public static String AFFIXDETAILTYPEID = "AffixDetailTypeID";// 文档类型id
	public static String MYAFFIXTYPEID = "MyAffixTypeID";// 我的文档的类型id（全部、自定义等）
	public static String DELETEAFFIX = "DeleteAffix";// 删除文件
	public static String ADDAFFIX = "AddAffix";// 新建文档
	public static String OLDPASSWORD = "OldPassword";
	public static String NEWPASSWORD = "NewPassword";
	public static String CHANGEPASSWORD = "ChangePassword";
	public static String UPLOADFILE = "UpLoadFile";
	public static String GETMYAFFIXTYPE = "GetMyAffixType";// 获取我的文档的类型
	public static String REMOVEFILE = "RemoveFile";
	public static String DOWNLOADFILE = "DownloadFile";// 下载文件
	public static String ISFLAG = "IsFlag";
	public static String HASFILERIGHT = "HasFileRight";

	/**
	 * The attendance keys are lower camel case ("maxID", "startTime", "endTime"), while MaxID,
	 * STARTTIME and ENDTIME hold "MaxID", "StartTime" and "EndTime". Each pair differs only by
	 * case and remains a separate key.
	 */
	public static String ATTENDANCE_MAXID = "maxID";
	public static String ATTENDANCE_STARTTIME = "startTime";
	public static String ATTENDANCE_ENDTIME = "endTime";

	public static String GETATTENDANCEDATA = "GetFingerTimedataByUserId";
	public static String GETINSPECTIONPOINT = "GetInspectionPoint";

	public static String DEVICETYPE = "DeviceType";

	public static String TYPE = "Type";

	public static final String USERNAME = "UserName";

	public static final String GETPROTESTBASEDATA = "GetProtestBaseData";
	public static String ISHASCONTENT = "IsHasContent";

	public static String ACTION_MENU = "actionmenu";
	public static final String LV_INDEX = "lvIndex";

	public static final String USERID = "UserID";
	public static final String IMAGE_OCR_TEXT_BY_LINE = "ImageOCRTextByLine";

	public static final String LASTUPDATEDATE = "LastUpdateDate";
	public static final String SP_KEY_H5_API_URL = "H5ApiUrl";
	public static final String SP_KEY_API_VERSION_WITH_DECIMAL = "ApiVersionDecimal";
	public static String JEEZSOFT_COM = "vendorsoft.example";
	public static final String H5KEY_API = "h5api";
	public static final String H5KEY_FIRST_MIGRATE = "firstMigrateZip";
	public static final String H5KEY_LAST_FILE_NAME = "zipLastFileName";
	public static final String H5KEY_LAST_FILE_NAME_PART_2 = "zipLastFileNamePart2";
	public static final String KEY_H5_05 = "zipH505";
	public static final String KEY_ENABLE_NEW_HOME = "EnableNewHome";
	public static final String H5KEY_TOKEN = "h5Token";
	public static final String zipFileName_mspweb = "mspweb";
	public static final String webRootName = "jz_web";

	public static final String SP_KEY_WEB_CRASH_STATUS = "webCrashStatus";

	public static final String H5KEY_HEADERS = "h5Headers";

    /** 推送类型 */
    public static final String SP_KEY_PUSH_EXTRA_TYPE = "PushExtraType";

    /** 推送ID */
    public static final String SP_KEY_PUSH_EXTRA_ID = "PushExtraID";

    public static final String SP_KEY_SMS_EXTRA_TYPE = "SMSExtraType";
    public static final String SP_KEY_SMS_EXTRA_ID = "SMSExtraID";


	// AES加密
	public static  String AESKEY = "";
	public static  String AESIV ="";

	// 密钥名称（根据实际的需求填写）
	public static String BAIDU_KEY = "YOUR_BAIDU_KEY";

	public static final String QUERYFWPGPAYENABLE = "QueryFwpgPayEnable";
	public static final String QUERYFWPGCANPAY = "QueryFwpgCanPay";
	public static final String QUERYWFTSCANPAY = "QueryWftScanPay";
	public static final String QUERYWFTSCANFWPGPAY = "QueryWftScanFwpgPay";
	public static final String QUERYWFTSCANPAYBYTOLL = "QueryWftScanPayByToll";
	public static final String QUERYWFTSCANPAYBYCUSSRV = "QueryWftScanPayByCusSrv";
	public static final String SUBMITWFTSCANPAY = "SubmitWftScanPay";
	public static final String SUBMITWFTSCANFWPGPAY = "SubmitWftScanFwpgPay";
	public static final String CheckFlashProfileOpen = "CheckFlashProfileOpen";
	public static String GETCUSTOMERSFORANDROID2 = "GetCustomersForAndroid2";
	public static String GETDEPARTMENTLIST2 = "GetDepartmentList2";
	public static String GETEMPLOYEELIST2 = "GetEmployeeList2";
	public static  String HnsyczmjBaseUrl = "";
	public static final String DAILYWORKCHECK = "DailyWorkCheck";
	public static String NOTENDOUTWORK = "NotEndOutWork";
	public static String OUTWORKUNIT = "OutWorkUnit1";
	public static String OUTWORKCASE = "OutWorkCase1";
	public static String OUTWORKADDRESS = "OutWorkAddress1";
	// 外勤
	public static String ADDOUTWORK = "AddOutWork2";
	public static String GETOUTWORK = "GetOutWork";
	public static String GETONEOUTWORKS = "GetOneOutWorks";
	public static String UPDATEOUTWORKENDTIME = "UpdateOutWorkEndTime2";
	public static String DELETEOUTWORK = "DeleteOutWork";
	public static String ISNOREADED = "IsNoReaded";

	public static final String DAILYAMTCHECK = "DailyAmtCheckMobile";
	/*********************** 调休 ********************************/
	public static String GETTIAOXIUSQ = "GetTiaoxiuSQ";
	public static String GETONETIAOXIUSQ = "GetOneTiaoxiuSQ";
	public static String ADDTIAOXIUSQ = "AddTiaoxiuSQ";
	public static String USERROLEID = "UserRoleID";
	public static String GETTIAOXIURECORD = "GetTiaoxiuRecord";
	public static String TIAOXIUID = "TiaoxiuID";
	public static String DELETETIAOXIUSQ = "DeleteTiaoxiuSQ";
	/*********************** 出差 ********************************/
	public static String GETTRAVELAPPLY = "GetTravelApply";
	public static String GETONETRAVELAPPLY = "GetOneTravelApply";
	public static String ADDTRAVELAPPLY = "AddTravelApply";
	public static String TEMPORARYID = "TemporaryID";
	public static String DELETETRAVELAPPLY = "DeleteTravelApply";

	public static String MAXUNDEALID = "MaxUndealID";
	public static String UNDEALEDCOUNT = "UnDealedCount";
	/**
	 * The constant is named in lower case but holds "IsFirst", the same spelling as the IsFirst
	 * bean field below.
	 */
	public static final String isFirst = "IsFirst"; // 用户第一次登入

	public static String GETNOTIFICATIONINFO = "GetNotificationInfo";
	public static final String GETPROTESTLIST = "GetProtestList2New";
	public static String GETONESERVICE = "GetOneService";
	public static String GETONEPROTEST = "GetOneProtest";
	public static final String GETPROTESTBILLDETAIL = "GetProtestBillDetail";
	/**
	 * These four int constants hold distinct values. As static final primitives initialized with
	 * literals, they are compile-time constants, so they can serve as switch case labels and are
	 * copied into the classes that use them. If one is changed, keep all four distinct, since two
	 * equal case labels in one switch will not compile.
	 */
	public static final int CustomFields = 1996;
	public static final int HandleWfWorkf = 1998;
	public static final int NoHandleWfWorkf = 1997;

	public static final int savesddview = 1995;

	/**
	 * Mutable process-wide flag that starts true; any code may flip it, and every later reader
	 * then sees the new value.
	 */
	public static  boolean NotWfWorkFlowDefID = true;

    /**
     * Starts at 0 and is shared process-wide; PeiXunBillNo below likewise starts as an empty
     * string.
     */
    public static int WfWorkFlowDefID = 0;
    public static String PeiXunBillNo = "";
    public static String BASE64STR = "Base64Str";
    public static String GETEMPLOYEELISBYPAGE = "GetEmployeeLisByPage";
    public static String WORKFLOWBEFORESELECTEDUSER = "WorkFlowBeforeSelectedUser";
    public static String WORKFLOWAFTERSELECTEDUSER = "WorkFlowAfterDeal";
    public static String WORKFLOWAFTERSELECTEDUSERLIST = "WorkFlowAfterSelectedUserList";
    public static String GETNEWSERVICELARGETYPE = "GetNewServiceLargeType";
	public static String DOOR_NUMBER = "DoorNumber";
	/**
	 * ApiVersion has no initializer, so it is 0 until some code assigns it; ApiVersionWithDecimal
	 * starts at 0f explicitly. Any version check made before assignment sees 0; for example,
	 * ApiVersion >= 3 is false at startup.
	 */
	public static int ApiVersion;
	public static float ApiVersionWithDecimal = 0f;

	public static String GETMEASUREUNIT = "GetMeasureUnit";
	
	public static String CALENDARCOUNT = "CalendarCount";
	public static String ANNOUNCECOUNT = "AnnounceCount";
	public static String EMAILCOUNT = "EmailCount";
	public static String OFFSET = "Offset";
	/**
	 * A mutable int starting at 50. Like itemNumber and MixTimeDif, it is a plain default that any
	 * code may overwrite for every later reader.
	 */
	public static int Distance = 50;

	public static String GETWHCHECKSCHEME = "GetWHCheckScheme";
	public static String WHCHECKSCHEMEID = "WHCheckSchemeID";

	public static String GETWHCHECKSCHEMEANDWAREHOUSE = "GetWHCheckSchemeAndWarehouse";

	public static String GETTABLEREFRESHTIMEFUNCBYID = "GetTableRefreshTimeFuncByID";

	// 消息类型
	public static String MAXEMAILID = "MaxEmailID";
	public static String MAXANNOUNCESID = "MaxAnnouncesID";
	public static String MAXCALENDARID = "MaxCalendarID";

	public static String GETREVIEWMODE = "GetReviewMode";

	public static String IS_EXCEPTION = "IsException";
	// 日程
	public static String GETCALENDARS = "GetCalendars";
	public static String GETONEFORLOUGH = "GetOneForlough";
	public static String STARTTIME = "StartTime";
	public static String STOPCALENDAR = "StopCalendar";
	public static String ADDCALENDAR = "AddCalendar";
	public static String UPDATECALENDAR = "UpdateCalendar";
	public static String DELETECALENDAR = "DeleteCalendar2";

	// 邮件
	public static final String GETEMAILCONTENT = "GetEmailContent";
	public static String DELETEEMAIL = "DeleteEmail";

	// 考勤/换班
	public static String GETONEJIABANITEMS = "GetOneJiaBanItems";

	// 维修/保修
	public static String GETONUNDEALCHECKWORK = "GetOnUndealCheckWork";

	public static String CREATEINSPECTIONPOINT = "CreateInspectionPoint";

	public static String WORKCHECKITEM = "WorkCheckItem";

	public static final String EMAIL = "em";

	public static String FILESIZE = "FileSize";

	public static String PUSHCHANNELID = "PushChannelID";

	public static final String MIN_TIME = "minTime";
	public static final String LASTSHOWNO = "LastShowNo";

	public static int MixTimeDif = 10;

	public static final String GetServiceLargeType = "GetServiceLargeType";
	public static String GETEMPLOYEESHEADBYID = "GetEmployeesHeadByID";
	public static String GETEMPLOYEEBYID = "GetEmployeesByID";
	public static String GETMATERIALBYPAGE = "GetMaterialByPage";
	public static String HTRETURN = "Return";

	public static final String UserTimeStamp = "UserTimeStamp";
	public static String NOTIUSERID = "NotiUserID";

	public static final String TXT_OPINION = "txtOpinion";

	public static final String SP_KEY_COCKPIT_CHART_URL = "CockpitChartUrl";

	public static String GETPOSITIONINFOBYID = "GetPositionInfoByID";
	public final static String GETFAMILYMEMBERS = "GetFamilyMembers";

	public static final int BOX_SIZE = 1000; // 每次默认加载的box

	// 重新指派
	public static String GETWORKFLOWNOWDEALMAN = "GetWorkFlowNowDealMan";
	public static String PROTESTTYPE = "ProtestType";
	public static String GETMEETINGROOMUSINGINFO = "GetMeetingRoomUsingInfo";

	public static final String ACCESSORIES = "Accessories";
	public static String ADDFILERIGHT = "AddFileRight";
	public static final String ADDScanRectify = "CreateScanRectify";
	public static final String ANNOUNCEID = "AnnounceID";
	public static final String CREATELEGACYBILL = "CreateLegacyBill";
	public static final String DEVICEINPUTTYPE = "EType";
	public static final String DISPATCHCUSTOMERINPUTTYPE = "CType";
	public static final String DISPATCHPHOTOFREFIX = "d_";
	public static final String Dept = "DeptName";
	public static final String DeptID = "DepartmentID";
	public static String EMPLOYEELOCATION = "EmployeeLocation";
	public static final String EQUIPMENTARCHIVESID = "EquipmentArchivesID";
	public static final String EQUIPMENTARCHIVESNUMBER = "EquipmentArchivesNumber";
	public static final String Earkey = "Earkey";
	public static String FILENAME = "FileName";
	public static String FILETYPE = "FileType";
	public static String GETAMTITEMS = "GetAmtItems";
	public static final String GETARCHIVESCANRECORDEDXML = "GetArchivesCanRecordedXml";
	public static String GETCALENDARACCESSORIES = "GetCalendarAccessories";
	public static final String GETDEALEDLIST = "GetDealedList2";
	public static final String GETEMAILSCOUNT = "GetEmailsCount";
	public static String GETEMPLOYEELOCATIONBYID = "GetEmployeeLocationById";
	public static final String GETEQUIPCHECKRECORDBYSCAN = "GetEquipCheckRecordByScan";
	public static final String GETEQUIPSCANINFOBYBILLID = "GetEquipScanInfoByBillID";
	public static final String GETEQUIPSCANINFOFORANDROID = "GetEquipScanInfoForAndroid";
	public static final String GETLATEFEEAMOUNT = "GetLateFeeAmount";
	public static String GETMETERSFORANDROID2 = "GetMetersForAndroid2";
	public static String GETONEMAINTAIN = "GetOneMainTain";
	public static final String GETORGLISTANDCOMMUNITYLIST = "GetOrgListAndCommunityList";
	public static final String GETUNDEALEDLIST = "GetUnDealedList";
	public static String GETWORKDATAFORMAILLINK = "GetWorkDataForMailLink";
	public static final String GETYJCODEURL = "GetTollYjScanCodeUrl";
	public static final String GetEquipScanInfoByBillIDs = "GetEquipScanInfoByBillIDs";
	public static String H5BaseUrl = "";
	/** 维智地图坐标转换服务的地址（MapNetService 的基础地址） */
	public static String WzMapBaseUrl = "https://api.newayz.com/location/scenario/v1/";
	/**
	 * No initializer, so the map is null until assigned. Callers must check for null before
	 * iterating it or calling get, because either throws NullPointerException on a null reference.
	 * H5Token and H5BaseUrl, by contrast, start as empty strings.
	 */
	public static Map<String, String> H5Headers;
	public static String H5Token = "";
	public static final String HANDLEEXAMINE = "CreateAndHandleExamineCheck";
	public static final String HOUSE_ID = "HouseID";
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	public static final String IMAGE_OCR = "ImageOCR";
	public static final String IMAGE_OCR_TEXT = "ImageOCRText";
	public static final String JEEZ_CACHE = "Jeez-cache";
	public static final String LASTDATE = "lastDate";
	/**
	 * Defaults to 0L because it has no initializer, so a difference taken against it before any
	 * assignment just equals the other operand.
	 */
	public static long LastBleTime;
	public static String MAXANNOUNCEID = "MaxAnnounceID";
	public static final String METERINPUTTYPE = "MType";
	public static final String METERLASTORDER = "meterLastOrder";
	public static final String MSGID = "MsgID";
	/**
	 * An empty string, not null, until some code sets it.
	 */
	public static String PHOTO_CACHE = "";
	public static final String SEDMESSAGE = "SendMessage";
	public static final String SENDEMAIL = "SendEmail";
	public static final String SUBJECT = "subject";
	public static final String SYEmployeeID = "SYEmployeeID";
	public static final String SYEmployeeMobile = "SYEmployeeMobile";
	public static String USERLIST = "UserList";
	public static String UniquePsuedoID = "UniquePsuedoID";
	public static final String VALUE = "Value";
	public static final String WORKICON = "WORKICON_";
	/**
	 * itemNumber starts at 50; notiCount has no initializer, so it starts at 0.
	 */
	public static int itemNumber = 50;
	public static int notiCount;
	/**
	 * Computed once during class initialization by asking the application context for its package
	 * name. The context must therefore already be available when Config is first initialized.
	 * Despite being static final, this is not a compile-time constant, so reading it triggers that
	 * initialization.
	 */
	public static final String appPackageName = JeezApplication.getContext().getPackageName();
	/**
	 * Starts false; a process-wide switch any code may flip.
	 */
	public static boolean IsH5OutWorkAddVideo = false;

	/**
	 * The bean part begins here. Fields typed as Integer or Boolean are object references that
	 * start null. Unboxing one of them, as in int id = cfg.getEmployeeID(), throws
	 * NullPointerException on a Config whose setter was never called.
	 */
	private Integer AnnounceCount;
	private Integer BoxID;
	private Integer CalendarCount;
	private String CompanyNumber;
	private String Contact;
	private String Days;
	/**
	 * The only primitive field in the bean. It starts at 0 instead of null, so getDepartmentID
	 * cannot tell "never set" apart from an ID of 0.
	 */
	private int DepartmentID;
	private String DeptName;
	private Integer EmailCount;
	private Integer EmployeeID;
	private Integer LVIndex;
	/**
	 * The three sets start null; the setters store the caller's set object, and the getters hand
	 * that same object back.
	 */
	private Set<String> OutWorkAddress;
	private Set<String> OutWorkCase;
	private Set<String> OutWorkUnit;
	private String Phone;
	private String ServerName;
	private Integer UnDealedCount;
	private Integer UserRoleID;
	private String UserTime;
	private Integer alreadyInspectEquipID;
	private Boolean isOpenLocation;
	private Boolean isStartService;
	private Integer lastShowNo;
	private Integer meterLastOrder;
	/**
	 * These explicit null initializers have the same effect as none at all, since object fields
	 * default to null.
	 */
	private String name = null;
	private String Url = null;
	private String DbNumber = null;
	private Boolean IsFirst = null;
	private String lastDate = null;
	private String Password = null;
	private Integer isAuto = null;
	private Integer isAutoDo = null;
	/**
	 * Public as well as having getIsUnderLine and setIsUnderLine, so code can bypass the
	 * accessors; both paths read and write the same field.
	 */
	public Boolean isUnderLine = null;
	private Integer UserID = null;
	private Integer isService = null;
	private Integer isEquipment = null;
	private Integer isMeterData = null;
	/**
	 * The keys whose names end in INPUTTYPE hold "CType", "EType" and "MType", not these field
	 * names. The spelling match seen for many other fields does not hold for these three.
	 */
	private Integer DispatchCustomerInputType = null;
	private Integer DeviceInputType = null;
	private Integer MeterInputType = null;

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getDbNumber() {
		return DbNumber;
	}

	public void setDbNumber(String dbNumber) {
		DbNumber = dbNumber;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	/**
	 * Returns the boxed value as stored, possibly null. On a fresh Config, getIsAuto() == 1
	 * unboxes null and throws NullPointerException, whereas Integer.valueOf(1).equals(getIsAuto())
	 * simply returns false.
	 */
	public Integer getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(Integer isAuto) {
		this.isAuto = isAuto;
	}

	public Integer getIsAutoDo() {
		return isAutoDo;
	}

	public void setIsAutoDo(Integer isAutoDo) {
		this.isAutoDo = isAutoDo;
	}

	/**
	 * Reads the same public field that other code may also write directly.
	 */
	public Boolean getIsUnderLine() {
		return isUnderLine;
	}

	public void setIsUnderLine(Boolean isUnderLine) {
		this.isUnderLine = isUnderLine;
	}

	public Integer getUserID() {
		return UserID;
	}

	public void setUserID(Integer userID) {
		UserID = userID;
	}

	public Integer getIsService() {
		return isService;
	}

	public void setIsService(Integer isService) {
		this.isService = isService;
	}

	public Integer getIsEquipment() {
		return isEquipment;
	}

	public void setIsEquipment(Integer isEquipment) {
		this.isEquipment = isEquipment;
	}

	public Integer getIsMeterData() {
		return isMeterData;
	}

	public void setIsMeterData(Integer isMeterData) {
		this.isMeterData = isMeterData;
	}

	public Integer getDispatchCustomerInputType() {
		return DispatchCustomerInputType;
	}

	public void setDispatchCustomerInputType(Integer dispatchCustomerInputType) {
		DispatchCustomerInputType = dispatchCustomerInputType;
	}

	public Integer getDeviceInputType() {
		return DeviceInputType;
	}

	public void setDeviceInputType(Integer deviceInputType) {
		DeviceInputType = deviceInputType;
	}

	public Integer getMeterInputType() {
		return MeterInputType;
	}

	public void setMeterInputType(Integer meterInputType) {
		MeterInputType = meterInputType;
	}

	/**
	 * Returns null, not false, until setIsFirst runs. A plain if (cfg.getIsFirst()) therefore
	 * throws NullPointerException on an unset object, while Boolean.TRUE.equals(cfg.getIsFirst())
	 * treats null as false.
	 */
	public Boolean getIsFirst() {
		return IsFirst;
	}

	public void setIsFirst(Boolean first) {
		IsFirst = first;
	}

	/**
	 * The field name matches the key METERLASTORDER, "meterLastOrder", letter for letter.
	 */
	public Integer getMeterLastOrder() {
		return meterLastOrder;
	}

	public void setMeterLastOrder(Integer meterLastOrder) {
		this.meterLastOrder = meterLastOrder;
	}

	/**
	 * Named like a boolean test, but returns a boxed Boolean that is null until setStartService is
	 * called; the same unboxing rule as for getIsFirst applies.
	 */
	public Boolean isStartService() {
		return isStartService;
	}

	public void setStartService(Boolean isStartService) {
		this.isStartService = isStartService;
	}

	/**
	 * The field is LVIndex while the key LV_INDEX holds "lvIndex", another place where key
	 * spelling and field name differ by case.
	 */
	public Integer getLVIndex() {
		return LVIndex;
	}

	public void setLVIndex(Integer lvIndex) {
		LVIndex = lvIndex;
	}

	public Integer getBoxID() {
		return BoxID;
	}

	public void setBoxID(Integer boxID) {
		BoxID = boxID;
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	public Integer getAlreadyInspectEquipID() {
		return alreadyInspectEquipID;
	}

	public void setAlreadyInspectEquipID(Integer alreadyInspectEquipID) {
		this.alreadyInspectEquipID = alreadyInspectEquipID;
	}

	/**
	 * The key LASTSHOWNO holds "LastShowNo" with a capital L, while this field is lastShowNo, so
	 * the two differ by case.
	 */
	public Integer getLastShowNo() {
		return lastShowNo;
	}

	public void setLastShowNo(Integer lastShowNo) {
		this.lastShowNo = lastShowNo;
	}

	public String getDays() {
		return Days;
	}

	public void setDays(String days) {
		Days = days;
	}

	public Integer getUnDealedCount() {
		return UnDealedCount;
	}

	public void setUnDealedCount(Integer unDealedCount) {
		UnDealedCount = unDealedCount;
	}

	public Integer getEmailCount() {
		return EmailCount;
	}

	public void setEmailCount(Integer emailCount) {
		EmailCount = emailCount;
	}

	public Integer getAnnounceCount() {
		return AnnounceCount;
	}

	public void setAnnounceCount(Integer announceCount) {
		AnnounceCount = announceCount;
	}

	/**
	 * Pairs by spelling with EMPLOYEEID, which holds "EmployeeID" and is a non-final static that
	 * can be reassigned.
	 */
	public Integer getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(Integer employeeID) {
		EmployeeID = employeeID;
	}

	public String getServerName() {
		return ServerName;
	}

	public void setServerName(String serverName) {
		ServerName = serverName;
	}

	public Integer getCalendarCount() {
		return CalendarCount;
	}

	public void setCalendarCount(Integer calendarCount) {
		CalendarCount = calendarCount;
	}

	public String getCompanyNumber() {
		return CompanyNumber;
	}

	public void setCompanyNumber(String companyNumber) {
		CompanyNumber = companyNumber;
	}

	/**
	 * Same shape as isStartService: a boxed Boolean that is null until setOpenLocation runs, and
	 * it pairs by spelling with the key ISOPENLOCATION, "isOpenLocation".
	 */
	public Boolean isOpenLocation() {
		return isOpenLocation;
	}

	public void setOpenLocation(Boolean isOpenLocation) {
		this.isOpenLocation = isOpenLocation;
	}

	public Integer getUserRoleID() {
		return UserRoleID;
	}

	public void setUserRoleID(Integer userRoleID) {
		UserRoleID = userRoleID;
	}

	public String getUserTime() {
		return UserTime;
	}

	public void setUserTime(String userTime) {
		UserTime = userTime;
	}

	/**
	 * Returns the stored set itself, so adding to or clearing the result changes what this Config
	 * holds; getOutWorkAddress and getOutWorkCase behave the same way.
	 */
	public Set<String> getOutWorkUnit() {
		return OutWorkUnit;
	}

	/**
	 * Stores the given reference without copying, so later changes the caller makes to its set
	 * show up here; passing null resets the field to null.
	 */
	public void setOutWorkUnit(Set<String> outWorkUnit) {
		OutWorkUnit = outWorkUnit;
	}

	public Set<String> getOutWorkAddress() {
		return OutWorkAddress;
	}

	public void setOutWorkAddress(Set<String> outWorkAddress) {
		OutWorkAddress = outWorkAddress;
	}

	public Set<String> getOutWorkCase() {
		return OutWorkCase;
	}

	public void setOutWorkCase(Set<String> outWorkCase) {
		OutWorkCase = outWorkCase;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	/**
	 * Returns the primitive, 0 on a new object and never null, unlike the Integer-typed getters.
	 */
	public int getDepartmentID() {
		return DepartmentID;
	}

	/**
	 * Accepts any int, including 0 or negative values; nothing here checks the ID.
	 */
	public void setDepartmentID(int departmentID) {
		DepartmentID = departmentID;
	}
}
