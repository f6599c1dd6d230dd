/*
 * Runs a meter-reading screen. Boxes from the local database fill a spinner, picking a box lists
 * its meters, and choosing, scanning or auto-advancing to a meter loads its last reading, usage
 * history and multiplier. New readings come from two in-app keyboards, the plus/minus buttons or
 * photo OCR, and ReadNumType picks which of five fields (total, J, F, P, G) each handler works on;
 * every edit reruns calcuActual to colour the usage. Save either stores a MeterEntity locally in
 * FreeMeter mode or submits it through AsyncMeterService, and then goToNext advances. Loading the
 * boxes waits for the BaseActivity sync, whose SyncOkListener calls getMeterBox.
 */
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
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.Toast;
import com.google.Zxing.CaptureActivity;
import com.residemenu.main.lib.Utils;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterListDb;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import java.util.ArrayList;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.MeterBoxDb;
import jeez.pms.view.DropdownList;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.view.AutoCompleteTextBox;
import android.graphics.Color;
import jeez.pms.chat.utils.ToastUtil;
import android.app.AlertDialog;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.common.MeterDb;
import java.util.Calendar;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.utils.watermark.WatermarkUtils;
import jeez.pms.web.PositionUtils;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import java.util.HashMap;
import jeez.pms.bean.BackMsg;
import jeez.pms.bean.LastMeter;
import jeez.pms.bean.MTS;
import jeez.pms.bean.MeterListItem;
import jeez.pms.bean.MeterListItemJ;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.CommonDialog;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 抄表Activity
 * 数值录入界面
 * Meter reading entry screen. The user picks a meter box and a meter, then enters the total
 * reading and, when enabled, the 尖峰平谷 component readings. Usage for the current reading is
 * coloured red when it falls outside the abnormal ratio band.
 */
public class MeterActivity extends BaseActivity{

	private static final String TAG = "MeterActivity";
	private static final float BEEP_VOLUME = 0.1f;
	private static final String ACTION_SMARTSHELL_DEVICE_DATA = "action.broadcast.smartshell.data";
	private static final long VIBRATE_DURATION = 200L;
	private static final String ACTION_SMARTSHELL_DEVICE_ACK = "com.smartshell.device.ack";
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult: 0 returns a scanned
	 * meter code and 1 a scanned box code. The photo screen is started with the literal 2, and
	 * onActivityResult also matches it as a literal.
	 */
	private final int REQUEST_CODE = 0;
	private final int REQUEST_BOXCODE = 1;
	private final int REQUEST_CAMERA = 2;

	private final int DAYS = 0;//天
	/**
	 * Largest reading accepted. afterTextChanged alerts and skips the usage calculation above
	 * 9,999,999, and validate refuses to save above the same value, written there as 9.999999E06F.
	 */
	private final int MAXBACK = 9999999;// 最大回程，最大回退次数

	/**
	 * True in FreeMeter mode. saveInfo then writes readings to the local MeterDb instead of
	 * submitting them, and toggleOffline hides the photo buttons. It is read from the "FreeMeter"
	 * preference in onCreate and again in initView, and the switch listener keeps the field and
	 * the preference in step.
	 */
	private boolean isUnderLine; // 记录当前抄表数据源表示是离线还是在线抄表
	private Dialog dialog;
	private TextView dialog_textview;
	
	// 定位
	private double lastLat = 0;
	/**
	 * Last location from the photo watermark callback. Only a fix with a positive latitude or
	 * longitude replaces these, so a failed fix reuses the previous values (0, 0 and an empty
	 * address at first).
	 */
	private double lastLng = 0;
	private String lastBuildingAddress = "";
	
	// 当前录入的读数项：0 单次，1 尖，2 峰，3 平，4 谷
	private int ReadNumType = 0;// 0-读数，1-J，2-F，3-P，4-G
	/**
	 * setIniJFPGView clears this when any component row is shown. While it is true, the keyboards'
	 * confirm buttons save at once and selectAllNum selects the active field. While it is false,
	 * confirm only closes the keyboard so the other fields can be filled.
	 */
	private boolean isOneReadNum = true;//是否只显示一次读数
	
	// 搜索控件相关

	private ListView lv_autometer;
	/**
	 * Adapter of the meter list. Its list field is the data that goToNext, doNoFinishMeters and
	 * saveInfo index into. The adapter is replaced whenever the list changes, so a reference to an
	 * older instance's list goes stale.
	 */
	private AutoMeterAdapter da;
	private AccessoryView avAccessory;//附件
	private int selectedItemIndex = -1;
	private SlipButton slipButton;
	/**
	 * Meter currently being read. It is null until a list tap, a scan or gotoFill picks one;
	 * calcuActual, the add/reduce limits and getValues all read it.
	 */
	private MeterList selectedItem;// 当前选中的点
	private AutoCompleteTextView auto_metercode;
	/**
	 * Index into the adapter's list. goToNext reads it from the "lvIndex" config key, and
	 * doNoFinishMeters sets it to the matching row it finds.
	 */
	private Integer lvIndex;

	// 抄表所需UI
	private EditText emeter_date;//抄表日期
	private EditText emeter_nowreadnum;// 读数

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


	/**
	 * Text of the active reading field, captured when the field is touched. Both cancel buttons
	 * write it back, and the number-to-wheel switch uses it when the field is empty.
	 */
	private String initial_num;
	private TextBox emeter_des;// 发现问题
	/**
	 * List the selection code works against: the current box's meters after switchMeterBox, or the
	 * unfinished meters after isFinish. scanFindMeter searches it, and saveInfo marks saved rows
	 * by adapter position, which relies on it matching the adapter's list.
	 */
	private List<MeterList> initList;// 初始化的遍历集合
	private TextView tv_nowreadnum;// 当前读数
	private TextView tv_lastNum;// 上次读数
	private TextView tv_Multiple;// 倍数
	private TextView tv_Hang;// 用量
	private Spinner boxsp;// 表箱号

	private LinearLayout ll_des;
	private LinearLayout ll_bt; // +-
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

	/**
	 * Box ids still to be read in this round. gotoNextBox removes the current one and opens the
	 * first one left. Save treats null or empty as everything done and offers reStartMeter, which
	 * adds every id back.
	 */
	private List<Integer> boxIds;// 表箱列表
	/**
	 * Current box id. It drives the meter queries, is written to the config "BoxID" key, and
	 * getValues can overwrite it from the edited entity or the selected meter.
	 */
	private int boxid; // 基表箱子id
	private List<MeterBox> meterBoxList; // 所有抄表分区
	
	private boolean playBeep;
	private boolean vibrate;
	private MediaPlayer mediaPlayer;

	private ImageButton ibJCamera;// 拍照	
	private int currCameraId = 0;//当前打开的摄像头
	
	private KeyBoardView mKeyBoardView;

	private NumberBoardView numberBoardView;

	private WheelKeyBoardView wheelKeyBoardView;

	private TextView tv_change;
	private TextView tv_cancel;
	private TextView tv_confirm;
	private TextView tv_line;

	private EditText editTextInTextBox;

	/**
	 * Percentage band for usage. calcuActual multiplies the previous usages by 1 + ratio/100 and 1
	 * - ratio/100, so 20 means ±20%. It is reloaded with each selected meter.
	 */
	private double AbnormalRatio; // 异常比例阀值 

	/**
	 * sp数据仓库. This is static, so one instance is shared by every MeterActivity and by any class that reads
	 * it. It also outlives a single activity instance.
	 * Holds the "FreeMeter" and "IsWheelBoard" flags. It must be non-null before initView, which
	 * reads and writes it without checks.
	 */
	public static SharedPreferences sp;

	public static final int RETURN_CODE = 1;
	public static final int RETURN_NOFINISH = 2;

	/**
	 * Set when the screen is opened with the "noFinish" extra; isFinish skips its count alert
	 * while this is true.
	 */
	public boolean isLoadNotFinish; // 加载未完成的抄表数据

	private Cursor MeterCursor;
	/**
	 * Set when the scanner acknowledges with 1000. The scan buttons then show the shoot prompt at
	 * once instead of the connecting text.
	 */
	private boolean isConectBuleTooth = false;
	/**
	 * Set true by a click on the forget button. After that, the scan buttons build a new scanner
	 * object for every scan, and receiving ack 1001 does nothing.
	 */
	private boolean isRegister = false;//标识广播是否完成注册
	private boolean isconnect = false;
	/**
	 * Long-press repeat flag. MyGesture.onDown sets it, and a single tap or ACTION_UP clears it.
	 * The repeat thread keeps stepping while it stays true, and AsyncMeterService also clears it
	 * after a successful submit.
	 */
	private boolean isAdd = false;//是否是点击了加号键
	/**
	 * True when editing an existing entity passed as RowObject. An offline save then returns the
	 * result with code 1 and finishes instead of advancing.
	 */
	private boolean isUpdate =false;//是否修改了实际读数
	private SmartshellBt smartshellbtobj; // 蓝牙实例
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
	private double LastCount; // 上次耗用行度

	private String address;
	

	/**
	 * Usage two periods back. Together with LastCount it forms the band that calcuActual checks
	 * against, and both are refreshed from each selected meter row.
	 */
	private double LastLastCount;// 第二次上次读数

	private TextView tView;

	private TextView title;
	
	//上次抄表日期
	private TextView tv_lastDate;//上次读数日期

	
	private int width; // 屏幕宽度

	private Context cxt;

	private MyScrollView scrollView;

	/**
	 * Entity being edited or saved. It is set from the RowObject extra and replaced by the MeterDb
	 * lookup in saveInfo. It goes back to null after a successful save, so goToNext advances
	 * instead of showing it again.
	 */
	private MeterEntity _me;

	/**
	 * Code scanned before this screen opened, taken from the "ScanEntity" extra. bindMeterBox
	 * replays it once the boxes are bound.
	 */
	private ScanEntity scanEntity;

	/**
	 * cameraToRecognize recreates this before the camera starts, so the photo result in
	 * onActivityResult executes a fresh instance bound to the current listener.
	 */
	private AsyncImageOcr asyncImageOcr;
	
	/**
	 * Box chosen in the spinner. The photo watermark uses its name and scan code as the headline.
	 */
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
	private int isPub;//是否是公摊表
	
    // 上次选中的列表位置
	private int lastPosition;
	
    // 存放未抄表的表箱下面的表
	private List<MeterList> mNoDoneListByBoxID;//获取到的表箱下的管理表

	/**
	 * Unfinished meters loaded by isFinish for forget and unfinished modes.
	 */
	private List<MeterList> noFinishMetersList;//未抄的表
	
	/**
	 * Direction for the long-press repeat thread: touchListener sets 0 for plus buttons and 1 for
	 * minus buttons.
	 */
	private int add = 0;// 0 是加，1是-
	
	/**
	 * True when the forget button started this screen with the "isForget" extra. Scans then search
	 * the unfinished meters, and leaving the screen sends "backofdrain" so the screen below
	 * restores its values.
	 */
	private boolean isForget = false;//标记是否遗忘重新查询轨迹

	/**
	 * While this is true, goToNext reloads the unread meters from MeterDb after each save; it is
	 * cleared once that list comes back empty.
	 */
	private boolean isClickForget;//是否是点击漏抄表计按钮

	/**
	 * When true, the meter scan button does not open the camera scanner.
	 */
	private boolean isHasScanner;

	/**
	 * Main-thread handler. Message 1 saves, 2 deletes the last character of the active field and 5
	 * clicks the total field; every message ends by hiding the loading bar. It is also handed to
	 * the attachment view through bindActivityAndHandler.
	 */
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Save();
                    break;

