package jeez.pms.mobilesys;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.List;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.Complain;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.PublicSpinnerListItem;
import jeez.pms.bean.TextBill;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.OpinionsView;

/**
 * Complaint screen. Holds the screen's widgets, listeners, adapters, and the
 * state of the complaint being handled.
 */
public class ComplainActivity extends BaseActivity{	
	/**
	 * These are public key strings, so any code that stores or reads a value under them must use
	 * the same text; changing one changes it for every user.
	 */
	public static final String EXTRA_KEY_BILL_NO = "billNo";
	public final static String EXTRA_KEY_SUSPEND = "Suspended";
	/**
	 * Until assigned, int fields in this class hold 0, boolean fields hold false, and object
	 * fields such as lists and widgets hold null.
	 */
	private int propertyID;
	private String propertyName;
	private int reviewModeID;
	private String reviewModeName;
	private int importanceID;
	private String importanceName;
	private int wayTypeID;
	private String theLarge;
	private TextView tv_line;
	private LinearLayout Vi_wayType;
	private int width;
    private TextView tv_cehui;
	private Button btn_complainPhoto;
	private CheckBox cb_urgent;
	private RelativeLayout rl_urgent;
	private Button mPhoto;
	private EditText et_DepartMent;
	private ImageView imgbtn_room;
	private TextView title;	
	private Context cxt;
	private Button btnDelete;
	private ImageButton bt_back;
	private Button bt_CallCustmer;//电话客户按钮
	private Button bt_SMSCustmer;//短信客户按钮
	private CheckBox cboxDealed;
	private ImageView imgbtn_customer;
	private Button btn_agree;
	private Button btn_noAgree;
	private ImageView imgbtn_Receivman;
	private ImageView imgbtn_VisitorsMan;
    private ImageView imgbtn_comDealDate;
	private ImageView imgbtn_DepartMent;
	private View ve_Room;
	private View ve_Receiv;
	private View ve_Visitors;
	private LinearLayout ly_addview;
	private LinearLayout layout_complain;
	private EditText etProcess;
	private Button btnCommunicate;
	private Button btnList;
	private ImageView imgDate;
	private Spinner sp_contact;
	private Button btnSuspend;
	private EditText etPhone;
	private Spinner spKind;
	private EditText etContent;
	private EditText et_contactPh;
	private Spinner sp_review_mode;
	private Spinner  sp_Accuracy;//准确性
	private EditText et_property;
	private EditText et_importance;
	private EditText et_Explain;	
	private LinearLayout ll_complain_views;
	private LinearLayout ll_dealed;
	private FrameLayout ll_DepartMent;
	private FrameLayout ll_comDealDate;
	private EditText et_wdate;
	private EditText etDate;
	private AutoCompleteTextView autoReceivman;
	private AutoCompleteTextView autoRoom;//选择房屋
	private AutoCompleteTextView autoVisitorsMan;//上报人
	private EditText etHouse;
	private EditText dtDealDate;
	private AutoCompleteTextView autoCustomer;
	private EditText etOpinion;//业主评语
	private EditText etRemark;
	private Spinner sp_wayType;
	private Spinner sp_ServiceCheck;//服务跟进
	private Spinner sp_Satisfied;//客户满意
	private Spinner sp_Attitude;//服务态度
	private Spinner sp_Ontime;//及时性
	private EditText tb_contact;
	private Spinner dl_importance;
	private Spinner dl_property;//投诉性质
	private AccessoryView av_checkwork;//工作照
	private CommonHelper.SpinnerAdapter kindAdapter;
	private CommonHelper.SpinnerAdapter _contactAdapte;
	private CommonHelper.SpinnerAdapter wayAdapter;//处理方式
	private int typeID;
	private int mBillID;
	private String mBillNo;
	private int mMsgID;
	private boolean mIsAddNew;
	private boolean mIsAgree;
	private OpinionsView ov;
	private String mSourceID;
	private boolean isSubmit;
	private boolean isHandle;
	private boolean isSupervision;
	private int mSuspended;
	private int mType;
	private int isReview;
	/**
	 * This field has no access modifier, like _CustomerInfo and TextList, so other classes in
	 * jeez.pms.mobilesys can read and set it directly; it starts as false.
	 */
	boolean firstcontact ;
	private Complain mComplain;
	private ContentValue mDept;
	private String mUserList;
	private String htReturn;
	private int ReceiverID;
	private int VisitorsManID;
	private int DepartMentID;
	private int HouseID;
	private List<Accessory> accessories;
	private List<CommonItem> propertyList;
	private List<CommonItem> importanceList;
	private List<FlowInfoContentValue> ContentValueList;
	/**
	 * This field shares its type's simple name, so inside this class a bare CustomFields in an
	 * expression means this field; the type's static members need the full name
	 * jeez.pms.bean.CustomFields.
	 */
	private CustomFields CustomFields;
	private int ServiceCheckID;
	private int SatisfiedID;
	private int AttitudeID;
	private int OntimeID;
    private int AccuracyID;//准确性
	private String ServiceCheckName;
	private String SatisfiedName;
	private String AttitudeName;
	private String OntimeName;
    private String AccuracyName;//准确性
	private Handler handler;
	private MyEventListener SyncOkListener;
	private int IsCommunicate;
	CustomerInfo _CustomerInfo;
	private String  CustomerNumber;
	private int CustomerID;
	private String  CustomerName;
	private String  CustomerPhone;
	private int ReadOnly;
	private List<PublicSpinnerListItem> CheckList;
	private List<PublicSpinnerListItem> SatisfiedList;
	private List<PublicSpinnerListItem> AttitudeList;
	private List<PublicSpinnerListItem> OntimeList;
    private List<PublicSpinnerListItem> AccuracyList;//准确性
	/**
	 * These five are blank finals: Java requires every constructor, or an instance initializer, to
	 * assign each one exactly once, and none can change afterwards.
	 */
	private final  int ServiceCheckStyle_Request_Success;
	private final  int ServiceOntimeStyle_Request_Success;
	private final  int ServiceAttitudeStyle_Request_Success;
	private final  int ServiceSatisfiedStyle_Request_Success;
    private final  int ServiceAccuracyStyle_Request_Success;
	private boolean isDealData;
    /**
     * The codes from here to Select_PHOTO take the values 2 through 10, each used once; a new code
     * that reuses one of these values cannot be told apart from it by value alone.
     */
    private  static final int AFTERSELECTEMPLOYEE=4;
    private static final int SELECTED_Receivman = 0x02;
    private static final int SELECTEMPLOYEE = 0x03;
    private static final int SELECTED_visitorsman=0x05;
    private static final int SELECTED_ROOM = 0x06;
    private static final int SELECTED_CODE = 0x07;
    private static final int SELECTED_COMMUNICATE = 0x08;

