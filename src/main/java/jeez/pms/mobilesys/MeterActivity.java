package jeez.pms.mobilesys;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.smartshell.bluetooth.SmartshellBt;
import java.util.List;

import jeez.pms.asynctask.recognize.AsyncImageOcr;
import jeez.pms.bean.MeterBox;
import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MeterList;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.KeyBoardView;
import jeez.pms.common.MyEventListener;
import jeez.pms.slipbutton.SlipButton;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.MyScrollView;
import jeez.pms.view.TextBox;
import jeez.pms.wheelview.NumberBoardView;
import jeez.pms.wheelview.WheelKeyBoardView;

/**
 * 抄表Activity
 */
public class MeterActivity extends BaseActivity{

	private static final String TAG = "MeterActivity";
	private static final float BEEP_VOLUME = 0.1f;
	/**
	 * These action strings are matched exactly against broadcast intents, so changing either one
	 * changes which broadcasts the receiver picks up.
	 */
	private static final String ACTION_SMARTSHELL_DEVICE_DATA = "action.broadcast.smartshell.data";
	private static final long VIBRATE_DURATION = 200L;
	private static final String ACTION_SMARTSHELL_DEVICE_ACK = "com.smartshell.device.ack";
	// 以下final字段在构造方法中赋值
	private final int REQUEST_CODE;
	/**
	 * Java requires these blank finals to be assigned exactly once in every constructor. After
	 * that they cannot change.
	 */
	private final int REQUEST_BOXCODE;
	private final int REQUEST_CAMERA;

	/**
	 * DAYS and MAXBACK are also blank finals, so every constructor must assign them and they stay
	 * fixed for the life of the instance.
	 */
	private final int DAYS;//天
	private final int MAXBACK;//最大回退次数

	private boolean isUnderLine;
	private Dialog dialog;
	private TextView dialog_textview;
	
	// 定位
	private double lastLat;
	private double lastLng;
	private String lastBuildingAddress;
	
	private int ReadNumType;//用来记录是否还显示读数
	private boolean isOneReadNum;//是否只显示一次读数
	
	// 搜索控件相关

	private ListView lv_autometer;
	private AutoMeterAdapter da;
	private AccessoryView avAccessory;
	private int selectedItemIndex;
	private SlipButton slipButton;
	private MeterList selectedItem;// 当前选中的点
	private AutoCompleteTextView auto_metercode;
	/**
	 * This is boxed, so it can hold null. Unboxing it while null throws NullPointerException.
	 */
	private Integer lvIndex;

	// 抄表所需UI
	private EditText emeter_date;
	private EditText emeter_nowreadnum;

	private ImageView btn_reduce;// 减
	private ImageView btn_add;// 加
	private ImageView btn_reduceF;
	private ImageView btn_addF;
	private ImageView btn_reduceG;
	private ImageView btn_addG;
	private ImageView btn_reduceP;
	private ImageView btn_addP;
	private ImageView btn_reduceJ;
	private ImageView btn_addJ;

	// 按钮
	private Button meter_save;
	private Button meter_exit;
	private Button btcancel;
	private Button btconfirm;
	private Button btdelete;
	private Button btn_forget;


	private String initial_num;
	private TextBox emeter_des;// 发现问题
	private List<MeterList> initList;// 初始化的遍历集合
	private TextView tv_nowreadnum;// 当前读数
	private TextView tv_lastNum;// 上次读数
	private TextView tv_Multiple;// 倍数
	private TextView tv_Hang;// 用量
	private Spinner boxsp;// 表箱号

	private LinearLayout ll_des;
	private LinearLayout ll_bt;
	private RelativeLayout rl_change;
	private LinearLayout ly_InfoF;
	private LinearLayout ly_InfoG;
	private LinearLayout ly_InfoP;
	private LinearLayout ly_InfoJ;
	private LinearLayout ly_InfoZ;
	private LinearLayout ly_F;
	private LinearLayout ly_G;
	private LinearLayout ly_P;
	private LinearLayout ly_J;
	


	private GestureDetector mGesture; // 定义手势

	private List<Integer> boxIds;// 表箱列表
	private int boxid;
	private List<MeterBox> meterBoxList;
	
	private boolean playBeep;
	private boolean vibrate;
	private MediaPlayer mediaPlayer;

	private ImageButton ibJCamera;// 拍照	
	private int currCameraId;//当前打开的摄像头
	
	private KeyBoardView mKeyBoardView;

	private NumberBoardView numberBoardView;

	private WheelKeyBoardView wheelKeyBoardView;

	private TextView tv_change;
	private TextView tv_cancel;
	private TextView tv_confirm;
	private TextView tv_line;

	private EditText editTextInTextBox;

	private double AbnormalRatio; 

	/**
	 * This is static, so one instance is shared by every MeterActivity and by any class that reads
	 * it. It also outlives a single activity instance.
	 */
	public static SharedPreferences sp;