                // Sent by the number pad's delete key: once on press, then from a Timer thread
                // every 100 ms after the first 500 ms while held. Posting here keeps the edit on
                // the UI thread.
                case 2:
                    // 删除当前输入框的最后一位
                    EditText et = emeter_nowreadnum;
                    if (ReadNumType == 1) {
                        et = emeter_nowreadnumJ;
                    } else if (ReadNumType == 2) {
                        et = emeter_nowreadnumF;
                    } else if (ReadNumType == 3) {
                        et = emeter_nowreadnumP;
                    } else if (ReadNumType == 4) {
                        et = emeter_nowreadnumG;
                    }
                    CommonHelper.setEditTextCursorLocation(et);
                    String str = et.getText().toString();
                    // Example: "123.4" becomes "123.". The number pad's string is shortened too,
                    // so its next key appends to what is shown.
                    if (str.length() >= 1) {
                        et.setText(str.substring(0, str.length() - 1));
                        Log.i("emeter_nowreadnum284", str.substring(0, str.length() - 1));

                        numberBoardView.setStr(str.substring(0, str.length() - 1));

                        CommonHelper.setEditTextCursorLocation(et);
                    } else {
                        et.setText("");
                        Log.i("emeter_nowreadnum289", "");

                        numberBoardView.setStr("");
                    }
                    break;
                case 5:
                    emeter_nowreadnum.performClick();
                    break;
                default:
                    break;
            }

            // The loading bar is hidden after every message, including a save started by message
            // 1.
            hideLoadingBar();
        }

    };
	/**
	 * Runs when the BaseActivity sync reports success. Posting getMeterBox on handler runs the
	 * database read and the spinner binding on the main thread 10 ms later.
	 */
	private MyEventListener SyncOkListener = new MyEventListener() {

        @Override
        public void doEvent(Object obj1, Object obj2) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    getMeterBox();
                }
            }, 10);
        }
    };
	private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mKeyBoardView.show(emeter_nowreadnum, emeter_nowreadnum);// 显示数字键盘
        }
    };
    /*
     * 表箱下拉项选择时触发的动作
     */
	private AdapterView.OnItemSelectedListener boxspSelected = new AdapterView.OnItemSelectedListener() {

        // The row's tag holds the box id set by MySpinnerAdapter.getView. position indexes
        // meterBoxList, the same list the adapter was bound with, so both describe the same box.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TextView txtboxname = (TextView) view;

            if (txtboxname != null) {
                Object obj = txtboxname.getTag();
                if (obj != null) {
                    boxid = Integer.parseInt(obj.toString());
                    selectedMeterBox = meterBoxList.get(position);
                    Log.i("boxid", String.valueOf(boxid));
                    switchMeterBox();

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
	/**
	 * Receives the long-press repeat messages from MyGesture's thread: 0 steps up and 1 steps
	 * down. After each step the active field's text is selected again.
	 */
	private Handler addhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {

                add();

            }
            if (msg.what == 1) {

                reduce();

            }
            selectAllNum();// 加减完后自动全选
        }

    };
    /**
     * 按钮的touch的监听
     */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Records which field and direction a plus/minus button belongs to before the gesture
        // detector sees the touch, so a long press repeats the right step. Single clicks are
        // handled separately by clicListener.
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // While a custom keyboard is open, touches on the step buttons are swallowed so they
            // cannot change the value being typed.
            if (wheelKeyBoardView.getVisibility() == View.VISIBLE
                    || numberBoardView.getVisibility() == View.VISIBLE) {
                return true;
            }

            if (v.getId() == R.id.btn_add) {
                ReadNumType = 0;
                add = 0;

            }
            if (v.getId() == R.id.btn_addJ) {
                ReadNumType = 1;
                add = 0;

            }
            if (v.getId() == R.id.btn_addF) {
                ReadNumType = 2;
                add = 0;

            }
            if (v.getId() == R.id.btn_addP) {
                ReadNumType = 3;
                add = 0;

            }
            if (v.getId() == R.id.btn_addG) {

                ReadNumType = 4;
                add = 0;

            }
            if (v.getId() == R.id.btn_reduce) {
                ReadNumType = 0;
                add = 1;

            }
            if (v.getId() == R.id.btn_reduceJ) {
                ReadNumType = 1;
                add = 1;
            }
            if (v.getId() == R.id.btn_reduceF) {
                ReadNumType = 2;
                add = 1;
            }
            if (v.getId() == R.id.btn_reduceP) {
                ReadNumType = 3;
                add = 1;
            }
            if (v.getId() == R.id.btn_reduceG) {
                ReadNumType = 4;
                add = 1;
            }
            // Lifting the finger ends the repeat loop, which checks isAdd every 100 ms.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isAdd = false;
            }
            // onDown in MyGesture sets isAdd, and onLongPress starts the repeat thread.
            return mGesture.onTouchEvent(event);

        }
    };// 按钮的touch的监听
    // autocompletetext获取焦点监听事件
	private View.OnClickListener focuseChangeListener = new View.OnClickListener() {

        // Turns focus back on for the meter code box after autoItemClick made it unfocusable.
        @Override
        public void onClick(View v) {
            auto_metercode.setFocusableInTouchMode(true);
            auto_metercode.setFocusable(true);

        }
    };
    // 下拉表，即自动补全的监听事件
	private AdapterView.OnItemClickListener autoItemClick = new AdapterView.OnItemClickListener() {

        // The tapped row's tag is read as a box id. The list is rebuilt from that box's meters,
        // the config stores the box with list index 0, and the code box is filled and made
        // unfocusable.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv = (TextView) view;
            int tag = Integer.parseInt(tv.getTag().toString());
            MeterListDb meter = new MeterListDb();
            List<MeterList> list = meter.GetMeterByBoxId(tag);
            // Each MeterListDb or MeterDb query is followed by closeDatabase on the
            // DatabaseManager instance. The same pairing recurs throughout this class and belongs
            // with any new query.
            DatabaseManager.getInstance().closeDatabase();

            da.clear();
            da = new AutoMeterAdapter(cxt, 0, list);
            lv_autometer.setAdapter(da);

            Config config = new Config();
            config.setBoxID(tag);
            config.setLVIndex(0);
            CommonHelper.updateConfig(cxt, config);

            String no = tv.getText().toString();
            if (!TextUtils.isEmpty(no)) {
                auto_metercode.setText(no);
                Log.i("emeter_nowreadnum1677", no);
                auto_metercode.setSelection(no.length());
                auto_metercode.setFocusableInTouchMode(false);
                auto_metercode.setFocusable(false);

            }
        }
    };
	/**
	 * Handles a tap on a meter row. The row's tag is its MeterList, which is reloaded from the
	 * database by name and number to fill the last reading, date, usage history, ratio and
	 * multiplier. The reading field then starts at the last reading.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                long id) {
            numberBoardView.setStr("");
            emeter_des.setText("");

            // 保存当前选中项
            saveLvIndex(position);

            // 已经是当前选中
            if (da.getSelectedIndex() == position)
                return;

            // The index was already saved before the same-row check above. Tapping the selected
            // row again therefore only clears the description and the number pad.
            da.setSelectedIndex(position);

            Object obj = view.getTag();

            if (obj != null) {
                selectedItem = (MeterList) obj;
                if (!TextUtils.isEmpty(selectedItem.getNo())) {
                    auto_metercode.setText(selectedItem.getNo());
                    Log.i("emeter_nowreadnum1720", selectedItem.getNo());
                }
                // When the row has a name it overwrites the number just written, so the code box
                // shows the name whenever both exist.
                String b = selectedItem.getName();
                if (!TextUtils.isEmpty(b)) {
                    auto_metercode.setText(b);
                    Log.i("emeter_nowreadnum1725", b);
                }

                // The database row, not the cached list item, supplies the figures shown below, so
                // a reading saved since the list was built is reflected.
                MeterListDb db = new MeterListDb();
                MeterList obj2 = db.getMeterListByNameAndNo(selectedItem.getName(),
                        selectedItem.getNo());
                DatabaseManager.getInstance().closeDatabase();

                isPub = obj2.isPub();
                String.valueOf(obj2.getNum());
                tv_lastNum.setText("上次读数:" + Format2f(obj2.getNum()));
                if (!TextUtils.isEmpty(obj2.getDate())) {
                    tv_lastDate.setText("上次读数日期:" + CommonHelper.getstandardDate(obj2.getDate()));
                }
                // 记录上次及上上次行度
                LastCount = obj2.getLastCount();
                LastLastCount = obj2.getLastLastCount();
                AbnormalRatio = obj2.getAbnormalRatio();
                tv_lastHang.setText("上次行度:" + Format2f(LastCount));
                tv_Multiple.setText("倍率:" + String.format("%.4f", obj2.getMP()));
                // 倍率为0时隐藏
                tv_Multiple.setVisibility(View.VISIBLE);
                // A multiplier of 0 hides the label; for example, 2.5 is shown as "倍率:2.5000".
                if (obj2.getMP() == 0) {
                    tv_Multiple.setVisibility(View.GONE);
                }
                Log.i("emeter_nowreadnum2", "" + Format2f(obj2.getNum()));
                // Setting the field fires the shared watcher, so calcuActual runs for this meter
                // with the last reading as the current one.
                emeter_nowreadnum.setText("" + Format2f(obj2.getNum()));

                // SelfInfo.Value and the "startscroll" broadcast hand the starting value to
                // listeners of that action; comments elsewhere tie it to the wheel keyboard.
                SelfInfo.Value = Format2f(obj2.getNum());
                Intent intent3 = new Intent();
                intent3.setAction("startscroll");
                sendBroadcast(intent3);
                // 判断字数是否大于轮盘键盘最大显示数
                if (CommonHelper.getLength(emeter_nowreadnum.getText().toString()) > 6
                        && wheelKeyBoardView.getVisibility() == View.VISIBLE) {
                    Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",
                            Toast.LENGTH_LONG).show();
                }

                // Rebuilds the component rows for this meter and resets ReadNumType to 0.
                setIniJFPGView(obj2, null);
            }

            da.notifyDataSetChanged();
            selectAllNum();
            // Attachments are cleared only when moving to a different row, so photos survive
            // tapping the same row again.
            if (lastPosition != position) {
                clearAccessory();
            }
            lastPosition = position;
            updateAcView();
        }
    };
    // 监听输入框，并计算行度
	private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Shared by all five reading fields. It does not know which field fired, so calcuActual
        // uses ReadNumType to choose the component figures and the usage label.
        @Override
        public void afterTextChanged(Editable s) {
            // With no text or no selected meter, the usage label stays as it is.
            if (TextUtils.isEmpty(s) || selectedItem == null)
                return;

            try {
                // Text that is not a number, such as a lone ".", throws and is caught below, so
                // the usage label keeps its previous value.
                float curr = Float.parseFloat(s.toString());
                if (curr > MAXBACK) {
                    alert("读数超过最大回程");
                    return;
                }
                calcuActual(curr, selectedItem);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
	private View.OnClickListener clicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click first refreshes address. A non-null value sends the scan buttons down the
            // Bluetooth scanner path instead of the camera scanner.
            address = Utils.checkBlueToothFor();

            switch (v.getId()) {
                case R.id.ibtn_readdate:
                    // 日期选择
                    selectDateDialog(emeter_date, cxt);

                    break;
                case R.id.btn_metersave:
                    // 保存
                    Save();
                    break;
                case R.id.btn_meterexit:
                    // 放弃
                    finish();
                    break;
                case R.id.imgbtn_mbox:
                    // 扫描表箱二维码
                    if (address != null) {

                        // isMbox and isMeter tell myReceiver where a scanned code goes; this pair
                        // routes it to findBoxs.
                        isMbox = true;
                        isMeter = false;
                        Log.i("MeterActivity", "仪表箱" + isMbox + "," + isMeter);
                        if (dialog == null) {

                            showCustomDialog();
                        } else {
                            dialog.show();
                        }
                        // When the scanner is already connected, the shoot prompt is shown at once
                        // instead of the connecting text.
                        if (isConectBuleTooth) {
                            dialog_textview.setText(getString(R.string.shoot_ma));
                        }
                        // After the forget button has set isRegister, a new scanner object is
                        // built and started on each scan. Otherwise connectBuleTooth creates one
                        // only the first time.
                        if (isRegister) {
                            smartshellbtobj = new SmartshellBt(MeterActivity.this);
                            smartshellbtobj.SetSmartlink(true);
                            smartshellbtobj.DoJob(address);
                        } else {
                            connectBuleTooth(address);

                        }
                    } else {
                        // isFastClick debounces taps, so a double tap does not open two scanner
                        // screens.
                        if (CommonHelper.isFastClick()) {
                            Intent intents = new Intent(cxt, CaptureActivity.class);
                            startActivityForResult(intents, REQUEST_BOXCODE);// 获取一个识别结果
                        }

                    }

                    break;
                case R.id.imgbtn_meter:
                    // 扫描表编号二维码
                    if (address != null) {
                        // This pair routes the scanned code to scanFindMeter and fills the code
                        // box with it.
                        isMbox = false;
                        isMeter = true;
                        Log.i("MeterActivity", "仪表:" + isMbox + "," + isMeter);

                        if (dialog == null) {
                            showCustomDialog();
                            if (isForget == true) {
                                dialog_textview.setText(getString(R.string.shoot_ma));
                            }

                        } else {
                            dialog.show();
                        }
                        if (isConectBuleTooth) {
                            dialog_textview.setText(getString(R.string.shoot_ma));
                        }

                        if (isRegister) {
                            smartshellbtobj = new SmartshellBt(MeterActivity.this);
                            smartshellbtobj.SetSmartlink(true);
                            smartshellbtobj.DoJob(address);
                        } else {
                            connectBuleTooth(address);
                        }
                    } else {

                        if (!isHasScanner) {
                            if (CommonHelper.isFastClick()) {
                                Intent intent = new Intent(cxt, CaptureActivity.class);
                                startActivityForResult(intent, REQUEST_CODE);// 获取一个识别结果
                            }
                        }
                    }
                    break;


                // A click steps the chosen field by one whole unit; touchListener already stored
                // the same ReadNumType when the touch began.
                case R.id.btn_add:
                    ReadNumType = 0;
                    add();
                    break;
                case R.id.btn_addJ:
                    ReadNumType = 1;
                    add();
                    break;
                case R.id.btn_addF:
                    ReadNumType = 2;
                    add();
                    break;
                case R.id.btn_addP:
                    ReadNumType = 3;
                    add();
                    break;
                case R.id.btn_addG:
                    ReadNumType = 4;
                    add();
                    break;
                case R.id.btn_reduce:
                    ReadNumType = 0;
                    reduce();

                    break;
                case R.id.btn_reduceJ:
                    ReadNumType = 1;
                    reduce();
                    break;
                case R.id.btn_reduceF:
                    ReadNumType = 2;
                    reduce();
                    break;
                case R.id.btn_reduceP:
                    ReadNumType = 3;
                    reduce();

                    break;
                case R.id.btn_reduceG:
                    ReadNumType = 4;
                    reduce();
                    break;
                // Opening the record list closes both keyboards and brings the step-button bar
                // back.
                case R.id.bt_tlist:

                    wheelKeyBoardView.setVisibility(View.GONE);
                    numberBoardView.setVisibility(View.GONE);

                    ll_bt.setVisibility(View.VISIBLE);
                    Intent intentM = new Intent(cxt, MeterListActivity.class);
                    startActivity(intentM);

                    break;
                case R.id.btn_forget:
                    // The current reading and usage are stashed in SelfInfo before a forget-mode
                    // copy of this screen starts. That copy sends "backofdrain" on exit, and
                    // myReceiver here puts the values back.
                    SelfInfo.fnowread = emeter_nowreadnum.getText().toString();
                    String hang = tv_Hang.getText().toString();
                    // Keeps what follows the last colon; for example, "本次行度:12.50" gives "12.50".
                    hang = hang.substring(hang.lastIndexOf(":") + 1);
                    SelfInfo.fnowhang = hang;
                    Intent intentM2 = new Intent(cxt, MeterActivity.class);
                    intentM2.putExtra("isForget", true);
                    startActivity(intentM2);
                    isRegister = true;

                    break;
                case R.id.ib_camera:
                case R.id.ibJCamera:
                case R.id.ibFCamera:
                case R.id.ibPCamera:
                case R.id.ibGCamera:
                    // A photo needs a meter, either selected or typed, for the watermark and the
                    // attachment id.
                    if (selectedItem == null && TextUtils.isEmpty(auto_metercode.getText())) {
                        Toast.makeText(MeterActivity.this, "请先选择操作仪表", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // currCameraId decides which field receives the recognised number, how many
                    // decimals OCR keeps and which label the attachment gets.
                    currCameraId = v.getId();
                    cameraToRecognize();
                    break;

            }

        }
    };
	private DialogInterface.OnClickListener finishMeterClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The positive answer queues every box again; any other button just closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                reStartMeter();
            } else {
                dialog.dismiss();
            }
        }
    };
	private DialogInterface.OnClickListener noFinishlistener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The positive answer jumps to the first unfinished meter that isForgetMeters found in
            // this box. The negative answer closes the dialog and moves to the next box.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MeterList meterList = null;
                if (mNoDoneListByBoxID != null && mNoDoneListByBoxID.size() > 0) {
                    meterList = mNoDoneListByBoxID.get(0);
                }
                if (meterList != null) {
                    doNoFinishMeters(meterList);
                }
            } else {
                dialog.dismiss();
                gotoNextBox();
            }
        }
    };
    /**
     * 选择日期回调方法
     */
	private DatePickerDialog.OnDateSetListener dateClickCallback = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, so 2 becomes 3. The date is not zero-padded, and
            // getNowTime's text is appended directly, giving year-3-5 followed by the time.
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + getNowTime();
            emeter_date.setText(date);
        }
    };
    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }

    };
    /**
     * 第三方蓝牙 Smartshell 接受广播
     */
	private final BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles four actions: scanner data, scanner acknowledgements, connectivity changes,
            // and "backofdrain" from a forget-mode screen that is closing.
            String action = intent.getAction();
            // smartshell_data
            if ("action.broadcast.smartshell.data".equals(action)) {
                // Kind 1 carries a barcode. The "barcode:" prefix is stripped and the code is
                // routed by isMbox/isMeter, which the last pressed scan button set.
                int kind = intent.getIntExtra("kind", 0);
                if (kind == 1) {
                    String smartshellData = intent.getStringExtra("smartshell_data");
                    smartshellData = smartshellData.replace("barcode:", "");
                    Log.i("MeterActivity", smartshellData);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (isMbox == false && isMeter == true) {
                        // smartlink 获取二维码后直接填充
                        auto_metercode.setText(smartshellData);
                        scanFindMeter(smartshellData);
                        Log.i("MeterActivity", "scanFindMeter" + smartshellData);

                    }
                    if (isMbox == true && isMeter == false) {

                        Log.i("MeterActivity", "findBoxs" + smartshellData);
                        findBoxs(smartshellData);

                    }
                } else if (kind == 2) {
                    String smartshellData = intent.getStringExtra("smartshell_data");

                } else if (kind == 3) {
                    String smartshellData = intent.getStringExtra("smartshell_data");

                } else {
                    String smartshellData = intent.getStringExtra("smartshell_data");
                }

            }

            if ("com.smartshell.device.ack".equals(action)) {
                // Ack 1000 marks the scanner as connected. 1001 shows the link error unless
                // isRegister is set, and any other value shows the generic error.
                int ack = intent.getIntExtra("ack", 0);

                if (ack == 1000) {
                    isConectBuleTooth = true;
                    if (dialog_textview != null)
                        dialog_textview.setText(getString(R.string.shoot_ma));
                } else if (ack == 1001) {
                    if (isRegister) {
                        return;
                    }
                    if (dialog != null)
                        dialog.show();
                    if (dialog_textview != null)
                        dialog_textview.setText(getString(R.string.link_err));
                } else {

                    if (dialog != null)
                        dialog.show();
                    if (dialog_textview != null)
                        dialog_textview.setText(getString(R.string.err));
                }
            }
            /*
            判断网络
             */
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // 无网络登录时，有网络连接则自动登录
                SharedPreferences preferences = cxt.getSharedPreferences("Config", Context.MODE_PRIVATE);
                // When the user logged in without a network and a connection now exists,
                // auto-login runs. isconnect then records whether any network is active.
                boolean isLogOut = preferences.getBoolean("IsNonetLogin", false);
                if (isLogOut) {
                    if (CommonHelper.getActiveNetwork(context) != null) {
                        CommonHelper.AutoLogin(context, 0, false);
                    }
                }

                if (CommonHelper.getActiveNetwork(context) == null) {
                    isconnect = false;
                } else {
                    isconnect = true;
                }

            }
            // Sent by a forget-mode copy of this screen on exit. It restores the reading and usage
            // stashed by the forget button, then empties SelfInfo so a later broadcast cannot
            // apply them again.
            if (action.equals("backofdrain")) {
                Log.i("emeter_nowreadnum12", SelfInfo.fnowread);
                emeter_nowreadnum.setText(SelfInfo.fnowread);
                tv_Hang.setText("本次行度:" + SelfInfo.fnowhang);
                SelfInfo.fnowread = "";
                SelfInfo.fnowhang = "";
            }
        }
    };// 蓝牙接受广播

	/**
	 * Restores the OCR switches held in static CommonUtils fields, so a recreated activity sees
	 * the values saved before it was destroyed. Only keys present in the bundle are applied.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return;
		if (savedInstanceState.containsKey("MeterImageOcr"))
			CommonUtils.MeterImageOcr = savedInstanceState.getBoolean("MeterImageOcr");
		if (savedInstanceState.containsKey("MeterImageOcrPhoto"))
			CommonUtils.MeterImageOcrPhoto = savedInstanceState.getBoolean("MeterImageOcrPhoto");
		if (savedInstanceState.containsKey("ScanBillImageOcr"))
			CommonUtils.ScanBillImageOcr = savedInstanceState.getBoolean("ScanBillImageOcr");
		if (savedInstanceState.containsKey("MeterImageOcrPhoto"))
			CommonUtils.MeterImageOcrPhoto = savedInstanceState.getBoolean("MeterImageOcrPhoto");
	}

	/**
	 * Saves the static OCR switches so that restoreState can put them back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("MeterImageOcr", CommonUtils.MeterImageOcr);
		outState.putBoolean("MeterImageOcrPhoto", CommonUtils.MeterImageOcrPhoto);
		outState.putBoolean("ScanBillImageOcr", CommonUtils.ScanBillImageOcr);
		outState.putBoolean("MeterImageOcrPhoto", CommonUtils.MeterImageOcrPhoto);
	}

	/**
	 * The order matters. restoreState runs before the layout is set. sp is assigned before init
	 * because initView reads and writes it. The loading bar is shown before the sync that ends in
	 * getMeterBox, and the receiver registered last is unregistered in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		restoreState(savedInstanceState);
		setContentView(R.layout.activity_meter);
		CommonHelper.initSystemBar(this);
		AppManager.getAppManager().addActivity(this);// 添加Activity方便结束程序
		sp = this.getSharedPreferences("Config", Context.MODE_PRIVATE);
		isUnderLine = sp.getBoolean("FreeMeter", false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, which initView uses to size the label beside the switch.
		width = dm.widthPixels;
		cxt = MeterActivity.this;
		loading(MeterActivity.this, "请稍候...");
		init();
		//判断网络是否有连接
		isconnect = CommonHelper.isConnectNet(cxt);
		// Starts the BaseActivity sync; the box list is loaded when SyncOkListener fires.
		super.Sync(cxt, this, 2);
		OkListenerSource.addListener(SyncOkListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.broadcast.smartshell.data");
		filter.addAction("com.smartshell.device.ack");
		filter.addAction("backofdrain");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络变化
		this.registerReceiver(myReceiver, filter);
	}

	private void init() {
		// The gesture detector drives the long-press repeat of the step buttons through MyGesture.
		mGesture = new GestureDetector(new MyGesture());
		// initView must run first because every later step uses its views. getExtraData runs last
		// so that an edited record can hide controls set up before it.
		initView();
		initForget();
		initListViewIndex();
		getExtraData();
		if (isUnderLine) {
			title.setText("仪表抄表");
		} else {
			title.setText("仪表抄表");
            // In online mode the save button is labelled 提交, because saving submits to the server.
            meter_save.setText("提交");
		}
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback); // 设置返回按钮样式
		bt_back.setBackgroundResource(R.drawable.btn_back_bg); // 设置返回按钮背景
		// The back button closes both keyboards. In forget mode it also broadcasts "backofdrain",
		// so the screen below restores its stashed reading before this one finishes.
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wheelKeyBoardView.setVisibility(View.GONE);
				numberBoardView.setVisibility(View.GONE);
				ll_bt.setVisibility(View.VISIBLE);
				if (isForget) {
                    isForget = false;
					Intent intent = new Intent();
					intent.setAction("backofdrain");
					sendBroadcast(intent);
                }
                finish();
			}
		});
	}

    private void initForget() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        // Forget mode hides box selection and switching, loads the unfinished meters through
        // isFinish, and sets isClickForget so each save reloads the unread list.
        isForget = bundle.getBoolean("isForget");
        if (isForget) {
            btn_forget.setVisibility(View.GONE);
            $(DropdownList.class, R.id.sp_meterbox).setVisibility(View.GONE);
            imgbtn_mbox.setVisibility(View.GONE);
            rl_change.setVisibility(View.GONE);
            isFinish();
            isClickForget = true;
        }
    }

    /**
	 * 从本地数据库读取所有抄表分区
	 */
	private void getMeterBox() {
		MeterBoxDb meterBoxDb = new MeterBoxDb();
		meterBoxList = meterBoxDb.query();
		DatabaseManager.getInstance().closeDatabase();
		// With no boxes nothing is bound and boxIds stays as it was (null on first load), so Save
		// later offers to restart.
		if (meterBoxList.size() > 0) {
			boxIds = new ArrayList<Integer>();
			for (MeterBox b : meterBoxList) {
				boxIds.add(b.getBoxID());
			}
			// Binding the adapter lets the spinner report its first selection, which runs
			// switchMeterBox through boxspSelected.
			bindMeterBox(meterBoxList); // 将查到的数据加载到spinner上
			// Reads the last used box id into boxid; the spinner itself is not moved here.
			initMeterBoxIndex(); // 初始化选中上次抄表的抄表分区
		}
	}

    /**
     * 恢复上次选中的列表项
     */
    private void initListViewIndex() {
        Integer integer = CommonHelper.getConfigSingleIntKey(cxt, "lvIndex");
        // A missing key or -1 becomes position 0.
        if (integer == null || integer == -1) integer = 0;
        // Without an adapter nothing can be selected. On the first call from init this returns,
        // unless initForget already built an adapter through isFinish.
        if (da == null) return;
        da.setSelectedIndex(integer);
        da.notifyDataSetChanged();
        lv_autometer.setSelection(integer);
        // gotoFill ignores an index past the end of the list, such as a saved 7 in a box of 5
        // meters.
        gotoFill(integer, initList);
        selectAllNum();
    }

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 标题
		title = this.$(TextView.class, R.id.titlestring);
		// 读数输入框绑定相应Id
		this.$(LinearLayout.class, R.id.ll_meterPanel);
		auto_metercode = this.$(AutoCompleteTextBox.class,
				R.id.auto_metercode).getAuto();

		emeter_date = this.$(TextBox.class, R.id.et_readdate).getEditText();
		emeter_nowreadnum = this.$(EditText.class, R.id.et_nowreadnum);// 单次抄表
		emeter_nowreadnumJ = this.$(EditText.class, R.id.et_nowreadnumJ);// 尖峰
		emeter_nowreadnumF = this.$(EditText.class, R.id.et_nowreadnumF);
		emeter_nowreadnumP = this.$(EditText.class, R.id.et_nowreadnumP);
		emeter_nowreadnumG = this.$(EditText.class, R.id.et_nowreadnumG);

		emeter_des = this.$(TextBox.class, R.id.et_des);// 描述
		tv_line = (TextView) emeter_des.findViewById(R.id.tv_line);
		tv_line.setVisibility(View.GONE);
		editTextInTextBox = emeter_des.getEditText();// 描述
		// Touching the description closes the custom keyboards and shows the step buttons.
		// Returning false lets the EditText still take the touch and the focus.
		editTextInTextBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_bt.setVisibility(View.VISIBLE);
				wheelKeyBoardView.setVisibility(View.GONE);
				numberBoardView.setVisibility(View.GONE);
				return false;
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Converts 5 dp to pixels, rounding by adding 0.5 before the cast.
		int leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())+0.5f);
		lp.leftMargin = leftMargin;
		editTextInTextBox.setLayoutParams(lp);
		imgBtn_btndate = this.$(ImageView.class, R.id.ibtn_readdate);
		imgbtn_meterNo = this.$(ImageView.class, R.id.imgbtn_meter);
		imgbtn_mbox = (ImageView)this.findViewById(R.id.imgbtn_mbox);

		meter_exit = this.$(Button.class, R.id.btn_meterexit);// 退出
		btn_meterhistory = this.$(Button.class, R.id.bt_tlist);// 抄见列表
		btn_forget = this.$(Button.class, R.id.btn_forget);
		// 加减按钮
		// 单次抄表
		btn_add = this.$(ImageView.class, R.id.btn_add);
		// 尖峰
		btn_addJ = this.$(ImageView.class, R.id.btn_addJ);
		btn_addF = this.$(ImageView.class, R.id.btn_addF);
		// 平
		btn_addP = this.$(ImageView.class, R.id.btn_addP);
		btn_addG = this.$(ImageView.class, R.id.btn_addG);
		
		btn_reduce = this.$(ImageView.class, R.id.btn_reduce);
		btn_reduceJ = this.$(ImageView.class, R.id.btn_reduceJ);
		btn_reduceF = this.$(ImageView.class, R.id.btn_reduceF);
		btn_reduceP = this.$(ImageView.class, R.id.btn_reduceP);
		btn_reduceG = this.$(ImageView.class, R.id.btn_reduceG);
		
		meter_save = this.$(Button.class, R.id.btn_metersave);// 抄见

		// 其它信息
		tv_nowreadnum = this.$(TextView.class,
				R.id.tv_nowreadnum);
		tv_Hang = this.$(TextView.class, R.id.tv_Hang);// 单次抄表单位
		tv_HangJ = this.$(TextView.class, R.id.tv_HangJ);// 尖峰单位
		tv_HangF = this.$(TextView.class, R.id.tv_HangF);
		tv_HangP = this.$(TextView.class, R.id.tv_HangP);
		tv_HangG = this.$(TextView.class, R.id.tv_HangG);
		 
		tv_lastNum = this.$(TextView.class, R.id.tv_lastNum);// 单次上月读数
		tv_lastNumJ = this.$(TextView.class,
				R.id.tv_lastNumJ);// 尖峰上月读数
		tv_lastNumF = this.$(TextView.class,
				R.id.tv_lastNumF);
		tv_lastNumP = this.$(TextView.class,
				R.id.tv_lastNumP);
		tv_lastNumG = this.$(TextView.class,
				R.id.tv_lastNumG);
		
		tv_lastDate = (TextView) findViewById(R.id.tv_lastDate);
		tv_lastHang = (TextView) findViewById(R.id.tv_lastHang);
		tv_lastHangJ = (TextView) findViewById(R.id.tv_lastHangJ);
		tv_lastHangF = (TextView) findViewById(R.id.tv_lastHangF);
		tv_lastHangP = (TextView) findViewById(R.id.tv_lastHangP);
		tv_lastHangG = (TextView) findViewById(R.id.tv_lastHangG);
		
		tv_Multiple = (TextView) findViewById(R.id.tv_Multiple);//抄表倍率
		// 绑定适配器
		lv_autometer = this.$(ListView.class,
				R.id.lv_autometer);
		// 绑定拍照图片
		ibCamera = this.$(ImageButton.class, R.id.ib_camera);
		ibJCamera = this.$(ImageButton.class, R.id.ibJCamera);
		ibFCamera = this.$(ImageButton.class, R.id.ibFCamera);
		ibPCamera = this.$(ImageButton.class, R.id.ibPCamera);
		ibGCamera = this.$(ImageButton.class, R.id.ibGCamera);

		meter_exit.setOnClickListener(clicListener);// 退出监听
		meter_save.setOnClickListener(clicListener);// 保存监听
		btn_meterhistory.setOnClickListener(clicListener);// 抄见列表监听
		btn_forget.setOnClickListener(clicListener);// 忘记抄表
		// 加减监听
		btn_add.setOnClickListener(clicListener);
		btn_addJ.setOnClickListener(clicListener);
		btn_addF.setOnClickListener(clicListener);
		btn_addP.setOnClickListener(clicListener);
		btn_addG.setOnClickListener(clicListener);
		
		// The step buttons get both listeners: a click does one step, and touches feed the gesture
		// detector for the long-press repeat.
		btn_add.setOnTouchListener(touchListener);
		btn_addJ.setOnTouchListener(touchListener);
		btn_addF.setOnTouchListener(touchListener);
		btn_addP.setOnTouchListener(touchListener);
		btn_addG.setOnTouchListener(touchListener);
		
		btn_reduce.setOnTouchListener(touchListener);
		btn_reduceJ.setOnTouchListener(touchListener);
		btn_reduceF.setOnTouchListener(touchListener);
		btn_reduceP.setOnTouchListener(touchListener);
		btn_reduceG.setOnTouchListener(touchListener);
		
		btn_reduce.setOnClickListener(clicListener);
		btn_reduceJ.setOnClickListener(clicListener);
		btn_reduceF.setOnClickListener(clicListener);
		btn_reduceP.setOnClickListener(clicListener);
		btn_reduceG.setOnClickListener(clicListener);
		

		imgBtn_btndate.setOnClickListener(clicListener);// 日期监听
		imgbtn_meterNo.setOnClickListener(clicListener);// 资产编码查询
		imgbtn_mbox.setOnClickListener(clicListener);// 功能键
		ibCamera.setOnClickListener(clicListener);
		ibJCamera.setOnClickListener(clicListener);
		ibFCamera.setOnClickListener(clicListener);
		ibPCamera.setOnClickListener(clicListener);
		ibGCamera.setOnClickListener(clicListener);
		
		auto_metercode.setOnItemClickListener(autoItemClick);
		auto_metercode.setOnClickListener(focuseChangeListener);
		// The shared watcher is attached to all five fields. Each field gets a second watcher
		// further down for focus and cursor handling.
		emeter_nowreadnum.addTextChangedListener(watcher);
		emeter_nowreadnumJ.addTextChangedListener(watcher);
		emeter_nowreadnumF.addTextChangedListener(watcher);
		emeter_nowreadnumP.addTextChangedListener(watcher);
		emeter_nowreadnumG.addTextChangedListener(watcher);
		lv_autometer.setOnItemClickListener(itemClickListener);
		// The reading date defaults to today.
		emeter_date.setText(getNowDate());// 设置抄表日期默认当前日期
		auto_metercode.setTextColor(android.graphics.Color.BLACK);
		// 新增抄表箱
		boxsp = this.$(DropdownList.class, R.id.sp_meterbox).getSp();
		// This listener is attached before the adapter exists; bindMeterBox attaches it again when
		// the boxes arrive.
		boxsp.setOnItemSelectedListener(boxspSelected);
		setWinTitle();
		
		//初始化(设置并配置自由抄表开关)
		isUnderLine = sp.getBoolean("FreeMeter", false);
		rl_change = (RelativeLayout)this.findViewById(R.id.rl_change);
		slipButton =(SlipButton) this.findViewById(R.id.slipbutton);
		// The switch, the field and the preference are brought into agreement by writing back the
		// value just read, before the save button state is set.
		if(isUnderLine){
			slipButton.setChecked(true);
			sp.edit().putBoolean("FreeMeter", true).commit();
		}else{
			slipButton.setChecked(false);
			sp.edit().putBoolean("FreeMeter", false).commit();
		}
		setSaveButtonState(cxt, meter_save, isUnderLine);
		// Toggling saves the mode at once and refreshes the photo buttons and the save button.
		slipButton.SetOnChangedListener("", new OnChangedListener() {
			@Override
			public void OnChanged(String strName, boolean CheckState) {
				//自由抄表点击保存
				if(CheckState){
					slipButton.setChecked(true);
					sp.edit().putBoolean("FreeMeter", true).commit();
					isUnderLine = true;
				}else{
					slipButton.setChecked(false);
					sp.edit().putBoolean("FreeMeter", false).commit();
					isUnderLine = false;
				}
				toggleOffline(isUnderLine);
				setSaveButtonState(cxt, meter_save, isUnderLine);
			}
		});
		// 设置开关旁文字的宽度
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,cxt.getResources().getDisplayMetrics());
		// The label next to the switch gets the screen width minus the switch image width and a 20
		// dp margin.
		int width_right = getResources().getDrawable(R.drawable.ic_kai).getIntrinsicWidth();
		tView = (TextView) findViewById(R.id.tv1);
		tView.setWidth(width-width_right-left);
		// SDK 10 and older get TYPE_NULL. Newer versions hide the system keyboard and call
		// setShowSoftInputOnFocus(false) through reflection, so focusing a reading field shows
		// only the in-app keyboards. If reflection fails, the exception is only printed.
		if(Build.VERSION.SDK_INT <= 10){// 低版本直接禁用输入法
			emeter_nowreadnum.setInputType(InputType.TYPE_NULL);
			emeter_nowreadnumJ.setInputType(InputType.TYPE_NULL);
			emeter_nowreadnumF.setInputType(InputType.TYPE_NULL);
			emeter_nowreadnumP.setInputType(InputType.TYPE_NULL);
			emeter_nowreadnumG.setInputType(InputType.TYPE_NULL);
		}else{
			// 始终隐藏系统软键盘
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// 获得焦点时不弹出系统软键盘
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnum, false);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnumJ, false);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnumF, false);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnumP, false);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnumG, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// 自定义键盘，轮盘键盘和计算器键盘的初始化
		// 抄表键盘的完成，取消，切换
		wheelKeyBoardView = (WheelKeyBoardView) findViewById(R.id.wheelkeyboardview);
		// These are the wheel keyboard's cancel, confirm and switch controls; the number pad's
		// come from numberBoardView below.
		tv_confirm = wheelKeyBoardView.getTv_confirm();
		tv_cancel = wheelKeyBoardView.getTv_cancel();
		tv_change = wheelKeyBoardView.getTv_change();

		scrollView = (MyScrollView) findViewById(R.id.scrollview);
		ly_InfoZ = (LinearLayout) findViewById(R.id.ly_InfoZ);
		ly_InfoJ = (LinearLayout) findViewById(R.id.ly_InfoJ);
		ly_InfoF = (LinearLayout) findViewById(R.id.ly_InfoF);
		ly_InfoP = (LinearLayout) findViewById(R.id.ly_InfoP);
		ly_InfoG = (LinearLayout) findViewById(R.id.ly_InfoG);
		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);

		ly_J = (LinearLayout) findViewById(R.id.ly_J);
		ly_F = (LinearLayout) findViewById(R.id.ly_F);
		ly_P = (LinearLayout) findViewById(R.id.ly_P);
		ly_G = (LinearLayout) findViewById(R.id.ly_G);

		// 计算器键盘
		numberBoardView = (NumberBoardView) findViewById(R.id.numberboardview);
		avAccessory = (AccessoryView) findViewById(R.id.avAccessory);
		avAccessory.setAddBtnVisible(false);
		avAccessory.disableLongClickDelete(true);
		// The attachment view gets this activity and the handler; above, it was set to hide its
		// add button and disable long-press delete.
		avAccessory.bindActivityAndHandler(this, handler);
		btdelete = numberBoardView.getBtdelete();
		btconfirm = numberBoardView.getBtconfirm();
		btcancel = numberBoardView.getBtcancel();
		btswitch = numberBoardView.getBtswitch();
		// 类似于后退键
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			// Cancel on the wheel closes it and writes initial_num back into the active field and
			// the wheel, undoing the entry.
			@Override
			public void onClick(View v) {
				wheelKeyBoardView.setVisibility(View.GONE);
				ll_bt.setVisibility(View.VISIBLE);
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				editText_read.setText(initial_num);
				Log.i("emeter_nowreadnum727",initial_num);
	   			editText_read.setBackground(null);
				wheelKeyBoardView.setValue(initial_num);
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a single reading, confirm saves straight away. With components, it only
				// writes the wheel value into the active field and closes the keyboard.
				if (isOneReadNum) {
					meter_save.performClick();
				} else {
					wheelKeyBoardView.setVisibility(View.GONE);
					numberBoardView.setVisibility(View.GONE);
					ll_bt.setVisibility(View.VISIBLE);
					EditText editText_read = emeter_nowreadnum;
					if(ReadNumType == 1){
						editText_read = emeter_nowreadnumJ;
					}else if(ReadNumType == 2){
						editText_read = emeter_nowreadnumF;
					}else if(ReadNumType == 3){
						editText_read = emeter_nowreadnumP;
					}else if(ReadNumType == 4){
						editText_read = emeter_nowreadnumG;
					}
					editText_read.setText(wheelKeyBoardView.getValue());
					Log.i("emeter_nowreadnum754",wheelKeyBoardView.getValue());
				}
				numberBoardView.setStr("");
			}
		});
		// Switching to the number pad saves IsWheelBoard=false, so the next touch opens the same
		// keyboard.
		tv_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wheelKeyBoardView.setVisibility(View.GONE);
				numberBoardView.setVisibility(View.VISIBLE);
				sp.edit().putBoolean("IsWheelBoard",false).commit(); 
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				// When GoneMeterRead is set, the field is cleared and highlighted so typing starts
				// from empty.
				if(CommonUtils.GoneMeterRead){
					editText_read.setText("");
					editText_read.requestFocus();
					editText_read.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
				}
				numberBoardView.setStr(editText_read.getText().toString());
				scrollView.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
		// 长按删除键删除
		btdelete.setOnTouchListener(new View.OnTouchListener() {
			// timer and task live in the listener so that ACTION_UP can cancel the repeat started
			// by ACTION_DOWN.
			Timer timer;
			TimerTask task;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					handler.sendEmptyMessage(2);
					timer = new Timer();
					task = new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(2);
						}
					};
					// After the key is held for 500 ms, one more delete runs every 100 ms; holding
					// for 1.2 s removes 1 + 8 characters.
					timer.schedule(task, 500, 100);// 按住半秒后开始连续删除
					break;
				case MotionEvent.ACTION_UP:
					if (timer != null) {
						timer.cancel();
						timer = null;
						if (task != null) {
							task = null;
						}
					}
					break;
				}
				return true;
			}
		});
		// Cancel on the number pad hides it and restores initial_num in both the field and the
		// pad.
		btcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				numberBoardView.setVisibility(View.GONE);
				ll_bt.setVisibility(View.VISIBLE);
				editText_read.setText(initial_num);
				Log.i("emeter_nowreadnum861",initial_num);
				
				
				editText_read.setBackground(null);
				
				numberBoardView.setStr(initial_num);
			}
		});
		btconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the wheel's confirm: a single reading saves, while components only
				// close the keyboard, because the pad already wrote each key into the field.
				if (isOneReadNum) {
					meter_save.performClick();
				} else {
					wheelKeyBoardView.setVisibility(View.GONE);
					numberBoardView.setVisibility(View.GONE);
					ll_bt.setVisibility(View.VISIBLE);
				}
				numberBoardView.setStr("");
			}
		});
		// When switching to the wheel, a value over six digits only shows a warning and the wheel
		// opens without it. An empty field is refilled from initial_num first. The choice is saved
		// as IsWheelBoard=true.
		btswitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				numberBoardView.setVisibility(View.GONE);
				int length = CommonHelper.getLength(editText_read.getText().toString());
				if(length > 6) {
					Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
				}else {
					if (length == 0) {//防空
						editText_read.setText(initial_num);
						Log.i("emeter_nowreadnum915",initial_num);
					}
					wheelKeyBoardView.setValue(editText_read.getText().toString());
				}
				wheelKeyBoardView.setVisibility(View.VISIBLE);
				sp.edit().putBoolean("IsWheelBoard",true).commit(); 
				ll_bt.setVisibility(View.GONE);
				scrollView.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
		// 键盘监听初始化
		numberBoardView.setOnClick(new NumberBoardView.OnRefreshHandler() {
			// Each key on the number pad copies the pad's whole string into the active field,
			// which triggers the usage calculation.
			@Override
			public void Update() {
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				editText_read.setText(numberBoardView.getStr());
				Log.i("emeter_nowreadnum946",numberBoardView.getStr());

			}
		});
		// The touch listener below consumes real touches, so this runs only for performClick, such
		// as handler message 5.
		emeter_nowreadnum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (wheelKeyBoardView.getVisibility() != View.VISIBLE
						&& numberBoardView.getVisibility() != View.VISIBLE) {
					initial_num = emeter_nowreadnum.getText().toString();
					ReadNumType = 0;
					// Showing and then hiding the system keyboard on the description closes it
					// before an in-app keyboard opens.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE
							&& numberBoardView.getVisibility() != View.VISIBLE) {

						if (sp.getBoolean("IsWheelBoard",false)) {
							int length = CommonHelper.getLength(emeter_nowreadnum.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnum.getText().toString());
							}
							
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard", true).commit(); 
						} else {
							// The number pad opens on an empty field, so the old reading is
							// replaced rather than edited; the wheel instead starts from the
							// current value.
							numberBoardView.setVisibility(View.VISIBLE);
							Log.i("emeter_nowreadnum0","");
							emeter_nowreadnum.setText("");
							numberBoardView.setStr(emeter_nowreadnum.getText()
									.toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}

						ll_bt.setVisibility(View.GONE);
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								// Scrolls to the bottom after layout, but only in single-reading
								// mode.
								if (isOneReadNum) {
									scrollView.fullScroll(View.FOCUS_DOWN);
								}
							}
						});
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		
		// Keeps focus on the total field with the cursor at the end of any new text, and selects
		// all on the next focus.
		emeter_nowreadnum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.d("本次读数变化",s.toString());
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnum.requestFocus();
					emeter_nowreadnum.setSelection(s.toString().length());	
					emeter_nowreadnum.setSelectAllOnFocus(true);			
				}
				else {
					emeter_nowreadnum.requestFocus();
				}
			}
		});
		
		// 按下读数框时弹出自定义键盘；键盘已打开时点其它读数框则取消录入
		emeter_nowreadnum.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the total field while another field's keyboard is open cancels that
				// entry through both cancel buttons, restoring its initial value. The touch is
				// consumed either way.
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 0)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				// initial_num and ReadNumType are recorded for every event of the touch, not only
				// for ACTION_DOWN.
				initial_num = emeter_nowreadnum.getText().toString();
				ReadNumType = 0;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) 
					{
						
						//根据配置信息设置键盘
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnum.getText().toString());
							if(length > 6) {
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
							}else {
								wheelKeyBoardView.setValue(emeter_nowreadnum.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard", true).commit();
						}else {
							numberBoardView.setVisibility(View.VISIBLE);
							// With GoneMeterRead, the field is cleared and highlighted so the
							// reading is typed from scratch.
							if (CommonUtils.GoneMeterRead) {
								Log.i("emeter_nowreadnum1","");
								emeter_nowreadnum.setText("");
								emeter_nowreadnum.requestFocus();
								emeter_nowreadnum.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnum.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard", false).commit();

						}

						ll_bt.setVisibility(View.GONE);
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								if (isOneReadNum) {
									scrollView.fullScroll(View.FOCUS_DOWN);
								}
							}
						});
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
				}							
				// Returning true consumes the touch, so the EditText never handles it itself and
				// the click listener above does not fire.
				return true;
			}
			
		});
		// 尖峰
		emeter_nowreadnumJ.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnumJ.requestFocus();
					emeter_nowreadnumJ.setSelection(s.toString().length());					
				}
				else {
					emeter_nowreadnumJ.requestFocus();
				}
			}
		});
		
		// Same flow as the total field, for the J component (ReadNumType 1), but without the
		// scroll to the bottom.
		emeter_nowreadnumJ.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 1)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				initial_num = emeter_nowreadnumJ.getText().toString();
				ReadNumType = 1;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) {
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnumJ.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnumJ.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",true).commit(); 
						}
						else{
							numberBoardView.setVisibility(View.VISIBLE);
							if(CommonUtils.GoneMeterRead){
								emeter_nowreadnumJ.setText("");
								emeter_nowreadnumJ.requestFocus();
								emeter_nowreadnumJ.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnumJ.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}
						ll_bt.setVisibility(View.GONE);
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
				}							
				return true;
			}
			
		});
		// 峰
		emeter_nowreadnumF.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnumF.requestFocus();
					emeter_nowreadnumF.setSelection(s.toString().length());					
				}
				else {
					emeter_nowreadnumF.requestFocus();
				}
			}
		});
		
		// Same flow for the F component (ReadNumType 2), also without scrolling.
		emeter_nowreadnumF.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 2)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				initial_num = emeter_nowreadnumF.getText().toString();
				ReadNumType = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) {
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnumF.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnumF.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",true).commit(); 
						}
						else{
							numberBoardView.setVisibility(View.VISIBLE);
							if(CommonUtils.GoneMeterRead){
								emeter_nowreadnumF.setText("");
								emeter_nowreadnumF.requestFocus();
								emeter_nowreadnumF.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnumF.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}
						ll_bt.setVisibility(View.GONE);
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
					
				}							
				return true;
			}	
		});
		// 平
		emeter_nowreadnumP.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnumP.requestFocus();
					emeter_nowreadnumP.setSelection(s.toString().length());					
				}
				else {
					emeter_nowreadnumP.requestFocus();
				}
			}
		});
		
		// Same flow for the P component (ReadNumType 3). This one scrolls to the bottom whatever
		// the single-reading mode.
		emeter_nowreadnumP.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 3)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				initial_num = emeter_nowreadnumP.getText().toString();
				ReadNumType = 3;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) {
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnumP.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnumP.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",true).commit(); 
						}
						else{
							numberBoardView.setVisibility(View.VISIBLE);
							if(CommonUtils.GoneMeterRead){
								emeter_nowreadnumP.setText("");
								emeter_nowreadnumP.requestFocus();
								emeter_nowreadnumP.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnumP.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}
						ll_bt.setVisibility(View.GONE);
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(View.FOCUS_DOWN);
							}
						});
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
					
				}							
				return true;
			}
			
		});
		// 谷
		emeter_nowreadnumG.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnumG.requestFocus();
					emeter_nowreadnumG.setSelection(s.toString().length());		
				}
				else {
					emeter_nowreadnumG.requestFocus();
				}
			}
		});
		
		// Same flow for the G component (ReadNumType 4), scrolling like P.
		emeter_nowreadnumG.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 4)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				initial_num = emeter_nowreadnumG.getText().toString();
				ReadNumType = 4;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) {
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnumG.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnumG.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",true).commit(); 
						}
						else{
							numberBoardView.setVisibility(View.VISIBLE);
							if(CommonUtils.GoneMeterRead){
								emeter_nowreadnumG.setText("");
								emeter_nowreadnumG.requestFocus();
								emeter_nowreadnumG.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnumG.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}
						ll_bt.setVisibility(View.GONE);
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(View.FOCUS_DOWN);
							}
						});
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
					
				}							
				return true;
			}
			
		});
		
		// 轮盘键盘监听初始化
		wheelKeyBoardView.setOnClick(new WheelKeyBoardView.OnUpDateHandler() {

			// Copies the wheel's value into the active field. The digit check counts integer
			// digits in the total field's text, so "1234.56" counts 4, and nothing is copied past
			// six.
			@Override
			public void Update() {
				EditText editText_read = emeter_nowreadnum;
				String str = editText_read.getText().toString();
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				Log.i("str",str);
				int length = 0;
				if(!TextUtils.isEmpty(str)){
					if(str.contains(".")){
						length = str.substring(0, str.lastIndexOf(".")).length();
						Log.i("length", String.valueOf(length));
					}else{
						 length = str.length();
						 Log.i("length", String.valueOf(length));
					}
				}
				if(length <= 6){
					editText_read.setText(wheelKeyBoardView.getValue());
					Log.i("emeter_nowreadnum1425",wheelKeyBoardView.getValue());
				}
			}

		});

		// Tapping the scroll area closes the wheel and restores the step buttons. When only the
		// number pad is open, nothing changes.
		scrollView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE) {
					wheelKeyBoardView.setVisibility(View.GONE);
					numberBoardView.setVisibility(View.GONE);
					ll_bt.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//设置自由抄表默认状态
		toggleOffline(slipButton.isChecked());
	}

    /**
     * The photo buttons appear only when meter OCR is enabled and no existing record is being
     * edited; offline mode hides them. The attachment view is changed only when it already holds
     * attachments.
     */
    private void toggleOffline(boolean isOffline) {
        if (CommonUtils.MeterImageOcr && !getIntent().hasExtra("RowObject")) {
            int visible = isOffline ? View.GONE : View.VISIBLE;
            if (avAccessory != null && avAccessory.getListAcc() != null && avAccessory.getListAcc().size() > 0) {
                avAccessory.setVisibility(visible);
            }
            ibCamera.setVisibility(visible);
            ibJCamera.setVisibility(visible);
            ibFCamera.setVisibility(visible);
            ibPCamera.setVisibility(visible);
            ibGCamera.setVisibility(visible);
        } else {
            ibCamera.setVisibility(View.GONE);
            ibJCamera.setVisibility(View.GONE);
            ibFCamera.setVisibility(View.GONE);
            ibPCamera.setVisibility(View.GONE);
            ibGCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 获取输入框小数位数
     *
     * @return
     */
    private int getDecimalPlaces() {
        // Counts the decimals in the field of the last photo button. For example, "123.45" gives 2
        // and "123" gives 0; an unknown camera id reads "" and gives 0.
        String str = "";
        if (currCameraId == R.id.ib_camera) {
            str = emeter_nowreadnum.getText().toString();
        } else if (currCameraId == R.id.ibJCamera) {
            str = emeter_nowreadnumJ.getText().toString();
        } else if (currCameraId == R.id.ibFCamera) {
            str = emeter_nowreadnumF.getText().toString();
        } else if (currCameraId == R.id.ibPCamera) {
            str = emeter_nowreadnumP.getText().toString();
        } else if (currCameraId == R.id.ibGCamera) {
            str = emeter_nowreadnumG.getText().toString();
        }
        int lastIndex = str.lastIndexOf(".");
        if (lastIndex == -1) {
            return 0;
        }
        int len = str.length() - 1 - lastIndex;
        return len;
    }

    /**
     * 图片识别(异步)
     */
    private void initImageRecognizeAsync() {
        // The listener shows the loading bar while recognition runs. It writes a successful number
        // into the photographed field and shows the error text on failure.
        asyncImageOcr = new AsyncImageOcr(this, new AsyncImageOcr.ImageRecognizeListener() {
            @Override
            public void start() {
                loading(cxt, "识别中...");
            }

            @Override
            public void success(String number, boolean isSuccess) {
                hideLoadingBar();
                if (isSuccess) {
                    setNumberToEditText(number);
                } else {
                    ToastUtil.toastShort(MeterActivity.this, "识别失败");
                }
            }

            @Override
            public void fail(String errMsg) {
                hideLoadingBar();
                if (!TextUtils.isEmpty(errMsg)) {
                    sendErrorMsg(errMsg);
                }
            }
        });
    }

    /**
     * 切换抄表册
     */
    private void switchMeterBox() {

        // 获得公共方法,并且实例化
        MeterListDb mld = new MeterListDb();

        // 新建公共参数类
        Config conf = new Config();
        // 设置BoxID
        conf.setBoxID(boxid);
        // 调用公共方法,更新config的config表boxid字段
        CommonHelper.updateConfig(cxt, conf);
        // 通过boxid获得对应的抄表用户
        List<MeterList> meterlist = mld.getMetersByBoxID(boxid);
        // initList now holds this box's meters; scanFindMeter and findBoxs read it.
        initList = meterlist;
        DatabaseManager.getInstance().closeDatabase();
        Log.i("MeterActivity listsize:", String.valueOf(meterlist.size()));

        if (meterlist != null && !meterlist.isEmpty()) {
            // A box with three meters or fewer gets a list 90 dp high, and larger boxes get 200
            // dp.
            if (meterlist.size() <= 3) {
                findViewById(R.id.ll_customers).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 90)));
            } else {
                findViewById(R.id.ll_customers).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 200)));
            }

            da = new AutoMeterAdapter(cxt, 0, meterlist);
            lv_autometer.setAdapter(da);
            // Restores the saved list position and fills that meter.
            initListViewIndex();

        }

    }

    /**
     * 查询加过滤抄表用户
     *
     * @return
     */
    private List<MeterList> getFilterMeters() {

        // 获得公共方法,并且实例化
        MeterListDb mld = new MeterListDb();

        // 通过boxid获得对应的抄表用户
        List<MeterList> meterlist = mld.GetMeterByBoxId(boxid);
        // Loads the box's meters with GetMeterByBoxId and shows them in a new adapter when any
        // exist. The list is returned for gotoFill, which handles null or empty.
        DatabaseManager.getInstance().closeDatabase();
        if (meterlist != null && meterlist.size() > 0) {

            da.clear();
            da = new AutoMeterAdapter(cxt, 0, meterlist);
            lv_autometer.setAdapter(da);
        }

        return meterlist;
    }


    /**
     * Shows the boxes in the spinner through MySpinnerAdapter, which tags each row with its box id
     * for boxspSelected.
     */
    public void bindMeterBox(List<MeterBox> meterboxlist) {


        // 创建meterboxad对象
        MySpinnerAdapter meterboxad = new MySpinnerAdapter(cxt,
                R.layout.spinner_item, meterboxlist);

        // 设置下拉样式
        meterboxad
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 为下拉控件设置adapter
        boxsp.setAdapter(meterboxad);

        boxsp.setOnItemSelectedListener(boxspSelected);

        // The sync's loading bar ends here; a replayed scan shows it again until the lookup
        // finishes.
        hideLoadingBar();
        if (scanEntity != null) // 客户扫过来的箱号,二维码
        {
            loading(cxt, "请稍候...");
            // The replay runs on handler 500 ms after binding. Code type 3 is looked up as a box
            // code and 4 as a meter code.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int type = scanEntity.getCodeType();
                    String contents = scanEntity.getScanCode();
                    // 3: 表箱码, 4: 表码
                    if (type == 3) {
                        findBoxs(contents);
                    } else if (type == 4) {
                        scanFindMeter(contents);
                    }
                }
            }, 500);
        }
    }

    /**
     * 获取默认的抄表册id
     */
    private void initMeterBoxIndex() {
        // 得到Config表中BoxID
        boxid = CommonHelper.getConfigSingleIntKey(cxt, "BoxID");
    }

    /**
     * 隐藏表箱spinner、分割线和抄表用户列表
     */
    private void setLayoutPosition() {


        // Used when no meter list applies: when editing a record, or when gotoFill gets an empty
        // list.
        ImageView iv = $(ImageView.class, R.id.iv_line);

        boxsp.setVisibility(View.GONE);
        iv.setVisibility(View.GONE);
        lv_autometer.setVisibility(View.GONE);

        selectAllNum();
    }

    /**
     * 全选当前读数输入框的所有字符
     */
    private void selectAllNum() {


        // Selecting is skipped while component readings are shown.
        if (!isOneReadNum) {
            return;
        }
        EditText editText = emeter_nowreadnum;
        if (ReadNumType == 1) {
            editText = emeter_nowreadnumJ;
        } else if (ReadNumType == 2) {
            editText = emeter_nowreadnumF;
        } else if (ReadNumType == 3) {
            editText = emeter_nowreadnumP;
        } else if (ReadNumType == 4) {
            editText = emeter_nowreadnumG;
        }

        editText.selectAll();
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emeter_nowreadnum.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 计算本次行度,并按异常比例设置显示颜色
     *
     * @param nowNum     本次读数
     * @param meterList
     */
    private void calcuActual(double nowNum, MeterList meterList) {
        // Computes the usage for the active reading. A fresh database row supplies the limits and
        // previous figures, and ReadNumType switches them to the J, F, P or G set and picks the
        // usage label. CommonHelper.calActualCount turns the reading, last reading and meter
        // values into usage.
        if (meterList == null) {
            return;
        }
        MeterListDb deb = new MeterListDb();
        MeterList ml = deb.getMeterListByNameAndNo(meterList.getName(), meterList.getNo());
        DatabaseManager.getInstance().closeDatabase();

        // isPub is refreshed from the database for the save that follows.
        isPub = ml.isPub(); // 共用

        double nowReading = nowNum;

        double mv = ml.getMV();
        double num = ml.getNum();
        double wr = ml.getWR();
        double pp = ml.getPP();
        double mp = ml.getMP();

        // The total uses the LastCount/LastLastCount fields loaded with the meter. Components use
        // their own columns, but all of them share AbnormalRatio.
        double lastNum = LastCount; //上次行度
        double lastLastNum = LastLastCount;
        TextView tv = tv_Hang;

        if (ReadNumType == 1) {
            tv = tv_HangJ;
            num = ml.getNumJ();

            mv = ml.getMVJ();
            wr = ml.getWRJ();
            pp = ml.getPPJ();
            mp = ml.getMPJ();
            lastNum = ml.getLastCountJ(); //上次行度
            lastLastNum = ml.getLastLastCountJ();
        } else if (ReadNumType == 2) {
            tv = tv_HangF;
            num = ml.getNumF();

            mv = ml.getMVF();
            wr = ml.getWRF();
            pp = ml.getPPF();
            mp = ml.getMPF();
            lastNum = ml.getLastCountF(); //上次行度
            lastLastNum = ml.getLastLastCountF();
        } else if (ReadNumType == 3) {
            tv = tv_HangP;
            num = ml.getNumP();

            mv = ml.getMVP();
            wr = ml.getWRP();
            pp = ml.getPPP();
            mp = ml.getMPP();
            lastNum = ml.getLastCountP(); //上次行度
            lastLastNum = ml.getLastLastCountP();
        } else if (ReadNumType == 4) {
            tv = tv_HangG;
            num = ml.getNumG();

            mv = ml.getMVG();
            wr = ml.getWRG();
            pp = ml.getPPG();
            mp = ml.getMPG();
            lastNum = ml.getLastCountG(); //上次行度
            lastLastNum = ml.getLastLastCountG();
        }
        double calcuAct = CommonHelper.calActualCount(mv, nowReading, num
                , wr, ml.isPub(), pp, mp);
        tv.setText("本次行度:" + Format2f(calcuAct));

        // A reading below the total meter's last reading (getNum) turns the usage red, for example
        // last 500 and now 480.
        if (nowReading < ml.getNum()) {//本次读数小于上次读数
            tv.setTextColor(Color.RED);
        } else {
            tv.setTextColor(Color.parseColor("#2486d9"));
        }

        // Usage that rounds to 0.00 skips the band test and keeps the colour just set.
        if (String.format("%.2f", calcuAct).equals("0.00")) {
            return;
        }

        // The band runs from the smaller to the larger previous usage, widened by the ratio.
        // Example: previous usages 100 and 80 with ratio 20 give 120 and 64, so usage of 130 or 60
        // is red and 90 is in band.
        if (lastNum >= lastLastNum) {
            //上次行度
            if (calcuAct > lastNum * (1 + AbnormalRatio / 100) || calcuAct < lastLastNum * (1 - AbnormalRatio / 100)) {
                tv.setTextColor(Color.RED);
            } else {
                tv.setTextColor(Color.parseColor("#2486d9"));
            }

        } else {
            if (lastNum < lastLastNum) {
                if (calcuAct > lastLastNum * (1 + AbnormalRatio / 100) || calcuAct < lastNum * (1 - AbnormalRatio / 100)) {
                    tv.setTextColor(Color.RED);
                } else {
                    tv.setTextColor(Color.parseColor("#2486d9"));
                }
            }
        }
    }

    /**
     * 获取Intent传入的数据
     */
    private void getExtraData() {

        // 得到intent
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // A scan passed in is kept for bindMeterBox to replay.
            scanEntity = (ScanEntity) bundle.getSerializable("ScanEntity");
        }

        // 如果有传过来的MeterEntity,则给界面的控件赋值
        if (intent.hasExtra("RowObject")) {
            if (bundle != null) {

                // 既有数据
                _me = (MeterEntity) bundle.getSerializable("RowObject");
                // Edit mode fills the fields from the record and hides box and meter selection.
                // Saving later finishes with a result instead of advancing.
                isUpdate = true;
                if (_me != null) {
                    btn_meterhistory.setVisibility(View.GONE);
                    btn_forget.setVisibility(View.GONE);
                    isPub = _me.getIsPub();

                    // 1.读数
                    Log.i("emeter_nowreadnum3", "" + Float.parseFloat(Format2f(Float.parseFloat(_me.getCurCount()))));
                    // Parsing to float after formatting drops trailing zeros; with two decimals,
                    // "12.50" is shown as "12.5".
                    emeter_nowreadnum
                            .setText(""
                                    + Float.parseFloat(Format2f(Float
                                    .parseFloat(_me.getCurCount()))));

                    // 2.备注
                    emeter_des.setText(_me.getDes());

                    // 3.表名
                    auto_metercode.setText(_me.getMeterName());

                    // 4.抄表日期
                    emeter_date.setText(_me.getReadDate());

                    setIniJFPGView(null, _me);
                    // 现隐藏表箱spinner
                    findViewById(R.id.sp_meterbox).setVisibility(View.GONE);
                    // 现隐藏选择表箱按钮
                    imgbtn_mbox.setVisibility(View.GONE);
                    // 现隐藏选择表编号按钮
                    imgbtn_meterNo.setVisibility(View.GONE);
                    findViewById(R.id.ll_customers).setVisibility(View.GONE);

                    // 隐藏表箱spinner、分割线和列表
                    setLayoutPosition();

                }
            }
        }

        // Unfinished mode lists the unfinished meters, and each save reloads the unread list.
        if (intent.hasExtra("noFinish")) {//加载未完成的数据
            isFinish();
            isLoadNotFinish = true;
            isClickForget = true;
        }
    }

    /**
     * 设置尖峰平谷分量读数的显示
     *
     * @param meterList
     * @param entity
     */
    private void setIniJFPGView(MeterList meterList, MeterEntity entity) {
        // Starts from a single total reading. It resets ReadNumType, hides and clears every
        // component row, and closes any open keyboard so no stale component values remain.
        isOneReadNum = true;
        ReadNumType = 0;

        ly_J.setVisibility(View.GONE);
        ly_F.setVisibility(View.GONE);
        ly_P.setVisibility(View.GONE);
        ly_G.setVisibility(View.GONE);
        tv_nowreadnum.setText("本次读数");
        emeter_nowreadnumJ.setText("");
        emeter_nowreadnumF.setText("");
        emeter_nowreadnumP.setText("");
        emeter_nowreadnumG.setText("");

        emeter_nowreadnum.setBackground(null);
        emeter_nowreadnumJ.setBackground(null);
        emeter_nowreadnumF.setBackground(null);
        emeter_nowreadnumP.setBackground(null);
        emeter_nowreadnumG.setBackground(null);

        if (wheelKeyBoardView.getVisibility()==View.VISIBLE || numberBoardView.getVisibility()==View.VISIBLE){
            wheelKeyBoardView.setVisibility(View.GONE);
            numberBoardView.setVisibility(View.GONE);
            ll_bt.setVisibility(View.VISIBLE);
        }

        // Components appear only from the version threshold onward, and only with subsection types
        // on. An edited record shows each component that has a name, with its saved reading. A
        // meter row shows each component flagged 1, starting at its last reading with usage
        // "0.00".
        if (Config.ApiVersion >= 41105 && CommonUtils.IsOpenSubsectionType) {
            tv_nowreadnum.setText("本次读数(总)");

            //先显示分量
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.getMeterNameJ())) {
                    isOneReadNum = false;
                    String str = String.valueOf(""
                            + Float.parseFloat(Format2f(Float
                            .parseFloat(entity.getCurCountJ()))));

                    ly_J.setVisibility(View.VISIBLE);
                    emeter_nowreadnumJ.setText(str);
                    tv_lastHangJ.setText("");
                    tv_HangJ.setText("");
                    tv_lastNumJ.setText("");
                }


                if (!TextUtils.isEmpty(entity.getMeterNameF())) {
                    isOneReadNum = false;
                    String str = String.valueOf(""
                            + Float.parseFloat(Format2f(Float
                            .parseFloat(entity.getCurCountF()))));

                    ly_F.setVisibility(View.VISIBLE);
                    emeter_nowreadnumF.setText(str);
                    tv_lastHangF.setText("");
                    tv_HangF.setText("");
                    tv_lastNumF.setText("");

                }
                if (!TextUtils.isEmpty(entity.getMeterNameP())) {
                    isOneReadNum = false;
                    String str = String.valueOf(""
                            + Float.parseFloat(Format2f(Float
                            .parseFloat(entity.getCurCountP()))));

                    ly_P.setVisibility(View.VISIBLE);
                    emeter_nowreadnumP.setText(str);
                    tv_lastHangP.setText("");
                    tv_HangP.setText("");
                    tv_lastNumP.setText("");

                }
                if (!TextUtils.isEmpty(entity.getMeterNameG())) {
                    isOneReadNum = false;
                    String str = String.valueOf(""
                            + Float.parseFloat(Format2f(Float
                            .parseFloat(entity.getCurCountG()))));

                    ly_G.setVisibility(View.VISIBLE);
                    emeter_nowreadnumG.setText(str);
                    tv_lastHangG.setText("");
                    tv_HangG.setText("");
                    tv_lastNumG.setText("");
                }
            }

            //再显示分量(多)
            if (meterList != null) {


                if (meterList.getIsJ() == 1) {
                    isOneReadNum = false;
                    String str = Format2f(meterList.getNumJ());

                    ly_J.setVisibility(View.VISIBLE);
                    emeter_nowreadnumJ.setText(str);
                    tv_lastHangJ.setText("上次行度:" + Format2f(meterList.getLastCountJ()));
                    tv_HangJ.setText("本次行度:0.00");
                    tv_HangJ.setTextColor(Color.parseColor("#2486d9"));
                    tv_lastNumJ.setText("上次读数:" + str);
                }


                if (meterList.getIsF() == 1) {
                    isOneReadNum = false;
                    String str = Format2f(meterList.getNumF());

                    ly_F.setVisibility(View.VISIBLE);
                    emeter_nowreadnumF.setText(str);
                    tv_lastHangF.setText("上次行度:" + Format2f(meterList.getLastCountF()));
                    tv_HangF.setText("本次行度:0.00");
                    tv_HangF.setTextColor(Color.parseColor("#2486d9"));
                    tv_lastNumF.setText("上次读数:" + str);
                }
                if (meterList.getIsP() == 1) {
                    isOneReadNum = false;
                    String str = Format2f(meterList.getNumP());

                    ly_P.setVisibility(View.VISIBLE);
                    emeter_nowreadnumP.setText(str);
                    tv_lastHangP.setText("上次行度:" + Format2f(meterList.getLastCountP()));
                    tv_HangP.setText("本次行度:0.00");
                    tv_HangP.setTextColor(Color.parseColor("#2486d9"));
                    tv_lastNumP.setText("上次读数:" + str);

                }
                if (meterList.getIsG() == 1) {
                    isOneReadNum = false;
                    String str = Format2f(meterList.getNumG());

                    ly_G.setVisibility(View.VISIBLE);
                    emeter_nowreadnumG.setText(str);
                    tv_lastHangG.setText("上次行度:" + Format2f(meterList.getLastCountG()));
                    tv_HangG.setText("本次行度:0.00");
                    tv_HangG.setTextColor(Color.parseColor("#2486d9"));
                    tv_lastNumG.setText("上次读数:" + str);
                }
            }
        }

    }

    /**
     * Collects what saveInfo stores. Meter numbers and names come from the edited record, or else
     * from the selected meter, and the five readings are taken as typed. boxid is overwritten only
     * when the source has a box.
     */
    private void getValues() {

        if (_me != null) {
            meterNo = _me.getMeterNo();
            meterNoJ = _me.getMeterNoJ();
            meterNoF = _me.getMeterNoF();
            meterNoP = _me.getMeterNoP();
            meterNoG = _me.getMeterNoG();
            meterName = _me.getMeterName();
            meterNameJ = _me.getMeterNameJ();
            meterNameF = _me.getMeterNameF();
            meterNameP = _me.getMeterNameP();
            meterNameG = _me.getMeterNameG();
            if (!TextUtils.isEmpty((_me.getBoxID()))) {
                boxid = Integer.parseInt(_me.getBoxID());
            }
        } else if (selectedItem != null) {
            meterNo = selectedItem.getNo();
            meterNoJ = selectedItem.getNoJ();
            meterNoF = selectedItem.getNoF();
            meterNoP = selectedItem.getNoP();
            meterNoG = selectedItem.getNoG();
            meterName = selectedItem.getName();
            meterNameJ = selectedItem.getNameJ();
            meterNameF = selectedItem.getNameF();
            meterNameP = selectedItem.getNameP();
            meterNameG = selectedItem.getNameG();
            if (selectedItem.getBoxID() != 0) {
                boxid = selectedItem.getBoxID();
            }
        }

        date = emeter_date.getText().toString();
        number = emeter_nowreadnum.getText().toString();
        numberJ = emeter_nowreadnumJ.getText().toString();
        numberF = emeter_nowreadnumF.getText().toString();
        numberP = emeter_nowreadnumP.getText().toString();
        numberG = emeter_nowreadnumG.getText().toString();

        if (!TextUtils.isEmpty(emeter_des.getText().toString())) {
            meterDes = emeter_des.getText().toString();
        } else {
            meterDes = "";
        }
    }

    /**
     * 设置标题
     */
    private void setWinTitle() {
        // The title says 新增 without an edited record and 修改 with one, tagged 离线 or 在线 by the mode.
        if (isUnderLine) {
            if (_me == null) {
                this.setTitle("新增" + getText(R.string.funcitem_newmeterdata) + "(离线)");
            } else {
                this.setTitle("修改" + getText(R.string.funcitem_newmeterdata) + "(离线)");
            }
        } else {
            if (_me == null) {
                this.setTitle("新增" + getText(R.string.funcitem_newmeterdata) + "(在线)");
            } else {
                this.setTitle("修改" + getText(R.string.funcitem_newmeterdata) + "(在线)");
            }
        }
    }

    /**
     * 拍照识别
     */
    private void cameraToRecognize() {
        // Prepares the OCR task before opening the camera; request code 2 routes the photo back to
        // onActivityResult. Keeping the original picture follows MeterImageOcrPhoto, which also
        // decides whether a watermarked copy is attached.
        initImageRecognizeAsync();
        Intent intent = new Intent(this, JeezCameraActivity.class);
        intent.putExtra("crop_photo", true);
        intent.putExtra("compress_num", 70);
        intent.putExtra("retain_origin_picture", CommonUtils.MeterImageOcrPhoto);
        intent.putExtra("permission_location", true);
        intent.putExtra("show_tips", "此拍照识别功能存在一定的识别率问题，请注意核对检查。操作过程中请注意正对拍摄和保持适当距离，建议15~25厘米，尽量避免仪表镜面反光，保持仪表表面干净无污迹，并将所要识别的仪表读数置于上面方框之内。");
        startActivityForResult(intent, 2);
    }

    /**
     * 连接蓝牙
     *
     * @param meterNo
     */
    private void connectBuleTooth(String meterNo) {
        // The argument is the address from Utils.checkBlueToothFor. A scanner object is created
        // and started only once; later calls do nothing while it exists.
        Log.i("MeterActivity", (smartshellbtobj == null) + "");
        if (smartshellbtobj == null) {
            smartshellbtobj = new SmartshellBt(this);
            smartshellbtobj.SetSmartlink(true);
            smartshellbtobj.DoJob(meterNo);
        }
    }

    //步减
    private void reduce() {
        // Steps the active field's integer part down by one and keeps the decimals, so "12.75"
        // becomes "11.75". A result with integer part 0 leaves the field unchanged, as with
        // "1.25". With a selected meter, a value at or below its getMP figure is refused.
        EditText et = emeter_nowreadnum;
        double mp = selectedItem != null ? selectedItem.getMP() : 0.00;
        if (ReadNumType == 1) {
            et = emeter_nowreadnumJ;
            mp = selectedItem != null ? selectedItem.getMPJ() : 0.00;
        } else if (ReadNumType == 2) {
            et = emeter_nowreadnumF;
            mp = selectedItem != null ? selectedItem.getMPF() : 0.00;
        } else if (ReadNumType == 3) {
            et = emeter_nowreadnumP;
            mp = selectedItem != null ? selectedItem.getMPP() : 0.00;
        } else if (ReadNumType == 4) {
            et = emeter_nowreadnumG;
            mp = selectedItem != null ? selectedItem.getMPG() : 0.00;
        }
        String str = et.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            int number = ((int) Float.parseFloat(str)) - 1;
            if (number != 0) {
                int indexOf = str.lastIndexOf(".");
                if (indexOf > -1) {
                    if (selectedItem != null && CommonHelper.getStrToDou(number + str.substring(indexOf)) <= mp) {
                        alert("读数已到最小值");
                        return;
                    }
                    et.setText(number + str.substring(indexOf));
                    Log.i("emeter_nowreadnum2485", number + str.substring(indexOf));
                } else {
                    if (selectedItem != null && CommonHelper.getStrToDou(number + "") <= mp) {
                        alert("读数已到最小值");
                        return;
                    }
                    et.setText(number + "");
                    Log.i("emeter_nowreadnum2492", number + "");
                }
            }
            selectAllNum();
        }
    }

    //步加
    private void add() {
        // Steps the integer part up by one, so "99.9" becomes "100.9". With a selected meter, the
        // result must stay below that component's getMV figure; without one, no limit is checked.
        EditText et = emeter_nowreadnum;
        double mv = selectedItem != null ? selectedItem.getMV() : 9999999.00;
        if (ReadNumType == 1) {
            et = emeter_nowreadnumJ;
            mv = selectedItem != null ? selectedItem.getMVJ() : 9999999.00;
        } else if (ReadNumType == 2) {
            et = emeter_nowreadnumF;
            mv = selectedItem != null ? selectedItem.getMVF() : 9999999.00;
        } else if (ReadNumType == 3) {
            et = emeter_nowreadnumP;
            mv = selectedItem != null ? selectedItem.getMVP() : 9999999.00;
        } else if (ReadNumType == 4) {
            et = emeter_nowreadnumG;
            mv = selectedItem != null ? selectedItem.getMVG() : 9999999.00;
        }
        String str = et.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            int number = ((int) Float.parseFloat(str)) + 1;
            int indexOf = str.lastIndexOf(".");
            if (indexOf > -1) {
                if (selectedItem != null && CommonHelper.getStrToDou(number + str.substring(indexOf)) >= mv) {
                    alert("读数已到最大值");
                    return;
                }
                et.setText(number + str.substring(indexOf));
                Log.i("emeter_nowreadnum2538", number + str.substring(indexOf));
            } else {
                if (selectedItem != null && CommonHelper.getStrToDou(number + "") >= mv) {
                    alert("读数已到最大值");
                    return;
                }
                et.setText(number + "");
                Log.i("emeter_nowreadnum2545", number + "");
            }
            selectAllNum();
        }
    }

    /**
     * 是否抄完表计
     */
    private void isFinish() {
        // Loads the unfinished meters, passing -1 as the box argument. If any are left, it alerts
        // the count unless unfinished data is loading, hides the box spinner and fills the first
        // one. If none are left, it alerts and clears the total field.
        try {
            // Two separate calls fill the list that is shown and the list that scans search.
            noFinishMetersList = CommonHelper.getNoFinishMeters(cxt, 0, -1);
            initList = CommonHelper.getNoFinishMeters(cxt, 0, -1);
            if (noFinishMetersList != null) {
                int num = noFinishMetersList.size();
                if (num > 0) {
                    if (!isLoadNotFinish) alert("还有" + num + "个未抄");
                    boxsp.setVisibility(View.GONE);
                    if (da != null)
                        da.clear();
                    da = new AutoMeterAdapter(cxt, 0, noFinishMetersList);
                    lv_autometer.setAdapter(da);

                    gotoFill(0, noFinishMetersList);
                    selectAllNum();
                    return;
                }
            }

            alert("没有漏抄的表");
            Log.i("emeter_nowreadnum4", "");
            emeter_nowreadnum.setText("");
            emeter_nowreadnum.requestFocus();
        } catch (Exception e) {
            alert("出错了，错误信息：" + e.getMessage());
            Log.e("jeez", e.toString());
        }
    }

    /**
     * 再来一次
     */
    private void reStartMeter() {
        // Starts a new round. Every box id is queued again, the list position is reset to 0, and
        // the first box is selected so boxspSelected reloads it.
        if (meterBoxList != null && meterBoxList.size() > 0) {
            for (MeterBox entity : meterBoxList) {
                boxIds.add(entity.getBoxID());
            }
            Config config = new Config();
            config.setLVIndex(0);
            CommonHelper.updateConfig(cxt, config);
            boxsp.setSelection(0, true);
        }
    }

    /**
     * 保存
     */
    private void Save() {
        // No box ids left means the round is finished, so the user is asked to restart instead of
        // saving.
        if (boxIds == null || boxIds.size() == 0) {
            AlertDialog dialog = alertDialog(cxt, "抄表已完成,是否重新开始！");
            dialog.setTitle("提示");
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", finishMeterClickListener);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", finishMeterClickListener);
            dialog.show();
        } else {
            // The description is cleared after each save attempt, even when validation fails.
            saveInfo();
            emeter_des.setText("");
        }
    }

    /**
     * 新增或修改
     */
    private void saveInfo() {
        // An existing entity is found by meter name and isPub. A new one is built and then added
        // to MeterDb (offline) or submitted (online); an existing one is updated locally (offline)
        // or submitted again (online). Offline saves mark the list row done and move to the next
        // meter.
        getValues();
        if (!validate()) {
            return;
        }
        MeterDb mdb = new MeterDb();
        _me = mdb.getMeterEntityByMeterName(meterName, isPub);
        if (_me == null) {
            newMeterEntity();
            if (isUnderLine) {
                final int iUserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
                mdb.add(_me, iUserID);
                _me = null;
                if (da != null) {
                    // The row marked done is the adapter's selected position in initList.
                    int pos = da.getSelectedIndex();
                    if (initList != null && initList.size() > 0) {
                        initList.get(pos).setSave(true);
                        initList.get(pos).setIsDone(true);
                        Log.i("wj", "设置成功");
                    }
                }
                goToNext();
            } else {
                // AsyncMeterService reads _me on its worker thread, so _me has to stay set until
                // the task finishes.
                new AsyncMeterService().execute();
            }
            DatabaseManager.getInstance().closeDatabase();
        } else {
            getMeterEntity();
            if (!isUnderLine) {
                DatabaseManager.getInstance().closeDatabase();
                new AsyncMeterService().execute();
            } else {
                // Offline edit of a stored entity: it is updated by its id with the values from
                // getValues.
                boolean flag = mdb.updateById(_me.getkId(), meterNo, date, number,
                        _me.getSaveTime(), meterName, meterDes, _me);
                DatabaseManager.getInstance().closeDatabase();
                // When the screen was opened to edit a record, the result goes back with code 1
                // and the flag, and then the screen closes.
                if (isUpdate) {
                    Intent intent = getIntent();
                    intent.putExtra("flag", flag);
                    setResult(1, intent);
                    alert("修改成功");
                    finish();
                } else {
                    if (flag) {
                        if (da != null) {
                            int pos = da.getSelectedIndex();
                            if (initList != null && initList.size() > 0) {
                                initList.get(pos).setSave(true);
                                initList.get(pos).setIsDone(true);
                            }
                        }
                        _me = null;
                        goToNext();
                    } else {
                        alert("修改失败");
                    }
                }
            }
        }
    }

    //get Meter Entity
    private void getMeterEntity() {
        // Copies the fields gathered by getValues into _me. The save time is the current date and
        // time strings joined together, and the attachment list is attached at the end.
        _me.setMeterNo(meterNo);
        _me.setMeterName(meterName);
        _me.setReadDate(date);
        _me.setCurCount(number);
        _me.setDes(meterDes);
        _me.setSaveTime(MeterActivity.this.getNowDate() + MeterActivity.this.getNowTime());
        _me.setIsPub(isPub);
        _me.setBoxID(boxid + "");

        _me.setMeterNoJ(meterNoJ);
        _me.setMeterNameJ(meterNameJ);
        _me.setCurCountJ(numberJ);

        _me.setMeterNoF(meterNoF);
        _me.setMeterNameF(meterNameF);
        _me.setCurCountF(numberF);

        _me.setMeterNoP(meterNoP);
        _me.setMeterNameP(meterNameP);
        _me.setCurCountP(numberP);

        _me.setMeterNoG(meterNoG);
        _me.setMeterNameG(meterNameG);
        _me.setCurCountG(numberG);

        //加入附件
        _me.setAcList(avAccessory.getListAcc());
    }

    //new a meter entity
    private void newMeterEntity() {
        _me = new MeterEntity();
        getMeterEntity();
    }

    /**
     * 跳到下一个要抄的表计
     */
    private void goToNext() {
        // Moves on after a save. Forget mode reloads the unread meters first. If _me is still set,
        // its reading is shown and its row highlighted. Otherwise the saved list position decides:
        // the last row checks the box for unread meters, and any other row advances to the next
        // row not yet done.
        if (da == null) {
            return;
        }
        List<MeterList> meterList = da.list;
        da.getSelectedIndex();

        if (isClickForget) {
            int userID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
            // Unread meters for this user; an empty result ends forget mode.
            meterList = new MeterDb().findNoReadingMeter(userID, 0, -1);
            DatabaseManager.getInstance().closeDatabase();
            if (meterList == null || meterList.size() == 0) {
                isClickForget = false;
            }
            da.clear();
            da = new AutoMeterAdapter(cxt, 0, meterList);
            lv_autometer.setAdapter(da);
            Config config = new Config();
            // Storing -1 makes the advance below start at row 0, since it adds 1.
            config.setLVIndex(-1);
            CommonHelper.updateConfig(cxt, config);
        }
        if (_me != null) {
            String no = _me.getMeterNo();
            auto_metercode.setText(no);
            emeter_date.setText(MeterActivity.this.getNowDate());
            Log.i("emeter_nowreadnum5", Float.parseFloat(Format2f(Float.parseFloat(_me.getCurCount()))) + "");
            emeter_nowreadnum.setText(Float.parseFloat(Format2f(Float.parseFloat(_me.getCurCount()))) + "");
            auto_metercode.requestFocus();
            // Highlights the row whose number matches the saved meter; with duplicates, the last
            // match wins.
            if (meterList != null && meterList.size() > 0) {
                int idx = 0;
                for (MeterList me : meterList) {
                    if (!TextUtils.isEmpty(me.getNo()) && me.getNo().equals(_me.getMeterNo())) {
                        da.setSelectedIndex(idx);
                        da.notifyDataSetChanged();
                    }
                    idx++;
                }
            }
        } else {
            if (da != null) {
                da.notifyDataSetChanged();
                if (meterList != null) {
                    if (!meterList.isEmpty( )) {
                        lvIndex = CommonHelper.getConfigSingleIntKey(cxt, "lvIndex");
                        if (lvIndex == null) {
                            lvIndex = 0;
                        }
                        // Example: with 5 rows, a saved index of 4 is the last row, so the box is
                        // checked for unread meters instead of advancing.
                        if (lvIndex >= meterList.size( ) - 1) {
                            isForgetMeters(boxid, meterList);
                        } else {
                            int nextIndex = lvIndex + 1;
                            // Example: with index 1 saved, rows 2 and 3 done and row 4 not done,
                            // nextIndex 2 becomes 4.
                            lvIndex = fetchNoDoneIndex(nextIndex,meterList);//获取下一个未抄的索引值
                            saveLvIndex(lvIndex);
                            da.setSelectedIndex(lvIndex);
                            da.notifyDataSetChanged( );
                            lv_autometer.setSelection(lvIndex);
                            gotoFill(lvIndex, meterList);
                            selectAllNum( );
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns nextIndex when that row is not done, otherwise the first later row that is not done.
     * If every later row is done, it returns nextIndex itself.
     */
    private int fetchNoDoneIndex(int nextIndex,List<MeterList> meterList) {
        if(!meterList.get(nextIndex).isIsDone()){
            return nextIndex;
        }else{
            for(int i=nextIndex+1;i<meterList.size();i++){
                if(!meterList.get(i).isIsDone()){
                    nextIndex = i;
                    break;
                }
            }
        }
        return nextIndex;
    }

	/**
	 * Selects the adapter row with the given meter's name, or row 0 when no name matches. That row
	 * is saved as the list position and filled.
	 */
	private void doNoFinishMeters(MeterList mSetMel) {
		String meterName=mSetMel.getName();
		List<MeterList> listData=da.list;
		if(listData!=null&&listData.size()>0){
			lvIndex=0;
			for(int i=0;i<listData.size();i++){
				if(listData.get(i).getName().equals(meterName)){
					lvIndex=i;
					break;
				}
			}
			Config config=new Config();
			config.setLVIndex(lvIndex);
			CommonHelper.updateConfig(cxt, config);
			da.setSelectedIndex(lvIndex);
			da.notifyDataSetChanged();
			lv_autometer.setSelection(lvIndex);
			gotoFill(lvIndex,listData);
			selectAllNum();
		}
		
	}
	
	/**
	 * 判断当前表箱是否抄完了。
	 * @param boxId 表箱ID
	 * @param boxMeterList 表箱中的表
	 */
	private void isForgetMeters(int boxId, List<MeterList> boxMeterList) {
		// Counts the meters of this box that have no saved MeterEntity with the same name and
		// number among the user's local records.
		int notFinCount=0;
		// The box's unfinished meters are kept for the dialog's positive answer.
		mNoDoneListByBoxID=CommonHelper.getNoFinishMeters(cxt, 0, boxId);
		List<MeterEntity> oldMeterEntity=new MeterDb().query(CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
		DatabaseManager.getInstance().closeDatabase();
		if(boxMeterList!=null&&boxMeterList.size()>0&&oldMeterEntity!=null&&oldMeterEntity.size()>0){
			for(int i=0;i<boxMeterList.size();i++){
				boolean sameFlag=true;
				for(int j=0;j<oldMeterEntity.size();j++){
					if(boxMeterList.get(i).getName().equals(oldMeterEntity.get(j).getMeterName())&&boxMeterList.get(i).getNo().equals(oldMeterEntity.get(j).getMeterNo())){
						sameFlag=false;
					}
				}
				if(sameFlag){
					notFinCount++;
				}
			}
		}
		if(notFinCount>0){
			AlertDialog alert= alertDialog(cxt, "该仪表箱还有"+notFinCount+"个表未抄,是否继续抄表?");
			// Both buttons use noFinishlistener, which tells them apart by the button id.
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",noFinishlistener);
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", noFinishlistener);
			alert.show();
		}else {//如果已经抄完了
			gotoNextBox();
		}
		
	}
	/**
	 * 跳转到下一个表箱
	 */
	private void gotoNextBox() {
		// Drops the finished box and opens the first remaining one; with none left, only the list
		// position is reset.
		Config cf=new Config();
		if(boxIds!=null&&boxIds.size()>0){
			// Casting to Integer makes remove drop the box id value, not the element at that
			// index.
			boxIds.remove((Integer)boxid);
		}
		if(boxIds==null||boxIds.size()==0){//如果没有下一个了
			cf.setLVIndex(0);
			CommonHelper.updateConfig(cxt, cf);
			return;
		}
		boxid=boxIds.get(0);
		// Moves the spinner to the new box; the list is then filled directly below.
		selectedMeterBox(false);
		cf.setBoxID(boxid);
		cf.setLVIndex(0);
		CommonHelper.updateConfig(cxt, cf);
		// Fills the first meter of the new box from a fresh query.
		gotoFill(0,getFilterMeters());
		selectAllNum();
	}
	/**
	 * Finds the spinner position of boxid. An id not in the list gives a position one past the
	 * end, and a negative id selects the first box; flag true asks the spinner to animate.
	 */
	private void selectedMeterBox(boolean flag){
		if(meterBoxList==null||meterBoxList.size()<=0) return;
		int i=0;
		for(MeterBox mb:meterBoxList){
			if(mb.getBoxID()==boxid){
				break;
			}else {
				i++;
			}
		}
		if(boxid<0){//如果传-1 选择第一个表箱
			 i=0;
		}
		if(!flag)boxsp.setSelection(i);
		else boxsp.setSelection(i,true);

	}

	//选中并填写某只表。
	private void gotoFill(int position,List<MeterList> data) {
		// An empty list means every meter here has been read, so the selection controls are
		// hidden.
		if(data==null||data.size()==0){//指定表箱所有表都已经抄完
			setLayoutPosition();
			return;
		}
		if(position>=data.size()) return;//表示不包含此表了。
		
		MeterList item = data.get(position);
		selectedItem = item;
		MeterList no_ml = new MeterListDb().getMeterListByNameAndNo(selectedItem.getName(), selectedItem.getNo());
		DatabaseManager.getInstance().closeDatabase();
		// When the cached last reading differs from the database, the database row is used for
		// everything shown.
		if(item.getNum()!=no_ml.getNum()){//如果缓存数据和数据库里的数不同，用数据库里的数据
			item=no_ml;
		}
		emeter_date.setText(getNowDate());
        // The code box shows the meter number, or the name when there is no number.
        String strNo = item.getNo();
        if(!TextUtils.isEmpty(strNo)){
        	auto_metercode.setText(strNo);
        }else {
        	String strName = item.getName();
        	if(!TextUtils.isEmpty(strName)){
        		auto_metercode.setText(strName);
        	}
        }
        String result=Format2f(item.getNum());
        try {//获取上次读数
        	emeter_nowreadnum.requestFocus();
        	Log.i("emeter_nowreadnum6", result);
        	// The field starts at the last reading, and setting it fires calcuActual.
        	emeter_nowreadnum.setText(result);
        	tv_lastNum.setText("上次读数:"+result);
        	if(!TextUtils.isEmpty(item.getDate())){
        		tv_lastDate.setText("上次读数日期:"+ CommonHelper.getstandardDate(item.getDate()));
        	}
        	
        	LastCount=item.getLastCount();
        	LastLastCount=item.getLastLastCount();
        	AbnormalRatio=item.getAbnormalRatio();
			tv_lastHang.setText("上次行度:"+Format2f(LastCount));
        	tv_Multiple.setText("倍率:"+String.format("%.4f", item.getMP()));
        	tv_Multiple.setVisibility(View.VISIBLE);         	
        	

        	if(item.getMP()==0){
        		tv_Multiple.setVisibility(View.GONE);         	
        	}
			SelfInfo.Value=result;//==是轮盘键盘中接收消息的值
    		Intent intent=new Intent();
    		intent.setAction("startscroll");
    		sendBroadcast(intent);
    		if(CommonHelper.getLength(emeter_nowreadnum.getText().toString())>6&&wheelKeyBoardView.getVisibility()==View.VISIBLE){
    			Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
    		}
    		setIniJFPGView(item,null);	
        
        } catch (Exception e) {
        	e.printStackTrace();
        }
        updateAcView();
	}
	/**
	 * 校验成功，返回true。否则，弹出提示，并返回false。
	 * @return
	 */
	private boolean validate(){
        // Checks run in order: code, date, reading, then the reading limit. The first failure
        // alerts and focuses its field.
        if ("".equals(auto_metercode.getText().toString())) {
        	alert("请扫描仪表号");
            auto_metercode.requestFocus();
			return false;
        }
        if (TextUtils.isEmpty(date)) {
        	alert("请填写读数日期");
        	emeter_date.requestFocus();
            return false;
        }
        if(TextUtils.isEmpty(number)){ 
            alert("请填写本次读数");
            emeter_nowreadnum.requestFocus();
            return false;
        }
        if(Float.parseFloat(number)>9.999999E06F){
        	 alert("读数超过最大回程");
             emeter_nowreadnum.requestFocus();
             return false;
        }

        return true;
	}

    /**
     * 按接口版本和仪表小数位数格式化读数，默认保留两位小数。
     */
	private String Format2f(Object template){
		// The number of decimals depends on the version: two below 41300, four up to 50000, and
		// after that MeterDecimalQuantity 1, 3, 4 or 5, with two for any other value. With two
		// decimals, 12.3 gives "12.30". The argument must be numeric for String.format.
		String format="%.2f";
		if(Config.ApiVersion<41300) return String.format(format, template);
		else if(Config.ApiVersion>=41300&&Config.ApiVersion<50001) return String.format("%.4f", template);
		if(CommonUtils.MeterDecimalQuantity==1) format="%.1f";
		else if(CommonUtils.MeterDecimalQuantity==3) format="%.3f";
		else if(CommonUtils.MeterDecimalQuantity==4) format="%.4f";
		else if(CommonUtils.MeterDecimalQuantity==5) format="%.5f";
		return String.format(format, template);
	}

	@Override
	protected Dialog onCreateDialog(int id) {//日期选择对话框
	        // Only id 0 creates a dialog: a date picker opened on today, which reports through
	        // dateClickCallback.
	        Dialog dialog=null;
	        switch(id) {
	        case 0:
	            final Calendar calendar = Calendar.getInstance();
	            dialog=new DatePickerDialog(this, dateClickCallback, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	            break;
	        }
	        return dialog;
	}
	
	/**
	 * Empties the attachment list in place and hides the view.
	 */
	private void clearAccessory(){
		if(avAccessory!=null&&avAccessory.getListAcc()!=null){
			avAccessory.getListAcc().clear();
			avAccessory.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置拍照所获内容到对应的Text中
	 * @param result 识别结果
	 */
	private void setNumberToEditText(String result){
		// Writes the recognised number into the field of the photo button pressed last, which
		// triggers calcuActual.
		if(currCameraId==R.id.ib_camera){//如果是本表读数，注意不是P、J...这些
        	emeter_nowreadnum.setText(String.valueOf(result));
        	Log.i("emeter_nowreadnum7", String.valueOf(result));
		}else if(currCameraId==R.id.ibJCamera){//尖读数
        	emeter_nowreadnumJ.setText(String.valueOf(result));
		}else if(currCameraId==R.id.ibFCamera){//峰
        	emeter_nowreadnumF.setText(String.valueOf(result));
		}else if(currCameraId==R.id.ibPCamera){//平
        	emeter_nowreadnumP.setText(String.valueOf(result));
		}else if(currCameraId==R.id.ibGCamera){//谷
        	emeter_nowreadnumG.setText(String.valueOf(result));
		}
	}

	/**
	 * 保存当前抄表列表的位置
	 * @param index
	 */
	private void saveLvIndex(int index) {
		// Stores the list position under the config's LVIndex so that initListViewIndex and
		// goToNext can pick it up.
		Config config = new Config();
		config.setLVIndex(index);
		CommonHelper.updateConfig(cxt, config);
	}


	
	/**
	 * Handles a scanned meter code. Normally initList is searched by meter number: a match is
	 * selected and filled, no match falls back to searching every box, and an empty list only
	 * hides the loading bar. Forget mode searches the unfinished meters instead.
	 */
	private void scanFindMeter(String strMeterCode){
		if(!isForget){
			if(initList!=null&&initList.size()>0){
				boolean flag=false;
				int matNum=0;
				for(MeterList ml:initList){
					if(strMeterCode.equals(ml.getNo())){
						selectedItem=ml;
						flag=true;
						break;
					}
					matNum++;
				}
				if(flag){
					da.setSelectedIndex(matNum);
					da.notifyDataSetChanged();
					lv_autometer.setSelection(matNum);
					Config config = new Config();
					config.setLVIndex(matNum);
					CommonHelper.updateConfig(cxt, config);
					auto_metercode.setText(selectedItem.getName());
					emeter_date.setText(getNowDate());
					MeterList no_ml = new MeterListDb().getMeterListByNameAndNo(selectedItem.getName(), selectedItem.getNo());
					DatabaseManager.getInstance().closeDatabase();
					isPub=no_ml.isPub();
					Log.i("emeter_nowreadnum8", String.valueOf(no_ml.getNum()));
					// This path shows four decimals regardless of Format2f.
					emeter_nowreadnum.setText(String.format("%.4f", no_ml.getNum()));
		        	tv_lastNum.setText("上次读数:"+Float.parseFloat(Format2f(Float.parseFloat(""+selectedItem.getNum()))));
		        	if(!TextUtils.isEmpty(selectedItem.getDate())){
		        		tv_lastDate.setText("上次读数日期:"+CommonHelper.getstandardDate(selectedItem.getDate()));
		        	}
		        	LastCount=no_ml.getLastCount();
		        	LastLastCount=no_ml.getLastLastCount();
		        	AbnormalRatio=no_ml.getAbnormalRatio();
					tv_lastHang.setText("上次行度:"+Format2f(LastCount));
		        	tv_Multiple.setText("倍率:"+String.format("%.4f", no_ml.getMP()));
		        	tv_Multiple.setVisibility(View.VISIBLE);         	
		        	if(no_ml.getMP()==0){
		        		tv_Multiple.setVisibility(View.GONE);         	
		        	}
					SelfInfo.Value=Format2f(selectedItem.getNum());//==是轮盘键盘中接收消息的值
					Intent intent=new Intent();
					intent.setAction("startscroll");
					sendBroadcast(intent);
					if(CommonHelper.getLength(emeter_nowreadnum.getText().toString())>6&&wheelKeyBoardView.getVisibility()==View.VISIBLE){
		    			Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
					}		        	
					setIniJFPGView(no_ml,null);
					hideLoadingBar();
				}else {//没有扫描到
					// flag is false here.
					findMetersFromAllBoxs(strMeterCode,flag);
				}
			}else hideLoadingBar();
		}else {
			findMetersFromForget(strMeterCode);
		}
	}
	
	private void findMetersFromForget(String strMeterCode) {//补抄搜索。
		// Forget-mode lookup. The scan code finds a meter in the database, and its name is then
		// matched in the unfinished list to pick the row.
		List<MeterList> noFinishList=CommonHelper.getNoFinishMeters(cxt, 0, -1);
		MeterList no_ml = new MeterListDb().getMeterListByScanCode(strMeterCode);
		DatabaseManager.getInstance().closeDatabase();
		if(no_ml==null){
			alert("没有找到对应仪表");
		}else{
			if(noFinishList!=null&&noFinishList.size()>0){
					int currListIndex=0;
					boolean flag=false;
					MeterList ml;
					for(int i=0;i<noFinishList.size();i++){
						ml=noFinishList.get(i);
						String oldMeterName=ml.getName();
						if(no_ml.getName().equals(oldMeterName) ){
							flag=true;
							selectedItem=ml;
							currListIndex=i;
							break;
						}
					}
					if(flag){
						da.setSelectedIndex(currListIndex);
						da.notifyDataSetChanged();
						lv_autometer.setSelection(currListIndex);
						Config config = new Config();
						config.setLVIndex(currListIndex);
						CommonHelper.updateConfig(cxt, config);
						auto_metercode.setText(selectedItem.getName());
						emeter_date.setText(getNowDate());
						MeterList no_ml_init = new MeterListDb().getMeterListByNameAndNo(selectedItem.getName(), selectedItem.getNo());
						DatabaseManager.getInstance().closeDatabase();
						isPub=no_ml_init.isPub();
						Log.i("emeter_nowreadnum9", String.valueOf(no_ml_init.getNum()));
						emeter_nowreadnum.setText(String.valueOf(no_ml_init.getNum()));
			        	tv_lastNum.setText("上次读数:"+Float.parseFloat(Format2f(Float.parseFloat(""+selectedItem.getNum()))));
			        	if(!TextUtils.isEmpty(selectedItem.getDate())){
			        		tv_lastDate.setText("上次读数日期:"+CommonHelper.getstandardDate(selectedItem.getDate()));
			        	}
			        	LastCount=no_ml_init.getLastCount();
			        	LastLastCount=no_ml_init.getLastLastCount();
			        	AbnormalRatio=no_ml_init.getAbnormalRatio();
			        	tv_lastHang.setText("上次行度:"+Format2f(LastCount));
			        	tv_Multiple.setText("倍率:"+String.format("%.4f", no_ml_init.getMP()));
			        	tv_Multiple.setVisibility(View.VISIBLE);         	
			        	if(no_ml_init.getMP()==0){
			        		tv_Multiple.setVisibility(View.GONE);         	
			        	}
						SelfInfo.Value=Format2f(selectedItem.getNum());//==是轮盘键盘中接收消息的值
						Intent intent=new Intent();
						intent.setAction("startscroll");
						sendBroadcast(intent);
						if(CommonHelper.getLength(emeter_nowreadnum.getText().toString())>6&&wheelKeyBoardView.getVisibility()==View.VISIBLE){
							Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
						}
					}else {//没有扫描到
						alert("没有找到对应仪表");
					}
			}
		}
		// The loading bar is hidden on every path.
		hideLoadingBar();
	}

	/**
	 * Finds the box whose scan code matches, moves the spinner to it and fills the first meter of
	 * initList. It returns whether a box matched.
	 */
	private boolean findBoxs(String strCode) {
		int i = 0;
		boolean flag = false;
		for (Iterator<MeterBox> iterator = meterBoxList.iterator(); iterator.hasNext();) {
			if (strCode.equals(iterator.next().getScanCode())) {
				flag = true;
				break;
			}
			i++;
		}

		if (flag) { // 是否找到仪表箱
			boxsp.setSelection(i); // Spinner选择第i个仪表箱
			// Needs a non-empty initList, because the first meter is taken from it.
			selectedItem = initList.get(0);
			da.setSelectedIndex(0);
			da.notifyDataSetChanged();
			lv_autometer.setSelection(0);
			Config config = new Config();
			config.setLVIndex(0);
			CommonHelper.updateConfig(cxt, config); // 持久化保存ListView的选中项

			auto_metercode.setText(selectedItem.getName());
			emeter_date.setText(getNowDate());
			String uucode = selectedItem.getNo();

			MeterListDb MLDb = new MeterListDb();
			MeterList meterList = MLDb.getMeterListByNameAndNo(selectedItem.getName(), uucode);
			// 释放资源
			DatabaseManager.getInstance().closeDatabase();

			isPub = meterList.isPub();
			Log.i("emeter_nowreadnum10", String.valueOf(meterList.getNum()));
			emeter_nowreadnum.setText(Format2f(Double.valueOf(meterList.getNum()))); // 赋值当前读数

			float initNum = 0;
			initNum = Float.parseFloat("" + selectedItem.getNum());
			tv_lastNum.setText("上次读数:" + Float.parseFloat(Format2f(initNum))); // 上次抄表读数

			String strDate = selectedItem.getDate();
			if (!TextUtils.isEmpty(strDate)) {
				strDate = CommonHelper.getstandardDate(strDate);
				tv_lastDate.setText("上次读数日期:" + strDate); // 上次抄表日期
			}

			LastCount = meterList.getLastCount();
			LastLastCount = meterList.getLastLastCount();
			AbnormalRatio = meterList.getAbnormalRatio();// 比例阀值

			tv_lastHang.setText("上次行度:" + Format2f(LastCount)); // 上次行度
			tv_Multiple.setText("倍率:" + String.format("%.4f", meterList.getMP())); // 倍率
			if (meterList.getMP() == 0) {
				tv_Multiple.setVisibility(View.GONE);
			} else {
				tv_Multiple.setVisibility(View.VISIBLE);
			}

			SelfInfo.Value = Format2f(selectedItem.getNum());
			Intent intent1 = new Intent();
			intent1.setAction("startscroll");
			sendBroadcast(intent1);

			if (CommonHelper.getLength(emeter_nowreadnum.getText().toString()) > 6
					&& wheelKeyBoardView.getVisibility() == View.VISIBLE) {
				Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
			}

		} else {
			alert("没有找到对应的仪表箱");
		}

		// 隐藏旋转图标
		hideLoadingBar();
		return flag;
	}

	/**
	 * 扫描新的仪表箱，在所有仪表箱查找
	 * 
	 * @param strCode
	 * @param againFind
	 */
	private void findMetersFromAllBoxs(String strCode, boolean againFind) {
		// Looks up the meter by scan code in any box. switchMeterBox then moves the spinner and
		// list to that box in the same call, and the meter's row is found in the new initList by
		// name.
		MeterListDb meterLstDb = new MeterListDb();
		MeterList meterLst = meterLstDb.getMeterListByScanCode(strCode);
		// 释放资源
		DatabaseManager.getInstance().closeDatabase();
		if (meterLst != null) {
			boxid = meterLst.getBoxID();
			int i = 0;

			if (meterBoxList != null && meterBoxList.size() > 0) {
				for (Iterator<MeterBox> iterator = meterBoxList.iterator(); iterator.hasNext();) {
					int id = iterator.next().getBoxID();
					// Counts positions until the box matches; ids 5, 7, 9 with boxid 9 give 2, and
					// no match gives the list size.
					i = boxid == id ? i : i + 1;
					if (boxid == id) {
						break;
					}
				}

				if (boxid < 0) {
					i = 0;
				}

				boxsp.setSelection(i);
				// Called directly so that initList holds the new box before the name search below.
				switchMeterBox();
			}

			if (initList != null && initList.size() > 0) {
				i = 0;
				for (Iterator<MeterList> it = initList.iterator(); it.hasNext();) {

					MeterList ml = it.next();
					String name = ml.getName();
					if (meterLst.getName().equals(name)) {
						selectedItem = ml;
						againFind = true;
						break;
					} else {
						i++;
					}
				}

				if (againFind) {
					da.setSelectedIndex(i);
					lv_autometer.setSelection(i);
					Config config = new Config();
					config.setLVIndex(i);
					CommonHelper.updateConfig(cxt, config);

					auto_metercode.setText(selectedItem.getName());
					emeter_date.setText(getNowDate());
					String uucode = selectedItem.getNo();

					MeterListDb MLDb = new MeterListDb();
					MeterList meterList = MLDb.getMeterListByNameAndNo(selectedItem.getName(), uucode);

					// 释放资源
					DatabaseManager.getInstance().closeDatabase();

					isPub = meterList.isPub();
					Log.i("emeter_nowreadnum11", String.valueOf(meterList.getNum()));
					emeter_nowreadnum.setText(String.valueOf(meterList.getNum())); // 赋值当前读数
					float initNum = 0;
					initNum = Float.parseFloat("" + selectedItem.getNum());

					tv_lastNum.setText("上次读数:" + Float.parseFloat(Format2f(initNum))); // 上次抄表读数
					String strDate = selectedItem.getDate();
					if (!TextUtils.isEmpty(strDate)) {
						strDate = CommonHelper.getstandardDate(strDate);
						tv_lastDate.setText("上次读数日期:" + strDate); // 上次抄表日期
					}

					LastCount = meterList.getLastCount();
					LastLastCount = meterList.getLastLastCount();
					AbnormalRatio = meterList.getAbnormalRatio();// 比例阀值

					tv_lastHang.setText("上次行度:" + Format2f(LastCount)); // 上次行度
					tv_Multiple.setText("倍率:" + String.format("%.4f", meterList.getMP())); // 倍率
					if (meterList.getMP() == 0) {
						tv_Multiple.setVisibility(View.GONE);
					} else {
						tv_Multiple.setVisibility(View.VISIBLE);

					}

					SelfInfo.Value = Format2f(selectedItem.getNum());
					Intent intent = new Intent();
					intent.setAction("startscroll");
					sendBroadcast(intent);

					if (CommonHelper.getLength(emeter_nowreadnum.getText().toString()) > 6
							&& wheelKeyBoardView.getVisibility() == View.VISIBLE) {
						Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
					}
				} else {
					alert("没有找到对应仪表");
				}

			}
		} else {
			alert("没有找到对应仪表");
		}

		// 隐藏旋转图标
		hideLoadingBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle;
		switch (requestCode) {
		case REQUEST_CODE: // 表Id
			// The scanner screens return their code with RESULT_CANCELED, and only that result
			// code is read here.
			if (resultCode == RESULT_CANCELED) {
				if (data != null) {
					bundle = data.getExtras();
					if (bundle != null) {
						String strCode = bundle.getString("bar_code");
						Log.d("MeterActivity", "bar_code = " + strCode);
						auto_metercode.setText(strCode);
						scanFindMeter(strCode);
					}
				}

			}
			break;
		case REQUEST_BOXCODE: // 仪表箱
			if (resultCode == RESULT_CANCELED) {
				if (data != null) {
					bundle = data.getExtras();
					if (bundle != null) {
						String strCode = bundle.getString("bar_code");
						findBoxs(strCode);
					}
				}
			}
			break;
		// Photo result. "return_picture" is the cropped image sent to OCR, and
		// "return_origin_picture" is the original, which gets a watermark and becomes an
		// attachment when MeterImageOcrPhoto is on.
		case 2: // 拍照返回
			if (data != null) {
				//文字识别
                Uri uri = data.getParcelableExtra("return_picture");
                if (uri != null) {
                    Uri originUri = data.getParcelableExtra("return_origin_picture");
                    if (originUri != null && CommonUtils.MeterImageOcrPhoto) {
                        // The location callback may fire more than once; the flag lets only the
                        // first call build the watermark.
                        AtomicBoolean ab = new AtomicBoolean(false);
                        PositionUtils.getPosition(this, (latitude, longitude, buildingAddress) -> {
                            if (ab.get()) return;// 只处理第一次回调
                            ab.set(true);
                            // A zero fix keeps the previous coordinates and address.
                            if (latitude > 0 || longitude > 0) {// 坐标正常再赋值
                                lastLat = latitude;
                                lastLng = longitude;
                                lastBuildingAddress = buildingAddress;
                            }
                            Log.d("定位信息", latitude + "，" + longitude + "，" + buildingAddress);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

                            WatermarkUtils.WatermarkInfo watermarkInfo = new WatermarkUtils.WatermarkInfo();
                            watermarkInfo.setType("抄表");
                            // The headline comes from the spinner's box, otherwise from the
                            // selected meter's box, and otherwise from the meter label itself.
                            if (selectedMeterBox != null) {
                                if (TextUtils.isEmpty(selectedMeterBox.getScanCode())) {
                                    watermarkInfo.setHeadline(selectedMeterBox.getBoxName());
                                } else {
                                    watermarkInfo.setHeadline(selectedMeterBox.getBoxName() + "(" + selectedMeterBox.getScanCode() + ")");
                                }
                                watermarkInfo.setSubheading(getMeterNumAndName(currCameraId));
                            } else {
                                if (selectedItem != null) {
                                    if (TextUtils.isEmpty(selectedItem.getBoxScanCode())) {
                                        watermarkInfo.setHeadline(selectedItem.getBoxName());
                                    } else {
                                        watermarkInfo.setHeadline(selectedItem.getBoxName() + "(" + selectedItem.getBoxScanCode() + ")");
                                    }
                                    watermarkInfo.setSubheading(getMeterNumAndName(currCameraId));
                                } else {
                                    watermarkInfo.setHeadline(getMeterNumAndName(currCameraId));
                                }
                            }
                            watermarkInfo.setTime(dateFormat.format(new Date()));
                            watermarkInfo.setUsername(SelfInfo.Name);
                            // 去掉地址中的省份、自治区部分
                            if (lastBuildingAddress.contains("省")) {
                                // Drops everything up to the province marker, so "X省Y市Z路" becomes
                                // "Y市Z路"; for 自治区, its three characters are skipped.
                                lastBuildingAddress = lastBuildingAddress.substring(lastBuildingAddress.indexOf("省") + 1);
                            } else if (lastBuildingAddress.contains("自治区")) {
                                lastBuildingAddress = lastBuildingAddress.substring(lastBuildingAddress.indexOf("自治区") + 3);
                            }
                            watermarkInfo.setBuilding(lastBuildingAddress);
                            watermarkInfo.setLatLog(lastLat + ", " + lastLng);

                            Uri addedPath = WatermarkUtils.addWatermark2Uri(this, originUri, watermarkInfo);
                            String docStr = getUrlString(this, addedPath);
                            // The attachment id is the hash of the meter label with its component
                            // suffix, which keeps each component's photo separate.
                            String id = getMeterNumAndName(currCameraId);
                            Log.d("附件ID", docStr + ", " + id.hashCode());
                            avAccessory.updateAccessoryView(docStr, id.hashCode());

                            if (avAccessory.getListAcc() != null && avAccessory.getListAcc().size() > 0) {
                                // 如上传了附件
                                avAccessory.setVisibility(View.VISIBLE);
                            } else {
                                avAccessory.setVisibility(View.GONE);
                            }
                        });
                    }
                    // The cropped file is read as Base64 and deleted before recognition starts, so
                    // only the encoded copy remains.
                    String path = uri.getPath();
                    String encodeFileToBase64 = UndertakeCheckUtil.encodeFileToBase64(path);
                    boolean deleted = new File(path).delete();
                    Log.d("图片识别-删除文件", String.valueOf(deleted));
                    // OCR receives the image and the decimal count of the target field.
                    asyncImageOcr.execute(encodeFileToBase64, String.valueOf(getDecimalPlaces()));
                }
            }
			break;
		default:
			break;
		}
	}

	/**
	 * Label for a photo: the meter name plus 总, 尖, 峰, 平 or 谷 by camera button when subsection
	 * types are on, for example "A1(尖)".
	 */
	private String getMeterNumAndName(int camId) {
        String meterStr = getCurrMeterStr();
        if (CommonUtils.IsOpenSubsectionType) {
            if (camId == R.id.ib_camera) {
                return meterStr + "(总)";
            } else if (camId == R.id.ibJCamera) {
                return meterStr + "(尖)";
            } else if (camId == R.id.ibFCamera) {
                return meterStr + "(峰)";
            } else if (camId == R.id.ibPCamera) {
                return meterStr + "(平)";
            } else if (camId == R.id.ibGCamera) {
                return meterStr + "(谷)";
            }
        }
        return meterStr;
    }

    /**
     * Name of the selected meter, otherwise whatever is typed in the code box.
     */
    private String getCurrMeterStr() {
        if (selectedItem == null) {
            return auto_metercode.getText().toString();
        } else {
            return selectedItem.getName();
        }
    }

	private void requestRecognition() {
	}

	/**
	 * 初始化提示音
	 */
	private void initBeepSound() {
        // Builds the player once. If the raw resource cannot be loaded, the player is dropped, so
        // playBeepSoundAndVibrate skips the sound.
        if (null == mediaPlayer) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();// 释放文件描述符

                mediaPlayer.setVolume(0.1F, 0.1F);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Plays the prepared beep if there is one, and vibrates for 200 ms when vibrate is set.
     */
    private void playBeepSoundAndVibrate() {
        if (null != mediaPlayer) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

	@Override
	protected void onResume() {
		// Prepares the beep before the activity resumes.
		initBeepSound();
		super.onResume();
	}

	/**
	 * Builds the scanner status dialog with its animation; the scan buttons reuse it after the
	 * first time.
	 */
	private void showCustomDialog() {
		dialog = new Dialog(this, R.style.load_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_blueconnection);
		ImageView img = (ImageView) dialog.findViewById(R.id.img);
		dialog_textview = (TextView) dialog.findViewById(R.id.tv);
		// 启动加载动画
		((AnimationDrawable) img.getBackground()).start();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

    private void updateAcView() {
    }

	@Override
	protected void onDestroy() {
		// Both receivers must be unregistered: this screen's own, and the wheel keyboard's,
		// obtained from the view. The scanner job is ended if one was started.
		unregisterReceiver(myReceiver);
		unregisterReceiver(wheelKeyBoardView.getMyBroadCast());
		if (MeterCursor != null) {
			MeterCursor.close();
		}
		if (smartshellbtobj != null)
			smartshellbtobj.ExitJob();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键的操作
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open keyboard and leaves the screen open; otherwise it behaves
			// like the back button in the title bar.
			if (wheelKeyBoardView.getVisibility() == View.VISIBLE || numberBoardView.getVisibility() == View.VISIBLE) {
				wheelKeyBoardView.setVisibility(View.GONE);
				numberBoardView.setVisibility(View.GONE);
				ll_bt.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0);
				emeter_des.getEditText().clearFocus(); //光标不闪
			} else {
				if (isForget) {
					isForget = false;
					Intent intent = new Intent();
					intent.setAction("backofdrain");
					sendBroadcast(intent);
				}
				finish();
			}
		}
		return false;
	}

	// 获取上次抄表数据
	private class GetLastMeterDataAsync extends AsyncTask<Void, Void, SoapObject> {

		/**
		 * Fetches the previous reading data for one meter number through the GetLastMeterData SOAP
		 * call. On success, it replaces the last reading, usage history and ratio that calcuActual
		 * uses.
		 */
		private String msg;
		private String Meterno;
		private String number;
		private String readDate;

		public GetLastMeterDataAsync(String meterno, String number, String readDate) {
			Meterno = meterno;
			this.number = number;
			this.readDate = readDate;
		}

		@Override
		protected SoapObject doInBackground(Void... arg0) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("DbName",
					CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			params.put("UserID",
					CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			params.put("MeterNo", Meterno);
			params.put("Number", number);
			params.put("ReadDate", readDate);
			if (!TextUtils.isEmpty(Meterno)) {
				Log.i("meterno", Meterno);
			}
			if (!TextUtils.isEmpty(number)) {
				Log.i("number", number);
			}
			if (!TextUtils.isEmpty(readDate)) {
				Log.i("readdate", readDate);
			}
			SoapObject r = null;
			try {
				// Server errors reach the user through sendErrorMsg; a parse failure gets a fixed
				// message.
				r = ServiceHelper.Invoke("GetLastMeterData", params, cxt);
			} catch (XmlPullParserException e) {
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (r == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return r;
		}

		@Override
		protected void onPostExecute(SoapObject r) {
			if (r == null)
				return;
			String xml = r.getProperty(0).toString();
			if (TextUtils.isEmpty(xml))
				return;
			try {
				Log.i("lastmeterdata", xml);
				ResponseResult result = XmlHelper.deResponseResultSerialize(xml);
				// Only a successful response is parsed further, and the multiplier label is hidden
				// after the update.
				if (result.isSuccess()) {
					Log.i("lastmeterdata", result.toString());
					LastMeter meter = XmlHelper.deLastMeterSerialize(result.toString());
					LastReadCount = meter.getLastReadCount();
					LastCount = meter.getLastCount();
					LastLastCount = meter.getLastLastCount();
					AbnormalRatio = meter.getAbnormalRatio();
					tv_lastHang.setText("上次行度:" + Format2f(Double.valueOf(LastCount)));
					tv_Multiple.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}

	/**
	 * Spinner adapter for boxes. Each row's text is the box name and its tag is the box id, which
	 * boxspSelected reads back.
	 */
	private class MySpinnerAdapter extends ArrayAdapter {

		int rid = 0;
		Context cxt;
		List<MeterBox> list;

		public MySpinnerAdapter(Context context, int textViewResourceId,
				List<MeterBox> objects) {
			super(context, textViewResourceId, objects);
			cxt = context;
			list = objects;
			rid = textViewResourceId;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(cxt).inflate(rid, null);
			}
			TextView tview = (TextView) convertView;
			if (list != null && list.size() > 0 && position < list.size()) {
				MeterBox mb = list.get(position);
				if (mb != null) {
					tview.setText(mb.getBoxName());
					tview.setTag(mb.getBoxID());
				}
			}
			return tview;
		}

		@Override
		public String getItem(int position) {
			// getItem returns the box name, or "" when the list is empty.
			if (list != null && list.size() > 0) {
				MeterBox mb = list.get(position);
				if (mb != null) {
					return mb.getBoxName();
				}
			}
			return "";
		}

	}

	/**
	 * Cursor adapter that shows column 2 as the text and column 3 as the tag; convertToString
	 * returns null.
	 */
	private class MyCursorAdapter extends CursorAdapter {

		public MyCursorAdapter(Context context, Cursor c, boolean autoRequery) {
			super(context, c, autoRequery);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			TextView tv = (TextView) LayoutInflater.from(cxt).inflate(
					R.layout.auto_complete_item, null);
			setView(tv, cursor);
			return tv;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			setView(view, cursor);

		}

		private void setView(View v, Cursor cursor) {
			TextView tv = (TextView) v;
			tv.setText(cursor.getString(2));
			tv.setTag(cursor.getInt(3));
		}

		@Override
		public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
			return super.runQueryOnBackgroundThread(constraint);
		}

		@Override
		public CharSequence convertToString(Cursor cursor) {
			return null;
		}
	}

	/**
	 * Gesture listener behind the step buttons' long press.
	 */
	private class MyGesture implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			isAdd = true;
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			isAdd = false;
			return false;
		}

		// 长按时每隔100毫秒发送一次增减消息，直到isAdd为false
		@Override
		public void onLongPress(MotionEvent e) {
			// Repeats a step every 100 ms on a plain thread while isAdd holds. Messages go through
			// addhandler so the field is changed on the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (isAdd) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							Log.e("jeez", e.toString());
						}
						if (add == 0) {
							addhandler.sendEmptyMessage(0);
						}
						if (add == 1) {
							addhandler.sendEmptyMessage(1);
						}
					}
				}
			}).start();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}
	}

	/**
	 * List adapter for meters. It shows their names, tags each row with its MeterList for
	 * itemClickListener, and keeps the selected position.
	 */
	private class AutoMeterAdapter extends ArrayAdapter<MeterList> {

		private int _selectedIndex;
		private Context cxt;
		List<MeterList> list;// 表名列表

		public AutoMeterAdapter(Context context, int textViewResourceId,
				List<MeterList> objects) {
			super(context, textViewResourceId, objects);
			cxt = context;
			list = objects;
		}

		public List<MeterList> getData() {
			return list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(cxt).inflate(
						R.layout.meter_auto_list_item, null);
			}
			int r = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, cxt.getResources()
							.getDisplayMetrics());
			if (list != null && !list.isEmpty()) {
				MeterList me = list.get(position);
				if (me != null) {
					TextView tv_autometerCode = (TextView) convertView
							.findViewById(R.id.tv_autometerCode);
					tv_autometerCode.setPadding(2 * r, r, 0, r);
					tv_autometerCode.setTextSize(14);
					tv_autometerCode.setTextColor(getResources().getColor(
							R.color.edgray));
					tv_autometerCode.setText(me.getName());
					convertView.setTag(me);
				}
				// The selected row is highlighted, and rows already done are grey even when
				// selected.
				if (_selectedIndex == position){
					convertView.setBackgroundColor(Color.parseColor("#C6EBF7"));
				}else{
					convertView.setBackgroundColor(Color.WHITE);
				}
				
				if(me.isIsDone()){
					convertView.setBackgroundColor(Color.GRAY);
				}
			}

			return convertView;
		}

		public void setSelectedIndex(int selectedIndex) {
			this._selectedIndex = selectedIndex;
		}

		public int getSelectedIndex() {
			return this._selectedIndex;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Every refresh also scrolls the list to selectedItemIndex.
			lv_autometer.setSelection(selectedItemIndex);
		}
	}

	// 向服务器提交抄表数据
	private class AsyncMeterService extends AsyncTask<Void, Void, SoapObject> {

		/**
		 * Submits _me to the server with AddMeterData. On success, the server's readings and this
		 * screen's usage labels are written back to the MeterList row, the local draft is deleted
		 * and the list advances. On failure, the record is kept in MeterDb and the reason is
		 * shown.
		 */
		String msg = null;

		@Override
		protected SoapObject doInBackground(Void... arg0) {
			// _me is serialised on the worker thread, so it must be set before execute.
			String meterXml = CommonHelper.MeterToXml(_me);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(
					"DbName",
					CommonHelper.getConfigSingleStringKey(cxt,
							"DbNumber"));
			params.put("UserID",
					CommonHelper.getConfigSingleIntKey(cxt,
							"UserID"));
			params.put("Value", meterXml);
			SoapObject r = null;
			try {
				r = ServiceHelper.Invoke("AddMeterData", params, cxt);
			} catch (Exception e) {
				msg = e.getMessage();
			}
			// With no response, the exception's text is shown and onPostExecute returns early.
			if (r == null) {

				hideLoadingBar();
				sendErrorMsg(msg);

			}
			return r;
		}

		@Override
		protected void onCancelled() {
			alert(getText(R.string.server_error) + msg);
			return;
		}

		@Override
		protected void onPreExecute() {
			loading(cxt, "正在提交数据...");
			return;
		}

		@Override
		protected void onPostExecute(SoapObject r) {
			hideLoadingBar();
			if (r == null)
				return;
			String xml = r.getProperty(0).toString();
			if (TextUtils.isEmpty(xml))
				return;
			Log.i("MeterActivity", "xml = " + xml);
			// Bare ampersands are escaped before parsing, so "A&B" becomes "A&amp;B".
			xml = xml.replaceAll("&", "&amp;");
			jeez.pms.bean.Result result = null;
			try {
				result = XmlHelper.deSerialize(xml);
			} catch (Exception e) {
				alert(e.getMessage());
				return;
			}
			if (result != null) {
				// Flag 1 means success.
				if (result.getFlag() == 1) {
					BackMsg rm=result.getBackMsg();
					if(rm!=null){
						MTS s=rm.getMTS();
						if(s!=null){
							List<MeterListItem> s1=s.getMt();
							if(s1!=null&&s1.size()>0){
								MeterListItem s2=s1.get(0);
								if(s2.getSectionMT()!=null&&s2.getSectionMT().getMt()!=null&&s2.getSectionMT().getMt().size()>0){
									// When the server returns component readings, the total and
									// each component whose name matches are replaced with the
									// server's figures, formatted by Format2f.
									_me.setCurCount(Format2f(s2.getNum()));{
									for(MeterListItemJ mlist:s2.getSectionMT().getMt()){
										if(!TextUtils.isEmpty(mlist.getName())&&mlist.getName().equals(_me.getMeterNameJ())){
											_me.setCurCountJ(Format2f(mlist.getNum()));
										}
										if(!TextUtils.isEmpty(mlist.getName())&&mlist.getName().equals(_me.getMeterNameF())){
											_me.setCurCountF(Format2f(mlist.getNum()));
										}
										if(!TextUtils.isEmpty(mlist.getName())&&mlist.getName().equals(_me.getMeterNameP())){
											_me.setCurCountP(Format2f(mlist.getNum()));
										}
										if(!TextUtils.isEmpty(mlist.getName())&&mlist.getName().equals(_me.getMeterNameG())){
											_me.setCurCountG(Format2f(mlist.getNum()));
										}
										}
									}
								}
							}
						}
					}
					
					isAdd=false;
				    
					// The usage just shown becomes the stored last usage, so "本次行度:12.50" stores
					// "12.50". A component is skipped when it has no name or its reading is "0".
					if(!TextUtils.isEmpty(tv_Hang.getText().toString())&&tv_Hang.getText().toString().contains("本次行度")){
						_me.setLastCount(tv_Hang.getText().toString().replace("本次行度:", ""));
					}
					if(!TextUtils.isEmpty(_me.getMeterNameJ())&&!_me.getCurCountJ().equals("0")&&tv_HangJ.getText().toString().contains("本次行度")){
						_me.setLastCountJ(tv_HangJ.getText().toString().replace("本次行度:", ""));
					}
					if(!TextUtils.isEmpty(_me.getMeterNameF())&&!_me.getCurCountF().equals("0")&&tv_HangF.getText().toString().contains("本次行度")){
						_me.setLastCountF(tv_HangF.getText().toString().replace("本次行度:", ""));
					}
					if(!TextUtils.isEmpty(_me.getMeterNameP())&&!_me.getCurCountP().equals("0")&&tv_HangP.getText().toString().contains("本次行度")){
						_me.setLastCountP(tv_HangP.getText().toString().replace("本次行度:", ""));
					}
					if(!TextUtils.isEmpty(_me.getMeterNameG())&&!_me.getCurCountG().equals("0")&&tv_HangG.getText().toString().contains("本次行度")){
						_me.setLastCountG(tv_HangG.getText().toString().replace("本次行度:", ""));
					}
				
					MeterListDb mlb=new  MeterListDb();
					// Only a meter already present in the local list is updated.
					if(mlb.existsByName(_me.getMeterName())){
						  mlb.updateSingle(_me);
					}
					DatabaseManager.getInstance().closeDatabase();
					
					if (_me != null) {
						// A successful delete of the submitted draft sends "RefreshMeterList". _me
						// is cleared so that goToNext advances to the next row.
						boolean r1 = new MeterDb().deleteById(_me.getkId());
						_me = null;
						DatabaseManager.getInstance().closeDatabase();
						if (r1) {
							Intent intent = new Intent("RefreshMeterList");
							sendBroadcast(intent);
						}
					}
					goToNext();
					alert("提交成功");
					clearAccessory();
				} else {
					
					// On a failed submit, a record without an id is added to MeterDb and one with
					// an id is updated.
					MeterDb db = new MeterDb();
					int uid = CommonHelper.getConfigSingleIntKey(cxt,
							"UserID");
					if (_me != null) {
						if (_me.getkId() == 0)
							db.add(_me, uid);
						else
							db.updateById(_me.getkId(), meterNo, date, number,
									_me.getSaveTime(), _me.getMeterName(), meterDes, _me);
						
					}
					 DatabaseManager.getInstance().closeDatabase();
					 
					String resultS="提交失败,已经将该次抄表信息保存到本地抄表数据中。" + "\n"
									+ "失败原因：" + result.getMessage();
					 CommonDialog cd=new CommonDialog(cxt, resultS, "", "确定") {
						
						@Override
						public void onBtnRightClick() {
							dismiss();
						}
						
						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					};
					
					cd.show();
				}
			} else {
				alert("系统异常");
			}
		}

	}
}