    private static final int HANDLER_CODE_ERROR = 0x194;//404
    private static final int SELECTED_DepartMent = 0x09;//选择运维部门
    /**
     * 0x000003EA is 1002 in decimal, which no other code here uses.
     */
    private static final int HANDLER_CODE_SUPERVISION_SUCCESS = 0x000003EA;
    
    private static final int Select_PHOTO = 10;
    /**
     * 0x65 is 101 in decimal, outside the 2 to 10 range used by the selection codes above.
     */
    private static final int Msg_Get_Base_Info_wayType = 0x65;

	private Button btnSave;

	private View.OnFocusChangeListener OnMyFocuseListener;
	private AdapterView.OnItemSelectedListener itemcontactListtener;
	private AdapterView.OnItemSelectedListener ServiceCheckOnclick;
	private AdapterView.OnItemSelectedListener SatisfiedOnclick;
	private AdapterView.OnItemSelectedListener OntimeOnclick;
	private AdapterView.OnItemSelectedListener AttitudeOnclick;
	private AdapterView.OnItemSelectedListener AccuracyOnclick;
	private AdapterView.OnItemSelectedListener reviewModeclick;
	private AdapterView.OnItemSelectedListener propertyClcik;
	private AdapterView.OnItemSelectedListener importanceClcik;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private AdapterView.OnItemSelectedListener itemSelectedwayType;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener clickListener;
	private DatePickerDialog.OnDateSetListener dateCallBack;
	List<TextBill> TextList;
}