	/**
	 * These are public result values that other classes may compare against. They must stay
	 * distinct.
	 */
	public static final int RETURN_CODE = 1;
	public static final int RETURN_NOFINISH = 2;

	public boolean isLoadNotFinish;

	private Cursor MeterCursor;
	private boolean isConectBuleTooth;
	/**
	 * Registration state is tracked because unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private boolean isRegister = false;//标识广播是否完成注册
	private boolean isconnect = false;
	private boolean isAdd = false;//是否是点击了加号键
	private boolean isUpdate =false;//是否修改了实际读数
	private SmartshellBt smartshellbtobj;
	/**
	 * UI控件
	 */
	// 照片
	private ImageButton ibCamera;
	private ImageButton ibFCamera;
	private ImageButton ibGCamera;
	private ImageButton ibPCamera;
	private EditText emeter_nowreadnumF;// 当前读数F
	private EditText emeter_nowreadnumG;// 当前读数G
	private EditText emeter_nowreadnumP;// 当前读数P
	private EditText emeter_nowreadnumJ;// 当前读数J

	/**
	 * Dialog ids must differ so each id selects exactly one dialog.
	 */
	private static final int DATE_DIALOG_ID = 0;
	private static final int Number_DIALOG_ID = 1;
	private TextView tv_HangF;// F上次用量
	private TextView tv_HangG;// G上次用量
	private TextView tv_HangP;// P上次用量
	private TextView tv_HangJ;// J上次用量
	private TextView tv_lastNumF;// F上次读数
	private TextView tv_lastNumG;// G上次读数
	private TextView tv_lastNumP;// P上次读数
	private TextView tv_lastNumJ;// J上次读数
	private TextView tv_lastHang;
	private TextView tv_lastHangF;
	private TextView tv_lastHangG;
	private TextView tv_lastHangP;
	private TextView tv_lastHangJ;
	private ImageButton bt_back;
	private ImageView imgBtn_btndate;
	private Button btswitch;
	private String meterNo;
	private String meterName;
	private String date;
	private String meterDes;
	private String number;

	private String meterNoF;// 表号F
	private String meterNameF;// 户号F

	// 查询到的第一次上次读数
	private double LastReadCount;
	// 计算的F
	private String numberF;
	private String meterNoG;// 表号G
	private String meterNameG;// 户号G
	private String meterNoP;// 表号P
	private String meterNameP;// 户号P
	private String meterNoJ;// 表号J
	private String meterNameJ;// 户号J

	// 计算的G
	private String numberG;
	// 计算的P
	private String numberP;
	// 计算的J
	private String numberJ;
	// 查询到的第一次上次读数
	private double LastCount;

	private String address;
	

	private double LastLastCount;// 第二次上次读数

	private TextView tView;

	private TextView title;
	
	//上次抄表日期
	private TextView tv_lastDate;

	
	private int width;

	private Context cxt;

	private MyScrollView scrollView;

	private MeterEntity _me;

	private ScanEntity scanEntity;

	private AsyncImageOcr asyncImageOcr;
	
	private MeterBox selectedMeterBox;
	
	private ImageView imgbtn_meterNo;

	private ImageView imgbtn_mbox;
	
	//抄表记录
	private Button btn_meterhistory;

	//标识是否表箱换管理表
	private boolean isMbox;
	
	//标识是否输入表号
	private boolean isMeter;
	
	//是否维护表
	private int isPub;
	
	private int lastPosition;
	
	private List<MeterList> mNoDoneListByBoxID;//获取到的表箱下的管理表

	private List<MeterList> noFinishMetersList;
	
	private int add;//标识倍率的最后一位
	
	private boolean isForget;//标记是否遗忘重新查询轨迹

	private boolean isClickForget;

	private boolean isHasScanner;

	/**
	 * These handlers and listeners are not final and may be reassigned at any time. The two final
	 * fields below are not.
	 */
	private Handler handler;
	private MyEventListener SyncOkListener;
	private Handler popupHandler;
	private AdapterView.OnItemSelectedListener boxspSelected;
	private Handler addhandler;
	private View.OnTouchListener touchListener;
	private View.OnClickListener focuseChangeListener;
	private AdapterView.OnItemClickListener autoItemClick;
	private AdapterView.OnItemClickListener itemClickListener;
	private TextWatcher watcher;
	private View.OnClickListener clicListener;
	private DialogInterface.OnClickListener finishMeterClickListener;
	private DialogInterface.OnClickListener noFinishlistener;
	private DatePickerDialog.OnDateSetListener dateClickCallback;
	/**
	 * beepListener and myReceiver are blank finals. Every constructor must assign them before it
	 * completes, and they keep the same object for the life of the activity.
	 */
	private final MediaPlayer.OnCompletionListener beepListener;
	private final BroadcastReceiver myReceiver;
};
