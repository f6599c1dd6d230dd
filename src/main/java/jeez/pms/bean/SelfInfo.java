/*
 * Holds the session state of the logged-in user as static fields. All code in the process
 * therefore reads and writes one shared copy, with no instances and no synchronization. Values
 * persist until assigned again, so logging out or switching users needs each field reset
 * explicitly. Several boolean groups default differently: the download flags start false, while
 * HaveService, Havecustomer and Havebusunit start true.
 */
package jeez.pms.bean;

/**
 * 存放当前登录用户信息
 */
public class SelfInfo
{
	/**
	 * Final constants whose text values are used as names, unlike the mutable fields below them.
	 */
	public static final String TimeStamp = "TimeStamp";

	public static final String HNSYCZMJ_HOME_URL = "hnsyczmjHomeUrl"; // hnsyczmj首页网址

	/**
	 * String fields start as "" so reads before login give an empty string, not null.
	 */
	public static String LoginToken = "";

	public static String Ekey = "";

	public static int houseIndex = 0;

	public static int schemaIndex = 0;

	public static boolean IsLogin = false;

	/**
	 * 是否自动登录
	 */
	public static boolean IsAutoLogin = false;

	/**
	 * 离线登录标示
	 */
	public static boolean IsNonetLogin = false;

	public static String updateTime = "";

	public static String address = "";

	public static String fnowhang = "";

	public static String fnowread = "";

	public static boolean HaveChangePic = false;

	public static boolean HaveGetPic = false;

	public static boolean HaveService = true;

	public static boolean Havecustomer = true;

	public static boolean Havebusunit = true;

	public static String GangWei = "";

	// 是否有收费模块
	public static boolean HasTollModule = false;

	// 下载标志位
	public static boolean isdownmeterbox = false;
	public static boolean isdownemployee = false;
	public static boolean isdowncheckworkbase = false;
	public static boolean isdownexaminebase = false;
	public static boolean isdowninspectionresult = false;
	public static boolean isdownfailuretype = false;
	public static boolean isdowncustomer = false;
	public static boolean isdownlargtype = false;
	public static boolean isdownroom = false;
	public static boolean isdownprobtype = false;
	public static boolean isdowncomplaintype = false;
	public static boolean isdownfreeinspection = false;
	public static boolean isdownorg = false;
	public static boolean isdowndept = false;
	public static boolean isdownuser = false;
	public static boolean isdownfurloghitem = false;
	public static boolean isdownbussinessunit = false;
	public static boolean isdownmaterial = false;
	public static boolean isdownwarehouse = false;
	public static boolean isdowndevice = false;
	/**
	 * Starts null, so readers need a null check before use.
	 */
	public static MyCalendars myCalendars = null;
	public static boolean isAAR = false;
	public static boolean isAudit = false;
	/**
	 * 滞纳金计算方式
	 */
	public static int LateFeeSummaryMode;

	public static String PushUserID = "";
	
	public static String PushChannelID ="";
	
	public static String ClientID ="";
	/**
	 * 当前登录员工信息
	 */
	public static int EmployeeID;

	public static String EmployeeNumber =  "";

	public static String Name =  "";

	public static int OrganizationID;

	public static String OrgName =  "";

	public static String Mobile =  "";

	public static int DepartmentID;

	public static String DeptName =  "";

	public static String birthday =  "";

	public static String birthaddress =  "";

	public static String culturedegree =  "";

	public static int culturedegreeId;

	public static String Value =  "";

	public static String Phone =  "";

	public static String email =  "";

	public static int UserRole;
	
	public static int UserID;
	
}
