/*
 * Drives one inspection point screen. It shows the point's header and item list, matches the
 * scanned code against the expected one, and records a location fix and photos. It then submits
 * the results to the server or, offline, stores them locally. Launch extras pick the mode: route
 * mode walks an EquipmentBill's items through initPointInfo, and scan mode shows one ScanEntity
 * point through initPointInfo1. Saving runs save and saveInspectionContent, then either
 * getServerTime and saveToServer, whose success reaches handler as message 1, or a direct local
 * insert; both paths then call gotoNextPoint or finish. Fields such as listItemID, currentItemID,
 * mScanCode, accessories and inspectionContent carry state between these steps, so call order
 * matters.
 */
package jeez.pms.mobilesys.inspection;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.Zxing.CaptureActivity;
import com.google.Zxing.camera.PlanarYUVLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mitevia.common.widget.toast.ToastUtils;
import com.residemenu.main.lib.Utils;
import com.smartshell.bluetooth.SmartshellBt;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jeez.pms.adapter.AutoCompleteInspectionScanCode;
import jeez.pms.adapter.InspectionPointItemsAdapter1;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.asynctask.InspectionAsync;
import jeez.pms.asynctask.inspection.GetServerTimeAsync;
import jeez.pms.asynctask.inspection.OccupyScanAsync;
import jeez.pms.asynctask.recognize.AsyncImageOcr;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.EQ;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.InspectionContentResult;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.InspectionFactory;
import jeez.pms.bean.InspectionItem;
import jeez.pms.bean.InspectionTypeEnum;
import jeez.pms.bean.InspectionViewHodler;
import jeez.pms.bean.Point;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.PointViewModel;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.PhotoDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.PhotoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.DispatchTypeActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.mobilesys.tuya.BitmapUtil;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.slipbutton.SlipButton1;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.utils.VersionUtils;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.utils.watermark.WatermarkUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;

/**
 * Screen for one inspection point, built on MapBaseActivity. It calls inherited helpers such as
 * loading, hideLoadingBar, alert and getCurrentPosWithWz. Nearly all of its state lives in
 * instance fields, which the init, save and handler paths read and write in turn.
 */
public class InspectionPointItemActivity extends MapBaseActivity {
    /**
     * Request code for CaptureActivity when it is started from the scan button or the rescan
     * dialog. The scanned code is not handled by matching this value. It is read from the
     * "bar_code" extra in the block at the end of onActivityResult, which runs when the result is
     * RESULT_CANCELED and carries data.
     */
    private static final int INSPECTION_REQUEST = 2;
    public static final int RESULTCODE = 1;
    /**
     * Result code that inspectionCompleted returns after an online route finishes and InspectionDb
     * reports no unsubmitted offline content. It has the same value, 1001, as REQUEST_CODE_SCAN,
     * but one is a result code and the other a request code, so the two are never compared.
     */
    public static final int Finish_Inspection_Task = 1001;
    private static final int Select_PHOTO = 10;

    /**
     * Broadcast actions from the SmartshellBt Bluetooth scanner. DATA carries a scanned barcode
     * and ACK carries a status code. Both are added to the filter in onCreate and handled by
     * myReceiver, and the receiver is unregistered in onDestroy.
     */
    private static final String ACTION_SMARTSHELL_DEVICE_DATA = "action.broadcast.smartshell.data";
    private static final String ACTION_SMARTSHELL_DEVICE_ACK = "com.smartshell.device.ack";


    /**
     * 扫码
     **/
    public static final int REQUEST_CODE_SCAN = 1001;
    /**
     * Request code for JeezCameraActivity, started from an item's camera option in loadPointItems.
     * Its result feeds the OCR task. When CommonUtils.ScanBillImageOcrPhoto is set, the result
     * also adds a watermarked copy of the original photo to that item.
     */
    public static final int REQUEST_PICTURE_RECOGNIZE = 1002;

    private Context mContext;
    private int UserID;
    /**
     * Code the current point expects. The focus listener, the suggestion listener, the scan result
     * block and saveInspectionContent compare it with the text in mAutoScanCode. When it is empty,
     * saveInspectionContent skips the code-match check.
     */
    private String mScanCode = "";
    private AutoCompleteTextView mAutoScanCode;
    private int mEquipID;
    private InspectionTypeEnum mPointType;
    private int billID;
    /**
     * Route position of the point on screen. It grows by one after a save and after the
     * not-inspected button. initPointInfo wraps it back to mFirstItemID once it passes
     * mLastItemID.
     */
    private int listItemID;
    private EquipmentBill mEquipmentBill;
    private MyListView mListView;
    private TextBox mName;
    private TextBox tvLineName;
    private TextBox mTime;
    private TextBox mPointName;
    private TextBox mPointAddress;
    private TextBox mPointSeq;
    private EditText mRemark;
    private Button btn_claim;
    private Button mButtonDispatch;
    private Button mButtonSave;
    private Button mButtonPhoto;
    private Button mButtonLost;
    private Button bt_location;
    private LinearLayout mLayoutll;
    private LinearLayout layoutllsubmint;
    private ImageButton mButtonBack;
    private TextView titlestring;
    private TextView mLineName;
    private ImageButton mImageButtonScanCode;
    private SmartshellBt smartshellbtobj;
    private Dialog dialog;
    private TextView dialog_textview;
    private LinearLayout mLineMap;
    private Rfid mRfid;

    private InspectionPointItemsAdapter1 mInspectionPointItemsAdapter;
    private PointViewModel mPointViewModel;
    /**
     * Route position of the next point still to do. It advances only when it equals listItemID and
     * that point is saved, or is skipped while advancing because it is already checked. Once it
     * passes mLastItemID, inspectionCompleted runs.
     */
    private int currentItemID;
    private int mLastItemID;
    private int mFirstItemID;
    private int pointShowNo;
    private int mShowNo;
    /**
     * Set to 1 when the shown point has already been inspected. In route mode that hides the save
     * and submit bar. The value is also passed to each new adapter, and it disables the all/none
     * qualified radio group in loadPointItems.
     */
    private int isChecked;
    private String inspectionTime;
    private int mPointID;
    private String GoalName;
    /**
     * Result options loaded by getItemResult in route mode and handed to every new adapter.
     * getInspectionContentResult treats a non-empty option list on the adapter as requiring a
     * selected option in each row.
     */
    private List<ContentValue> mItemResult;
    private ToneGenerator mToneGenerator;
    /**
     * Start and end stamps of the current point's inspection. They come from the server through
     * getServerTime, or from getNowDate plus getNowTimeWithSecond. Both are reset to empty
     * whenever a point is loaded, so the first scan of a point fills the begin time.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    private boolean isPreItem = false;
    private boolean isLostFromLine = false;
    /**
     * When true, a remark becomes mandatory and getInspectionContentResult accepts rows with no
     * selection or value. It is set back to false after a successful save and when handler shows a
     * failure message.
     */
    private boolean mIsLost;
    /**
     * Set from the "isStop" extra. It forces mPointTypeID to 0 in initPointInfo and is passed to
     * the item lookup. It also makes the screen finish after one successful save instead of moving
     * to the next point.
     */
    private boolean mIsStop;
    private String remarkFromLine;
    private int mPointTypeID;
    /**
     * Offline mode flag, kept in the "Inspect" preference. When true, saveInspectionContent stores
     * the content in InspectionDb; when false it submits the content to the server.
     */
    private boolean isUnderLine;

    /**
     * Static handle to the "Config" SharedPreferences, opened in setFeature before initView uses
     * it. Keys read or written through it include "Inspect", "isSaveCamera",
     * "NeedScanTaskLocation" and "ApiVersion".
     */
    public static SharedPreferences sp;
    private RelativeLayout rl_slip_button;
    private SlipButton1 slipButton;

    /**
     * Filled asynchronously by getAuthorityManager. When true, saveInspectionContent stops unless
     * every result row with a non-empty name or value carries at least one photo.
     */
    private boolean MustPhoto = false;//拍照上传判断 默认没有

    /**
     * True while moving forward along the route, so that initPointInfo keeps stepping past points
     * already checked. It is cleared as soon as an unchecked point is reached.
     */
    private boolean isNext = false;
    /**
     * True while a requested fix is pending. handleLocation acts on a fix only while this is set,
     * and the countdown's ticks and final alert also check it.
     */
    private boolean isLocation = false;
    private boolean mIsAccLocation = false;
    /**
     * Screen width in pixels. It is read in onCreate before initView, so that tView can be sized
     * from it.
     */
    private int width;

    private TextView tView;
    /**
     * Abnormal-inspection task flag, from the "EXTRA_UNUSUAL" extra. It hides the save and submit
     * bar, blocks dispatch, saving and location with an alert, and makes initPointInfo read the
     * point through getPoint2.
     */
    private boolean unusual;//异常巡检

    private TextView tv_diInfo;
    private TextView tv_edit;

    /**
     * Read-only view flag, from the "IsScanBillReadOnly" extra. It forces isChecked to 1, hides
     * the scan and offline controls, and skips the photo authority query. When IsEquipmentClaim is
     * also set, only the claim button is left.
     */
    private boolean IsScanBillReadOnly;//是否只能查看
    private ScanEntity scanEntity;
    private EditText et_DeviceNum;
    private EditText et_MaintenanceNum;
    /**
     * Date stored with an already-checked scan point. getInspectionContent1 reuses it when the
     * newest attachment has no inspection time of its own.
     */
    private String savedDate;
    /**
     * Whether the remark holds non-blank text. The save button sets it just before calling save,
     * and saveInspectionContent uses it to choose which code and result checks apply.
     */
    private boolean hasRemark;
    private RadioGroup rg_qualified;
    private RadioButton all_qualified, none_qualified;

    //大图路径
    private String theLarge = "";

    private boolean IsEquipmentClaim = false;//是否有认领巡检权限

    /**
     * Task-level attachments bound to av_checkwork. They are cleared when a new point loads and
     * after each submit. savePhoto stores them locally, and convertContentToModelView sends them
     * as the images of the server model.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();
    private AccessoryView av_checkwork;
    public static final String TAG_EDITTEXT_PICTURE_RECOGNIZE = "picture_recognize";

    // Handler 消息码
    private static final int HANDLER_CODE_LOCATION_ERROR = 401;
    /**
     * Sent when a scan info lookup fails; handler closes the loading bar and shows a no-data
     * toast. The 401 code above only closes the loading bar; location posts it when a fix starts
     * without network.
     */
    private static final int HANDLER_CODE_ERROR = 501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView, so the title
        // bar is removed between super.onCreate and inflating the layout.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_point_item);

        CommonHelper.initSystemBar(this);

        mContext = this;
        AppManager.getAppManager().addActivity(this);

        CrashHandler.getInstance().init(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");

        super.Sync(mContext, this, 2);

        //获取系统配置标识
        setFeature();
        // Clears the shared coordinates. handleLocation falls back to them when a fix comes back
        // as Double.MIN_VALUE, and a zero value then makes it stop without storing anything.
        CommonHelper.Commlatitude = 0.000000;
        CommonHelper.Commlongitude = 0.000000;

        // The loading bar shown here is closed by handler message 3 after 2000 ms, no matter what
        // initialisation does in the meantime.
        loading(mContext, "正在初始化信息");
        handler.sendEmptyMessageDelayed(3, 2000);
        // setFeature must run before this because initView reads isUnderLine and sp. initView must
        // in turn run before initEquipmentBill, which writes to the views found here and reads
        // IsScanBillReadOnly set here.
        initView();

        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_SMARTSHELL_DEVICE_DATA);
        myIntentFilter.addAction(ACTION_SMARTSHELL_DEVICE_ACK);
        myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered as not exported and gets scanner data, scanner status and
        // connectivity changes. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, myReceiver, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        initEquipmentBill();

        // The photo authority is only queried from API version 40902 on, and never in read-only
        // view. Otherwise MustPhoto keeps its default of false.
        if (Config.ApiVersion >= 40902 && !IsScanBillReadOnly) {
            getAuthorityManager();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the identifiers and the header texts, so onRestoreInstanceState can refill the
        // views when the activity is recreated.
        outState.putInt("mShowNo", mShowNo);
        outState.putInt("mEquipID", mEquipID);
        outState.putInt("mPointTypeID", mPointTypeID);
        outState.putString("pointName", this.pointName);
        outState.putString("pointScanCode", this.pointScanCode);
        outState.putInt("mPointID", mPointID);
        outState.putString("mPointAddress", mPointAddress.getText().toString());
        outState.putString("mPointSeq", mPointSeq.getText().toString());
        outState.putString("mTime", mTime.getText().toString());
        outState.putString("mName", mName.getText().toString());
        outState.putString("mAutoScanCode", mAutoScanCode.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Refills the header from the bundle. onCreate has already run initView and
        // initEquipmentBill at this point, so these values overwrite whatever that pass put into
        // the views.
        this.mShowNo = savedInstanceState.getInt("mShowNo");

        String tempPointSeq = savedInstanceState.getString("mPointSeq");
        mPointSeq.setText(tempPointSeq);
        // A show number of "0" means the point has no sequence and is shown blank. initPointInfo
        // and initPointInfo1 apply the same rule.
        if (mPointSeq.getText().toString().equals("0")) {
            mPointSeq.setText("");
        }
        this.pointName = savedInstanceState.getString("pointName");
        mPointName.setText(this.pointName);
        // 扫码进入时没有节点视图模型
        if (mPointViewModel != null) {
            this.pointScanCode = mPointViewModel.getScanCode();
        }

        String tempAutoScanCode = savedInstanceState.getString("mAutoScanCode");
        mAutoScanCode.setText(tempAutoScanCode);

        String tempPointAddress = savedInstanceState.getString("mPointAddress");
        mPointAddress.setText(tempPointAddress);

        String tempTime = savedInstanceState.getString("mTime");
        mTime.setText(tempTime);

        String tempName = savedInstanceState.getString("mName");
        mName.setText(tempName);

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 图片识别异步任务
     */
    private AsyncImageOcr asyncImageOcr;
    // 当前拍照的条目的位置
    private int curOperatePosition;

    /**
     * Creates a new recognizer each time an item's camera option is tapped; onActivityResult later
     * executes it with the image and the decimal count. A success where isDouble is false is
     * reported to the user as a failed recognition.
     */
    private void initImageRecognizeAsync() {
        asyncImageOcr = new AsyncImageOcr(this, new AsyncImageOcr.ImageRecognizeListener() {
            @Override
            public void start() {
                loading(mContext, "识别中...");
            }

            @Override
            public void success(String number, boolean isDouble) {
                hideLoadingBar();
                if (isDouble) {
                    setNumberToEditText(number);
                } else {
                    ToastUtil.toastShort(mContext, "识别失败");
                }
            }

            @Override
            public void fail(String message) {
                hideLoadingBar();
                if (!TextUtils.isEmpty(message)) {
                    sendErrorMsg(message);
                }
            }
        });
        asyncImageOcr.setType(2);
    }

    /**
     * 获取小数点位数
     */
    private int getDecimalPlaces() {
        // Counts the decimals of the value already typed in the row found at curOperatePosition
        // among the list's child views. For "12.345", lastIndexOf gives 2 and length gives 6, so
        // the result is 6 - 1 - 2 = 3. For "12" there is no dot and the result is 0.
        View item = mListView.getChildAt(curOperatePosition);
        EditText etMeasureValue = (EditText) item.findViewById(R.id.etMeasureValue);
        String value = etMeasureValue.getText().toString();
        int i = value.lastIndexOf(".");
        if (i == -1) {
            return 0;
        } else {
            return value.length() - 1 - i;
        }
    }

    private void setNumberToEditText(String number) {
        View item = mListView.getChildAt(curOperatePosition);
        EditText etMeasureValue = (EditText) item.findViewById(R.id.etMeasureValue);
        // The tag marks the value as coming from picture recognition, and it is set before the
        // text changes.
        etMeasureValue.setTag(TAG_EDITTEXT_PICTURE_RECOGNIZE);
        etMeasureValue.setText(number);
    }

    /**
     * 获取拍照上传权限
     */
    private void getAuthorityManager() {
        // Asks AuthorityManager about function 750. On success MustPhoto follows the answer; on
        // failure the field keeps its current value.
        AuthorityManager.getFunctionAuthority(750, new AuthorityManager.OnGetAuthorityCode() {
            @Override
            public void onSuccess(boolean isHasFunction) {
                MustPhoto = isHasFunction;
            }

            @Override
            public void onFail(String info) {
            }
        });
    }

    /**
     * Route mode reads the EquipmentBill and the item bounds from the extras. Scan mode is chosen
     * when a "ScanEntity" extra is present: it takes everything from that entity and locks the
     * screen to online mode. With no extras at all, nothing is initialised and the location button
     * keeps its layout state.
     */
    private void initEquipmentBill() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            scanEntity = (ScanEntity) bundle.getSerializable("ScanEntity");
            if (scanEntity == null) {
                mEquipmentBill = (EquipmentBill) bundle.getSerializable("EquipmentBill");
                currentItemID = bundle.getInt("currentItemID");
                listItemID = bundle.getInt("listItemID");
                billID = bundle.getInt("billID");
                pointShowNo = bundle.getInt("pointShowNo");
                isChecked = bundle.getInt("isChecked");
                mLastItemID = bundle.getInt("LastItemID");
                mFirstItemID = bundle.getInt("FirstItemID");
                mIsStop = bundle.getBoolean("isStop");
                unusual = bundle.getBoolean("EXTRA_UNUSUAL");
                mShowNo = pointShowNo;
                // An already-checked point hides the save and submit bar. Abnormal tasks hide it
                // too, even when the point is unchecked.
                if (isChecked == 1) {
                    mLayoutll.setVisibility(View.GONE);
                } else {
                    mLayoutll.setVisibility(View.VISIBLE);
                }

                //异常巡检不显示“保存”“提交”按钮
                if (unusual) {
                    mLayoutll.setVisibility(View.GONE);
                }

                // When the screen is opened from the history list, the saved attachments arrive in
                // "AccList". They are shown without the add button.
                if (EquipmentHistoryListActivity.IsEquipmentHistory) {
                    List<Accessory> mAccList = (List<Accessory>) bundle.getSerializable("AccList");
                    if (mAccList != null && mAccList.size() != 0) {
                        accessories.addAll(mAccList);

                        av_checkwork.setVisibility(View.VISIBLE);
                        av_checkwork.setAddBtnVisible(false);

                        try {
                            av_checkwork.bind(accessories);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // getItemResult has to run before initPointInfo, because loadPointItems hands
                // mItemResult to the adapter. Scan mode never calls it, so there mItemResult stays
                // null.
                getItemResult();
                initPointInfo();
            } else {
                tv_edit.setVisibility(View.GONE);
                tv_diInfo.setVisibility(View.GONE);
                // Type 0 is an equipment point. From API version 50001, scan type 1 shows the
                // device and maintenance number fields. The device number is pre-filled when the
                // entity has one.
                if (scanEntity.getType() == 0) {
                    tv_diInfo.setText("设备信息");
                    if (Config.ApiVersion >= 50001) {
                        if (scanEntity.getScanType() == 1) {
                            $(TextBox.class, R.id.et_DeviceNum).setVisibility(View.VISIBLE);
                            $(TextBox.class, R.id.et_MaintenanceNum).setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(scanEntity.getDeviceNum())) {
                                et_DeviceNum.setText(scanEntity.getDeviceNum());
                            }
                        }
                    }
                }
                // Read-only view hides the action bar. With claim permission, the bar is shown
                // again holding only the claim button, and the submit group stays hidden.
                if (IsScanBillReadOnly) {
                    mLayoutll.setVisibility(View.GONE);
                    if (IsEquipmentClaim) {
                        mLayoutll.setVisibility(View.VISIBLE);
                        btn_claim.setVisibility(View.VISIBLE);
                        layoutllsubmint.setVisibility(View.GONE);
                    }
                    if (bundle != null && !bundle.isEmpty()) {
                        unusual = bundle.getBoolean("EXTRA_UNUSUAL");
                    }
                    tv_diInfo.setVisibility(View.GONE);
                }
                billID = scanEntity.getScanBillID();
                if (!TextUtils.isEmpty(scanEntity.getShowNum())) {
                    // ShowNum is parsed as an integer; an empty value gives show number 0.
                    mShowNo = Integer.parseInt(scanEntity.getShowNum());
                } else {
                    mShowNo = 0;
                }
                mEquipID = scanEntity.getEquipID();
                mPointTypeID = scanEntity.getType();

                // Scan mode runs online. The offline switch is turned off, written to "Inspect",
                // disabled and hidden, and the save button is restyled for online mode.
                isUnderLine = false;
                slipButton.setChecked(isUnderLine);
                sp.edit().putBoolean("Inspect", isUnderLine).commit();
                slipButton.setEnabled(false);
                setSaveButtonState(mContext, mButtonSave, isUnderLine);
                rl_slip_button.setVisibility(View.GONE);

                // The code field and scan button are disabled and the not-inspected button is
                // hidden. In watermark mode, initPointInfo1 enables the scan button again.
                mAutoScanCode.setEnabled(false);//不可编辑扫码
                mImageButtonScanCode.setEnabled(false);
                mButtonLost.setVisibility(View.GONE);
                mScanCode = scanEntity.getScanCode();
                initPointInfo1();
            }
            //初始化定位按钮
            initLoctionButton();
        }
    }

    /**
     * Shows the location button as done and disabled when InspectionDb holds a real fix for this
     * bill and point. A value of zero, or Double.MIN_VALUE, on both axes counts as no fix. The
     * database is closed right after both queries.
     */
    private void initLoctionButton() {
        InspectionDb inspectionDb = new InspectionDb();
        PointItemViewModel pv = inspectionDb.queryLocation(billID, mPointID);
        InspectionContent inspectionContent = inspectionDb.getInspectionContentByBillID(billID, listItemID);
        DatabaseManager.getInstance().closeDatabase();

        if (pv != null && !(pv.getLongitude() == 0 && pv.getLatitude() == 0) && !(pv.getLongitude() == Double.MIN_VALUE && pv.getLatitude() == Double.MIN_VALUE)) {
            // 如果已经定过位
            bt_location.setBackgroundResource(R.drawable.shape_gray_stroke);
            bt_location.setText("已定位");
            bt_location.setTextColor(mContext.getResources().getColor(R.color.tgray));
            bt_location.setEnabled(false);

            // In route mode (listItemID not 0) a point-level fix is not enough. If the item's own
            // content row is missing or has no fix, the button is enabled again.
            if (listItemID != 0 && (inspectionContent == null || (inspectionContent.getLongitude() == 0 && inspectionContent.getLatitude() == 0) || (inspectionContent.getLongitude() == Double.MIN_VALUE && inspectionContent.getLatitude() == Double.MIN_VALUE))) {
                bt_location.setBackgroundResource(R.drawable.location_bg_seletor);
                bt_location.setText("定位");
                bt_location.setTextColor(mContext.getResources().getColor(R.color.bluemenu));
                bt_location.setEnabled(true);
            }
        } else {
            // Without a stored fix, scan mode counts the employee coordinates that handleLocation
            // wrote into scanEntity after accepting a fix.
            if (scanEntity != null && scanEntity.getEmpLongitude() != 0 && scanEntity.getEmpLatitude() != 0) {
                bt_location.setBackgroundResource(R.drawable.shape_gray_stroke);
                bt_location.setText("已定位");
                bt_location.setTextColor(mContext.getResources().getColor(R.color.tgray));
                bt_location.setEnabled(false);
            } else {
                // 如果没有定位过
                bt_location.setBackgroundResource(R.drawable.location_bg_seletor);
                bt_location.setText("定位");
                bt_location.setTextColor(mContext.getResources().getColor(R.color.bluemenu));
                bt_location.setEnabled(true);
            }
        }

    }

    /**
     * 切换二维码的dialog
     */
    protected void ScanCodedialog() {
        // The rescan prompt does nothing in read-only view. Its scan returns through
        // onActivityResult in the same way as the main scan button's.
        if (IsScanBillReadOnly) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this, "请重新扫描设备或区域二维码", "取消", "扫码") {
            @Override
            public void onBtnRightClick() {
                if (CommonHelper.isFastClick()) {
                    //二维码扫描
                    Intent intent = new Intent();
                    intent.setClass(InspectionPointItemActivity.this.mContext, CaptureActivity.class);
                    // With watermark photography, the capture screen gets watermark data plus the
                    // expected code. From API version 41200 this is a WaterInspecBill. Before that
                    // it is a list of text lines: coordinates, time, staff, department,
                    // organisation and point name.
                    if (CommonUtils.IsOpenPollingPhotograph) {
                        ArrayList<String> list = new ArrayList<>();
                        if (Config.ApiVersion >= 41200) {
                            intent.putExtra("WatermarkBill", getWaterBill());
                        } else {
                            list.add(CommonHelper.getCoordinate(InspectionPointItemActivity.this.mContext));
                            list.add("时间：" + CommonHelper.getCurrentTime());
                            list.add("职员：" + SelfInfo.Name);
                            list.add("部门：" + SelfInfo.DeptName);
                            list.add("组织机构：" + SelfInfo.OrgName);
                            list.add("节点：" + mPointName.getText().toString());
                            intent.putExtra("WaterStrings", list);
                        }
                        intent.putExtra("OpenPollingPhotograph", true);
                        //传递scancode
                        intent.putExtra("mScanCode", mScanCode);
                    }
                    startActivityForResult(intent, INSPECTION_REQUEST);
                }
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        };
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setCancelable(true);
        commonDialog.show();
    }

    /**
     * Name and code of the shown point, written out by onSaveInstanceState.
     */
    private String pointName;
    private String pointScanCode;

    /**
     * 初始化巡检节点信息 点扫描码执行
     */
    private void initPointInfo1() {
        // Fills the header from scanEntity and asks the server for the begin time. It then loads
        // the items from InspectionDb, or builds them from the entity's own item list when the
        // database has none.
        mBeginTime = "";
        mEndTime = "";

        mPointID = scanEntity.getPointID();
        mLineName.setText(scanEntity.getLineName());
        titlestring.setText(scanEntity.getLineName());
        if (mEquipmentBill != null && mEquipmentBill.isAssigned()) {
            titlestring.setText(scanEntity.getLineName() + "(已指派)");
        }
        tvLineName.setText(scanEntity.getLineName());
        mPointSeq.setText(scanEntity.getShowNum());
        if (mPointSeq.getText().toString().equals("0")) {
            mPointSeq.setText("");
        }
        mPointName.setText(scanEntity.getPointName());
        mPointAddress.setText(scanEntity.getAddress());
        mTime.setText(scanEntity.getScanTime());
        if (mPointTypeID == 0) {
            mName.setText(scanEntity.getEquipName());
            mPointType = InspectionTypeEnum.EQUIP;
            tv_diInfo.setText("设备信息");
        } else {
            mName.setText(scanEntity.getPointName());
            mPointType = InspectionTypeEnum.AREA;
            tv_diInfo.setText("基本信息");
        }
        mAutoScanCode.setText(scanEntity.getScanCode());//赋值扫码
        getServerTime(1);//获取开始时间
        // With watermark photography outside read-only view, the code is cleared, scanning is
        // enabled and the rescan dialog opens, so the user has to scan this point again.
        if (CommonUtils.IsOpenPollingPhotograph && !IsScanBillReadOnly) {//水印拍照
            mAutoScanCode.setText("");// 清空扫码
            mImageButtonScanCode.setEnabled(true);// 启用扫码
            ScanCodedialog(); //进入第一个节点 打开三位码时 提示对话框
        }

        // The checked state is read from InspectionDb by bill, type, show number and equipment.
        // Read-only view then forces it to 1.
        isChecked = new InspectionDb().getIsChecked(billID, mPointTypeID, mShowNo, mEquipID);
        DatabaseManager.getInstance().closeDatabase();
        if (IsScanBillReadOnly) {
            isChecked = 1;
        }

        List<PointItemViewModel> pvmList = new InspectionFactory(mContext).GetItems(mPointType)
                .GetItems(billID, mEquipID, mShowNo, mIsStop);
        Log.i("InspectionLog", billID + "," + mEquipID + "," + mShowNo + "," + mIsStop + "," + mPointType);
        if (pvmList != null && pvmList.size() > 0) {
            Log.i("InspectionLog", "pvmList.size() = " + pvmList.size());
            String remark = pvmList.get(0).getRemark();
            // For a checked point, the stored remark, the saved date and the stored photos are
            // loaded. The photos are shown without the add button; with no photos the attachment
            // view is hidden.
            if (isChecked == 1) {
                if (remark != null) {
                    mRemark.setText("" + remark);
                }

                InspectionDb insDb = new InspectionDb();
                savedDate = insDb.getInspectionDate(billID, mPointTypeID, mShowNo, mEquipID);
                List<Accessory> insAccList = insDb.getPhotos(insDb.getInspectionContentId(billID, mPointTypeID, mShowNo, mEquipID));
                DatabaseManager.getInstance().closeDatabase();
                accessories.clear();
                if (insAccList != null && insAccList.size() != 0) {
                    accessories.addAll(insAccList);
                    av_checkwork.setVisibility(View.VISIBLE);
                    av_checkwork.setAddBtnVisible(false);
                    try {
                        av_checkwork.bind(accessories);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    av_checkwork.setVisibility(View.GONE);
                }
            }
            loadPointItems(pvmList, isChecked);
        } else {
            // Nothing is stored locally for this point, so the items come from the entity.
            setContentItems();
        }
    }

    /**
     * Converts the entity's InspectionItem list into view models. For an equipment entity (type
     * 0), stopped items are dropped. An empty result shows an alert and closes the screen, and any
     * exception is reported as an init failure.
     */
    private void setContentItems() {
        try {
            List<PointItemViewModel> pvmList = new ArrayList<>();
            List<InspectionItem> inspectionItemsList = scanEntity.getItems().getList();
            if (inspectionItemsList != null && inspectionItemsList.size() > 0) {
                PointItemViewModel pvm;
                for (InspectionItem inspectionItem : inspectionItemsList) {
                    // Only equipment entities skip stopped items; area items are kept whatever
                    // their stop flag says.
                    if (scanEntity.getType() == 0) {
                        if (inspectionItem.getIsStop()) {
                            continue;
                        }
                    }
                    pvm = new PointItemViewModel();
                    pvm.setItemID(inspectionItem.getItemID());
                    pvm.setType(inspectionItem.getType());
                    pvm.setName(inspectionItem.getName());
                    pvm.setIsM(inspectionItem.getIsM());
                    pvm.setRV(inspectionItem.getRV());
                    pvm.setRecordNum(inspectionItem.getRecordNum());
                    pvmList.add(pvm);
                }
            }
            Log.i("size2", String.valueOf(pvmList.size()));
            if (pvmList.size() <= 0) {
                alert("没有找到巡检项目");
                finish();
                return;
            }
            loadPointItems(pvmList, isChecked);
        } catch (Exception e) {
            alert("初始化节点项目失败,失败信息：" + e.toString());
        }
    }

    /**
     * 初始化巡检节点信息 点完成执行
     */
    private void initPointInfo() {
        // Loads the route item at listItemID. When isNext is set and that item is already checked,
        // it moves listItemID on and calls gotoNextPoint, which re-enters this method. A run of
        // checked items is therefore skipped as a chain of nested calls.
        try {
            mBeginTime = "";
            mEndTime = "";

            // Wraps around: with first item 1 and last item 3, a listItemID of 4 becomes 1.
            if (listItemID > mLastItemID) {
                listItemID = mFirstItemID;
            }

            InspectionDb inspectionDb = new InspectionDb();
            InspectionContent inspectionContent = inspectionDb.getInspectionContentByBillID(billID, listItemID);
            if (inspectionContent != null) {
                isChecked = inspectionContent.getIsChecked();
                // Example: items 1 to 3, with 1 and 2 checked and currentItemID 3. Pressing
                // not-inspected on item 3 sets preListItemID to 3 and listItemID to 4, which wraps
                // to 1. Items 1 and 2 are skipped here, and item 3 then matches preListItemID
                // below, which shows the last-unchecked-point alert.
                if (isNext && isChecked == 1) {
                    isNext = false;
                    // If the checked item being skipped was also the next one to do, currentItemID
                    // moves past it. If that takes it beyond mLastItemID, the route completes at
                    // once.
                    if (currentItemID == listItemID) {
                        currentItemID++;
                        if (currentItemID > mLastItemID) {
                            inspectionCompleted();
                            DatabaseManager.getInstance().closeDatabase();
                            return;
                        }
                    }
                    listItemID++;
                    gotoNextPoint();
                } else {
                    if (preListItemID == listItemID) {
                        alert("已到当前线路的最后一个未巡检节点");
                    }
                    isNext = false;
                    mShowNo = inspectionContent.getShowNo();
                    mEquipID = inspectionContent.getEquipID();
                    mPointTypeID = inspectionContent.getType();
                    // A stop-check task treats every point as type 0.
                    if (mIsStop) {
                        mPointTypeID = 0;
                    }

                    Log.e("EquipmentActivity", "billID =" + billID + "；mShowNo =" + mShowNo + "；mEquipID =" + mEquipID + "；mPointTypeID =" + mPointTypeID);

                    if (unusual) {
                        mPointViewModel = inspectionDb.getPoint2(billID, mShowNo, mEquipID, mPointTypeID);//获取当前节点信息
                    } else {
                        mPointViewModel = inspectionDb.getPoint1(billID, mShowNo, mEquipID, mPointTypeID);//获取当前节点信息
                    }
                    if (mPointViewModel != null) {
                        mLineName.setText(mPointViewModel.getLineName());
                        titlestring.setText(mPointViewModel.getLineName());
                        if (mEquipmentBill != null && mEquipmentBill.isAssigned()) {
                            titlestring.setText(mPointViewModel.getLineName() + "(已指派)");
                        }
                        tvLineName.setText(mPointViewModel.getLineName());
                        PhotoDb photoDb = new PhotoDb();
                        // Looks up a locally cached line drawing by line ID and kind 8. When one
                        // exists, its full path is kept as mLineName's tag for openLineMap, and an
                        // icon is drawn to the right of the line name.
                        String strFileName = photoDb.getFileName(mEquipmentBill.getLineID(), 8);// 在本地查找线路图片
                        if (!TextUtils.isEmpty(strFileName)) {// 线路图纸不为空 有图片线路上显示图片标志
                            mLineName.setTag(CommonHelper.getJeezCahce() + File.separator + strFileName);
                            Drawable nav_up = getResources().getDrawable(R.drawable.linemapicon);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            mLineName.setCompoundDrawables(null, null, nav_up, null);
                            mLineName.setCompoundDrawablePadding(10);
                        }
                        // The show number and equipment ID from the point view model replace the
                        // values read from the content row just above.
                        mShowNo = Integer.parseInt(mPointViewModel.getShowNo());
                        mEquipID = mPointViewModel.getEquipID();
                        mPointSeq.setText(mPointViewModel.getShowNo());
                        if (mPointSeq.getText().toString().equals("0")) {
                            mPointSeq.setText("");
                        }
                        pointName = mPointViewModel.getName();
                        mPointName.setText(mPointViewModel.getName());
                        pointScanCode = mPointViewModel.getScanCode();
                        mPointAddress.setText(mPointViewModel.getAddress());
                        mPointTypeID = mPointViewModel.getTY();
                        tv_diInfo.setVisibility(View.GONE);
                        if (mPointTypeID == 0) {
                            tv_diInfo.setText("设备信息");
                        } else {
                            tv_diInfo.setText("基本信息");
                        }
                        initAutoComplete();
                        mPointType = (mPointTypeID == 0) ? InspectionTypeEnum.EQUIP : InspectionTypeEnum.AREA;
                        mPointID = mPointViewModel.getPointID();
                        GoalName = inspectionContent.getGoalName();
                        String ST = mPointViewModel.getST();
                        // The scheduled time is parsed as "yyyy-MM-dd HH:mm:ss" first, then as
                        // "yyyy/MM/dd HH:mm:ss". If both fail, the outer catch reports an init
                        // failure. Only hours and minutes are shown, each passed through
                        // CommonHelper.doubleFormat.
                        SimpleDateFormat sfdDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//格式化字符串对象

                        Date Sttime = null;
                        try {
                            Sttime = sfdDateTimeFormat.parse(ST);
                        } catch (ParseException pe) {
                            sfdDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            Sttime = sfdDateTimeFormat.parse(ST);
                        }
                        String time = CommonHelper.doubleFormat(Sttime.getHours()) + ":" + CommonHelper.doubleFormat(Sttime.getMinutes());
                        mTime.setText(time);
                        // EX equal to 1 marks the goal as abnormal, and this is shown in its name.
                        if (inspectionContent.getEX() == 1) {
                            mName.setText(inspectionContent.getGoalName() + "(异常)");
                        } else {
                            mName.setText(inspectionContent.getGoalName());
                        }

                        // Outside the history view, the previous point's attachments are cleared
                        // and the attachment view is hidden.
                        if (!EquipmentHistoryListActivity.IsEquipmentHistory) {
                            accessories.clear();
                            try {
                                av_checkwork.bind(accessories);
                                av_checkwork.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The show number is written back to the bill only for the point that is
                        // next to do.
                        if (currentItemID == listItemID) {
                            inspectionDb.updateShowNoByBillID(billID, mShowNo, mEquipID, mPointTypeID);
                        }
                        // getScanCode sets mScanCode and loads the item list for this point; the
                        // location button is refreshed afterwards.
                        getScanCode();
                        //初始化定位按钮
                        initLoctionButton();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alert("初始化节点失败，失败信息" + e.toString(), true);
        }
        // This runs after the try block as well, so the database is closed on both the normal path
        // and the failure path.
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Ends the route. Offline, or online with unsubmitted offline content, it only returns
     * RESULT_OK. Otherwise it deletes the local bill data, broadcasts "finish_inspection_task",
     * opens a list screen and returns Finish_Inspection_Task. The screen finishes in every case.
     */
    private void inspectionCompleted() {
        alert("此线路巡检完成");
        if (isUnderLine) {
            setResult(RESULT_OK);
        } else {
            InspectionDb insDb = new InspectionDb();
            if (insDb.hasUnsubmitInspectionContent(billID)) {
                alert("此线路有未提交的离线巡检单,请提交");
                setResult(RESULT_OK);
            } else {
                deleteInspectionBillInfos();
                //发送广播
                sendBroadcast(new Intent("finish_inspection_task"));

                Intent intent = new Intent();
                if (Config.ApiVersion >= 41108) {
                    if (Config.ApiVersion < 41111) {
                        intent = new Intent(this, EquipmentActivity.class);
                    } else {
                        intent = new Intent(this, EquipmentCycleActivity.class);
                    }
                    // The list screen depends on the API version: EquipmentActivity from 41108,
                    // EquipmentCycleActivity from 41111, else EquipmentBillActivity. CLEAR_TOP
                    // with SINGLE_TOP reuses an existing list screen in the task and removes what
                    // sits above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent = new Intent(this, EquipmentBillActivity.class);
                }
                startActivity(intent);
                setResult(Finish_Inspection_Task);
            }
        }
        finish();
    }

    /**
     * 初始化自动补全View
     */
    private void initAutoComplete() {
        // A new suggestion adapter is built for each point, carrying the current mPointTypeID.
        AutoCompleteInspectionScanCode adapter = new AutoCompleteInspectionScanCode(mContext, 0, null, "ScanCode", 0, mPointTypeID);
        mAutoScanCode.setAdapter(adapter);
    }

    /**
     * 功能类型的配置
     */
    private void setFeature() {
        // Opens the "Config" preferences into the static sp and reads the saved offline mode. It
        // must run before initView, which uses both.
        sp = getSharedPreferences("Config", MODE_PRIVATE);
        isUnderLine = sp.getBoolean("Inspect", false);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Looks up the views and wires the listeners. The read-only and claim flags are read
        // first, because the visibility rules further down depend on them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            this.IsScanBillReadOnly = bundle.getBoolean("IsScanBillReadOnly", false);
            this.IsEquipmentClaim = bundle.getBoolean("IsEquipmentClaim", false);
        }

        //主要设置文件对象
        av_checkwork = $(AccessoryView.class, R.id.av_checkwork);
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
            av_checkwork.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_diInfo = $(TextView.class, R.id.tv_diInfo);

        tv_diInfo.setCompoundDrawables(null, null, null, null);
        tv_diInfo.setText("基本信息");
        tv_diInfo.setTextColor(getResources().getColor(R.color.jz_blue_2486D9));
        // Opens DeviceInfoActivity for the code currently in the scan field. Without a network
        // connection it only shows an alert.
        tv_diInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!CommonHelper.isConnectNet(mContext)) {
                    alert("没有连接到网络,请检查网络设置");
                    return;
                }
                Intent intent = new Intent(mContext, DeviceInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ScanCode", mAutoScanCode.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tv_edit = $(TextView.class, R.id.tv_edit);

        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setText("");
        tv_edit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_saoyisao), null, null, null);
        // This scan button looks up any code. The result returns as REQUEST_CODE_SCAN and goes
        // through getDataByBarcode to a device info screen, without changing the inspection
        // fields.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //二维码扫描
                if (CommonHelper.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(InspectionPointItemActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
            }
        });
        mLayoutll = $(LinearLayout.class, R.id.layoutll);
        layoutllsubmint = $(LinearLayout.class, R.id.layoutllsubmint);
        titlestring = (TextView) findViewById(R.id.titlestring);
        mLineName = $(TextView.class, R.id.tvLineName);
        tvLineName = $(TextBox.class, R.id.tvLineNa);
        mPointSeq = $(TextBox.class, R.id.tvSeq);
        mPointName = $(TextBox.class, R.id.tvPointName);
        mPointAddress = $(TextBox.class, R.id.tvPointAddress);
        mName = $(TextBox.class, R.id.tvName);
        mTime = $(TextBox.class, R.id.tvInspectionTime);
        mAutoScanCode = $(AutoCompleteTextView.class, R.id.autoEquip);
        // The code field starts disabled, so codes come from the camera scanner or the Bluetooth
        // scanner rather than typing.
        mAutoScanCode.setEnabled(false);
        mRemark = $(EditText.class, R.id.etInspectionRemark);
        btn_claim = $(Button.class, R.id.btn_claim);
        mButtonDispatch = $(Button.class, R.id.btnDispatch);
        mListView = $(MyListView.class, R.id.lvInspectionItems);
        mButtonSave = $(Button.class, R.id.btnInspectionSave);
        mButtonPhoto = $(Button.class, R.id.btnInspectionPhoto);
        mButtonBack = $(ImageButton.class, R.id.bt_back);
        mButtonBack.setImageResource(R.drawable.imageback);
        mButtonBack.setBackgroundResource(R.drawable.btn_back_bg);
        mButtonLost = $(Button.class, R.id.btnInspectionLost);
        mLineMap = $(LinearLayout.class, R.id.ll_lineMap);
        mImageButtonScanCode = $(ImageButton.class, R.id.ibtn_insScanCode);
        btn_claim.setOnClickListener(buttonClickListener);
        mButtonDispatch.setOnClickListener(buttonClickListener);
        mButtonSave.setOnClickListener(buttonClickListener);
        mButtonPhoto.setOnClickListener(buttonClickListener);
        mButtonBack.setOnClickListener(buttonClickListener);
        mButtonLost.setOnClickListener(buttonClickListener);//巡检确定 未巡检按钮
        mImageButtonScanCode.setOnClickListener(buttonClickListener);
        mAutoScanCode.setTextColor(Color.BLACK);
        mAutoScanCode.setThreshold(1);
        mAutoScanCode.setOnItemClickListener(autoItenClickListener);
        mLineMap.setOnClickListener(buttonClickListener);
        // When the field loses focus, its text is compared with mScanCode. A mismatch turns the
        // text red and shows an alert; a match restores the dark colour and clears any error.
        mAutoScanCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (!arg1) {
                    // 此处为失去焦点时的处理内容
                    if (!mAutoScanCode.getText().toString().equals(mScanCode)) {
                        mAutoScanCode.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                        alert("条码不匹配");
                    } else {
                        mAutoScanCode.setTextColor(getResources().getColor(android.R.color.background_dark));
                        mAutoScanCode.setError(null);
                    }
                }
            }
        });

        rl_slip_button = (RelativeLayout) findViewById(R.id.rl_slip_button);
        slipButton = (SlipButton1) findViewById(R.id.slipbutton);
        // Writes the loaded offline flag back, so the preference and the switch agree from the
        // start.
        if (isUnderLine) {
            slipButton.setChecked(true);
            sp.edit().putBoolean("Inspect", true).commit();
        } else {
            slipButton.setChecked(false);
            sp.edit().putBoolean("Inspect", false).commit();
        }
        setSaveButtonState(mContext, mButtonSave, isUnderLine);

        // 按最低版本显示扫一扫
        VersionUtils.showViewWithMinVersion(tv_edit, 40906);

        // History and read-only views hide the extra scan button, the offline switch and the code
        // scan button.
        if (EquipmentHistoryListActivity.IsEquipmentHistory || IsScanBillReadOnly) {     //巡检记录不显示滑动离线巡检，不显示再扫一次
            tv_edit.setVisibility(View.GONE);
            slipButton.setVisibility(View.GONE);
            mImageButtonScanCode.setVisibility(View.GONE);
        }

        //点击切换离线巡检
        slipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap flips the switch, and isFastClick filters repeated taps. The OnChanged
                // listener below handles the new state.
                if (CommonHelper.isFastClick()) {
                    slipButton.setChecked(!slipButton.isChecked());
                }
            }
        });

        // 设置切换滑动事件监听器
        slipButton.SetOnChangedListener("", new OnChangedListener() {
            @Override
            public void OnChanged(String strName, boolean checkState) {
                // Turning offline mode on also checks "isSaveCamera". If saving photos locally is
                // off, a blocking dialog warns that offline tasks are affected and offers to turn
                // it back on.
                if (checkState) {
                    sp.edit().putBoolean("Inspect", true).commit();
                    isUnderLine = true;
                    boolean isSaveCamera = sp.getBoolean("isSaveCamera", true);
                    if (!isSaveCamera) {
                        CommonDialog dialog1 = new CommonDialog(mContext, "拍照保存本地功能处于关闭状态，将会影响离线任务操作，是否取消关闭？", "否", "是") {
                            @Override
                            public void onBtnLeftClick() {
                                dismiss();
                            }

                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                                sp.edit().putBoolean("isSaveCamera", true).apply();
                            }
                        };
                        dialog1.setCancelable(false);
                        dialog1.setCanceledOnTouchOutside(false);
                        dialog1.show();
                    }
                } else {
                    sp.edit().putBoolean("Inspect", false).commit();
                    isUnderLine = false;
                }
                // The current adapter learns the new mode and redraws, and the save button is
                // restyled for it.
                if (mInspectionPointItemsAdapter != null) {
                    mInspectionPointItemsAdapter.setUnderLine(isUnderLine);
                    mInspectionPointItemsAdapter.notifyDataSetChanged();
                }
                setSaveButtonState(mContext, mButtonSave, isUnderLine);
            }
        });

        // tView's width is the screen width minus the ic_kai icon width and a 20 dp margin. For
        // example, at 1080 px with a 120 px icon and density 3, the width is 1080 - 120 - 60 =
        // 900.
        int tViewMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        int tv1MarginRight = getResources().getDrawable(R.drawable.ic_kai).getIntrinsicWidth();
        tView = (TextView) findViewById(R.id.tv1);
        tView.setWidth(width - tv1MarginRight - tViewMarginRight);
        bt_location = $(Button.class, R.id.bt_location);
        bt_location.setOnClickListener(buttonClickListener);

        et_DeviceNum = $(TextBox.class, R.id.et_DeviceNum).getEditText();
        et_MaintenanceNum = $(TextBox.class, R.id.et_MaintenanceNum).getEditText();

        rg_qualified = $(RadioGroup.class, R.id.rg_qualified);
        all_qualified = $(RadioButton.class, R.id.all_qualified);
        none_qualified = $(RadioButton.class, R.id.none_qualified);
        rg_qualified.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // With watermark photography, and only for tasks that are not abnormal, location
        // permission is requested at start.
        if (CommonUtils.IsOpenPollingPhotograph) {
            if (unusual) {
                return;
            }
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("巡检功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "巡检功能需要位置权限，没有授权将无法使用。");
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    // The startup fix sets mIsAccLocation, so handleLocation only clears the
                    // loading state and stores nothing.
                    if (!CommonHelper.openGPS(mContext)) {
                        mIsAccLocation = true;
                        location();
                    }
                }

                @Override
                public void permissionDenied(String[] permissions) {
                }
            }, JeezPermission.locationPermissions, true, tipInfo);
        }
    }

    /**
     * Passes the all-qualified (1) or none-qualified (0) choice to the adapter. It does nothing
     * before an adapter exists.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mInspectionPointItemsAdapter != null) {
                if (checkedId == R.id.all_qualified) {
                    mInspectionPointItemsAdapter.updateQualifiedStatus(1);
                } else if (checkedId == R.id.none_qualified) {
                    mInspectionPointItemsAdapter.updateQualifiedStatus(0);
                }
            }
        }
    };

    /**
     * Reflects the adapter's state in the group: -1 clears it, 0 and 1 select a button, and other
     * values leave it unchanged. The listener is detached meanwhile, so checking from code does
     * not call updateQualifiedStatus back.
     */
    public void changeQualifiedStatus(int isQualified) {
        rg_qualified.setOnCheckedChangeListener(null);
        if (isQualified == -1) {
            rg_qualified.clearCheck();
        } else if (isQualified == 0) {
            rg_qualified.check(R.id.none_qualified);
        } else if (isQualified == 1) {
            rg_qualified.check(R.id.all_qualified);
        }
        rg_qualified.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * After a suggestion is picked, the keyboard is toggled and the chosen code is checked against
     * mScanCode, in the same way as the focus listener.
     */
    private AdapterView.OnItemClickListener autoItenClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            if (!mAutoScanCode.getText().toString().equals(mScanCode)) {
                mAutoScanCode.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                alert("条码不匹配");
            } else {
                mAutoScanCode.setTextColor(getResources().getColor(android.R.color.background_dark));
                mAutoScanCode.setError(null);
            }

        }
    };

    /**
     * Routes every button on the screen by view ID.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Dispatch needs a network, online mode and a task that is not abnormal. Abnormal
            // tasks get a different message in history or read-only view.
            if (id == R.id.btnDispatch) {//派工
                if (!CommonHelper.isConnectNet(mContext)) {
                    alert("没有连接到网络,请检查网络设置");
                    return;
                }
                if (isUnderLine) {
                    alert("离线状态下不能提交派工单");
                    return;
                }

                if (unusual) {
                    if (!EquipmentHistoryListActivity.IsEquipmentHistory && !IsScanBillReadOnly) {
                        alert("异常巡检任务，不能派工");
                    } else {
                        alert("巡检记录查看，不能派工");
                    }
                } else {
                    dispatch();
                }
            } else if (id == R.id.btn_claim) {
                if (scanEntity != null && scanEntity.getScanBillID() != 0) {
                    ClaimInspection(scanEntity.getScanBillID());//巡检认领方法
                }
            } else if (id == R.id.btnInspectionSave) {
                // hasRemark must be set here, before save, because saveInspectionContent relies on
                // it. A remark made only of whitespace counts as empty.
                if (TextUtils.isEmpty(mRemark.getText().toString().trim())) {
                    hasRemark = false;
                } else {
                    hasRemark = true;
                }
                if (unusual) {
                    if (!EquipmentHistoryListActivity.IsEquipmentHistory && !IsScanBillReadOnly) {
                        alert("异常巡检任务，不能提交");
                    } else {
                        alert("巡检记录查看，不能提交");
                    }
                } else {
                    save();
                }
            } else if (id == R.id.btnInspectionPhoto) {   //拍照图标
                av_checkwork.showdialogAddAcc(handler);
            } else if (id == R.id.bt_back) {
                setResult(RESULT_OK);
                finish();
            } else if (id == R.id.btnInspectionLost) { // 巡检确定 未巡检
                clearData();
                isNext = true;
                preListItemID = listItemID;
                listItemID++;
                initPointInfo();
            } else if (id == R.id.ibtn_insScanCode) {
                // When Utils.checkBlueToothFor names a module, scanning goes through the
                // SmartshellBt Bluetooth scanner. The first tap connects it, and later taps only
                // reset the dialog text; the code comes back through myReceiver. Otherwise the
                // camera scanner opens.
                String SmartModulName = Utils.checkBlueToothFor();
                if (SmartModulName != null) {
                    showCustomDialog();
                    if (smartshellbtobj == null) {
                        smartshellbtobj = new SmartshellBt(InspectionPointItemActivity.this);
                        smartshellbtobj.SetSmartlink(true);
                        smartshellbtobj.DoJob(SmartModulName);
                    } else {
                        dialog_textview.setText(getString(R.string.shoot_ma));
                    }
                } else {
                    if (CommonHelper.isFastClick()) {
                        //二维码扫描
                        Intent intent = new Intent();
                        intent.setClass(mContext, CaptureActivity.class);
                        if (CommonUtils.IsOpenPollingPhotograph) {// 水印拍照 // 巡检详情、
                            ArrayList<String> list = new ArrayList<>();
                            if (Config.ApiVersion >= 41200) {
                                intent.putExtra("WatermarkBill", getWaterBill());
                            } else {
                                list.add(CommonHelper.getCoordinate(mContext));
                                list.add("时间：" + CommonHelper.getCurrentTime());
                                list.add("职员：" + SelfInfo.Name);
                                list.add("部门：" + SelfInfo.DeptName);
                                list.add("组织机构：" + SelfInfo.OrgName);
                                list.add("节点：" + mPointName.getText().toString());
                                intent.putExtra("WaterStrings", list);
                            }
                            intent.putExtra("OpenPollingPhotograph", true);
                            //传递scancode
                            intent.putExtra("mScanCode", mScanCode);
                        }
                        startActivityForResult(intent, INSPECTION_REQUEST);
                    }
                }
            } else if (id == R.id.ll_lineMap) {
                openLineMap();
            } else if (id == R.id.bt_location) {// 如果当前是异常巡检的任务
                if (unusual) {
                    if (EquipmentHistoryListActivity.IsEquipmentHistory) {
                        alert("巡检记录查看，不能定位");
                    } else if (IsScanBillReadOnly) {
                        alert("当前只能查看，不能定位");
                    } else {
                        alert("异常巡检任务，不能定位");
                    }
                    return;
                }

                PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("巡检功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "巡检功能需要位置权限，没有授权将无法使用。");
                PermissionsUtil.requestPermission(InspectionPointItemActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        if (!CommonHelper.openGPS(mContext)) {
                            location();
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                    }
                }, JeezPermission.locationPermissions, true, tipInfo);
            }
        }
    };

    private Rfid.OnRfidResult onRfidResult = new Rfid.OnRfidResult() {
        @Override
        public void onResult(int type, String data) {
            if (type == 0) {
                mAutoScanCode.setText(data); //回显设备条码
            }
            if (type == 4 || type == 5) {
                if (mToneGenerator != null) {
                    mToneGenerator.startTone(43);
                }
            }
        }
    };

    /**
     * 定位方法
     */
    private void location() {
        // Sets isLocation so handleLocation accepts the next fix. When CommonUtils.baiduMapUse is
        // set and UseWeiZhiMap is not, the countdown starts, and without network message 401
        // closes the loading bar after 4000 ms. Otherwise one position is requested through
        // getCurrentPosWithWz, whose callback goes to handleLocation.
        loading(mContext, "正在定位...");
        isLocation = true;
        if (CommonUtils.baiduMapUse && !CommonUtils.UseWeiZhiMap) {
            if (!CommonHelper.isConnectNet(AppUtils.getApp())) {
                handler.sendEmptyMessageDelayed(HANDLER_CODE_LOCATION_ERROR, 4000);
            }
            countDownTimer.start();
            Log.d("百度地图定位：", "开始定位");
        } else {
            // 维智地图的定位
            getCurrentPosWithWz((longitude, latitude, address) -> {
                Log.d("维智地图定位：", latitude + "," + longitude + "," + address);
                if (!TextUtils.isEmpty(address)) {
                    CommonHelper.LocationStr = address;
                }
                handleLocation(latitude, longitude);
            });
        }
    }

    /**
     * Handles a fix. A startup fix (mIsAccLocation) only clears the loading state. A requested fix
     * is rounded to six decimals through CommonUtils.getRemainSixDecimal. It is stored with
     * insertLocation when the point has no reference coordinates, or lies within 50 of them as
     * measured by CommonHelper.getDistance.
     */
    private void handleLocation(double latitude, double longitude) {
        if (mIsAccLocation) {
            hideLoadingBar();
            isLocation = false;
            mIsAccLocation = false;
            countDownTimer.cancel();
            return;
        }
        if (isLocation) {
            hideLoadingBar();
            isLocation = false;

            // Cancelling the countdown stops further position requests from onTick, and stops the
            // failure alert in onFinish.
            countDownTimer.cancel();

            // Double.MIN_VALUE marks a missing coordinate, so the shared value is kept. If the
            // latitude is missing, the shared pair is used instead of the new values.
            if (latitude != Double.MIN_VALUE) {
                CommonHelper.Commlatitude = latitude;
            }
            if (longitude != Double.MIN_VALUE) {
                CommonHelper.Commlongitude = longitude;
            }
            double latitude1;
            double longitude1;
            if (latitude != Double.MIN_VALUE) {
                latitude1 = CommonUtils.getRemainSixDecimal(latitude);
                longitude1 = CommonUtils.getRemainSixDecimal(longitude);
            } else {
                latitude1 = CommonUtils.getRemainSixDecimal(CommonHelper.Commlatitude);
                longitude1 = CommonUtils.getRemainSixDecimal(CommonHelper.Commlongitude);
            }
            Log.d("巡检定位: ", latitude + ", " + longitude);
            // Zero on either axis after rounding means there is no usable fix, so nothing is
            // stored.
            if (longitude1 == 0 || latitude1 == 0) {
                return;
            }
            InspectionDb inspectionDb = new InspectionDb();
            PointItemViewModel pv = inspectionDb.queryPointLocation(billID, mPointID);
            if (pv != null) {
                if (pv.getPointLongitude() == 0 && pv.getPointLatitude() == 0) {
                    inspectionDb.insertLocation(billID, mPointID, longitude1, latitude1);
                    initLoctionButton();
                } else {
                    double distince = CommonHelper.getDistance(pv.getPointLongitude(), pv.getPointLatitude(), longitude1, latitude1);
                    // Example: at a distance of 30 from the point's reference the fix is stored
                    // and the button refreshed; at 80 the user is told they are outside the
                    // inspection range.
                    if (distince <= 50) {
                        inspectionDb.insertLocation(billID, mPointID, longitude1, latitude1);
                        initLoctionButton();
                    } else {
                        alert("您所在位置不在巡检范围内");
                    }
                }
            } else {
                // In scan mode with no reference row, the entity's own coordinates serve as the
                // reference. An accepted fix is also kept as the employee coordinates, so
                // initLoctionButton and getInspectionContent1 see it.
                if (scanEntity != null) {
                    if (scanEntity.getLongitude() == 0 && scanEntity.getLatitude() == 0) {
                        inspectionDb.insertLocation(billID, mPointID, longitude1, latitude1);
                        scanEntity.setEmpLongitude(longitude1);
                        scanEntity.setEmpLatitude(latitude1);
                        initLoctionButton();
                    } else {
                        double distince = CommonHelper.getDistance(scanEntity.getLongitude(), scanEntity.getLatitude(), longitude1, latitude1);
                        if (distince <= 50) {
                            inspectionDb.insertLocation(billID, mPointID, longitude1, latitude1);
                            scanEntity.setEmpLongitude(longitude1);
                            scanEntity.setEmpLatitude(latitude1);
                            initLoctionButton();
                        } else {
                            alert("您所在位置不在巡检范围内");
                        }
                    }
                }
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    private void initRfid() {
        if (mRfid == null) {
            mRfid = new Rfid(mContext, onRfidResult);
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * 巡检认领方法
     */
    private void ClaimInspection(int BillID) {
        // Claims the scan bill on the server. On success, any open InspectionScanLineShowActivity
        // is finished, and message 502 after 1000 ms reports success and closes this screen. On
        // failure, the text goes out as message 0: a string, an AssignCallback's message, or a
        // default.
        loading(this, "正在认领...");
        OccupyScanAsync occupyScanAsync = new OccupyScanAsync(this);
        occupyScanAsync.setRequestData(String.valueOf(BillID));
        occupyScanAsync.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object o) {
                if (AppManager.haveActivity("InspectionScanLineShowActivity")) {
                    AppManager.finishActivity(InspectionScanLineShowActivity.class);
                }
                handler.sendEmptyMessageDelayed(502, 1000);
            }
        });
        occupyScanAsync.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object o) {
                Message message = handler.obtainMessage();
                message.what = 0;
                if (o == null) {
                    message.obj = "认领失败";
                } else if (o instanceof String) {
                    message.obj = o;
                } else if (o instanceof AssignCallback) {
                    message.obj = ((AssignCallback) o).getMessage();
                }
                handler.sendMessage(message);
            }
        });
        occupyScanAsync.execute();
    }

    /**
     * 查看线路图纸
     */
    private void openLineMap() {
        // Opens the cached line drawing whose path initPointInfo stored as the tag, granting read
        // access to the viewer. Without a tag nothing happens.
        if (mLineName.getTag() != null) {
            String dirPath = mLineName.getTag().toString();
            File file = new File(dirPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(CommonHelper.getUriForFile(this, file), "image/jpg");
            startActivity(intent);
        }
    }

    /**
     * 拍照
     */
    private void photo() {
        int billID = 0;
        if (mEquipmentBill != null) {
            billID = mEquipmentBill.getID();
        }
        startPreview(mContext, PhotoActivity.class, "i_", billID, 6);
    }

    /**
     * 保存巡检内容
     */
    private void save() {
        // Both modes end in saveInspectionContent, which branches on isUnderLine itself.
        if (isUnderLine) {
            saveToLocal();
        } else {
            saveInspectionContent();
        }
    }

    /**
     * 检查条码是否和库里一致
     */
    private boolean validate() {
        String code = mAutoScanCode.getText().toString();
        if (TextUtils.isEmpty(mScanCode)) {//如果条码为空
            if (!TextUtils.isEmpty(code) && mPointTypeID == 1) { // 只有节点才找对应条码
                alert("没有找到对应巡检节点");
                return false;
            } else {
                return true;
            }
        }

        if (!TextUtils.isEmpty(code)) {
            if (!mScanCode.equals(code)) {
                alert("条码不匹配，请重新扫描");
                mAutoScanCode.requestFocus();
                return false;
            } else {
                return true;
            }
        } else {
            //如果条码不匹配&没有填写备注
            if (!hasRemark) {
                alert("条码不匹配，请重新扫描");
                mAutoScanCode.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * 检查条码是否和库里一致
     */
    private boolean tiaovalidate() {
        String code = mAutoScanCode.getText().toString();
        if (mIsLost) {
            if (TextUtils.isEmpty(mRemark.getText().toString())) {
                alert("请输入备注信息");
                mRemark.requestFocus();
                return false;
            }
        }
        //如果条码为空
        if (TextUtils.isEmpty(code)) {
            return true;
        } else {
            if (!TextUtils.isEmpty(code)) {
                if (!mScanCode.equals(code)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

    }

    /**
     * 保存到服务器
     */
    private void saveToServer(InspectionContent inspectionContent) {
        // Wraps the single content in a list for InspectionAsync. The outcome arrives at
        // okListenerSource or failedListenerSource.
        List<InspectionContentModel> inspectionContentList = new ArrayList<InspectionContentModel>();
        InspectionContentModel inspectionContentModel = new InspectionContentModel();
        convertContentToModelView(inspectionContentModel, inspectionContent);
        inspectionContentList.add(inspectionContentModel);
        InspectionAsync inspectionAsync = new InspectionAsync(mContext);
        inspectionAsync.failedListenerSource.addListener(failedListenerSource);
        inspectionAsync.oklistenerSource.addListener(okListenerSource);
        inspectionAsync.execute(inspectionContentList);
    }

    /**
     * 转换
     */
    private void convertContentToModelView(InspectionContentModel inspectionContentModel, InspectionContent inspectionContent) {
        // Copies the content into the server model. The images come from the task-level
        // accessories field, not from the content object.
        inspectionContentModel.setBillID(inspectionContent.getBillID());
        inspectionContentModel.setLine(inspectionContent.getLineName());
        inspectionContentModel.setUserID(inspectionContent.getUserID());
        inspectionContentModel.setPi(inspectionContent.getPI());
        inspectionContentModel.setBeginTime(inspectionContent.getBeginTime());
        inspectionContentModel.setEndTime(inspectionContent.getEndTime());
        inspectionContentModel.setShowNo(inspectionContent.getShowNo());
        inspectionContentModel.setScanCode(inspectionContent.getScanCode());
        inspectionContentModel.setDate(inspectionContent.getDate());
        inspectionContentModel.setRemark(inspectionContent.getRemark());
        inspectionContentModel.setType(inspectionContent.getType());
        inspectionContentModel.setResults(inspectionContent.getInspectionContentResults());
        inspectionContentModel.setLongitude(inspectionContent.getLongitude());
        inspectionContentModel.setLatitude(inspectionContent.getLatitude());
        inspectionContentModel.setDeviceNum(inspectionContent.getDeviceNum());
        inspectionContentModel.setMaintenanceNum(inspectionContent.getMaintenanceNum());
        inspectionContentModel.setImages(accessories);
    }

    /**
     * 离线提交
     */
    private void saveToLocal() {
        saveInspectionContent();

    }

    private InspectionContent inspectionContent;

    /**
     * 提交
     */
    private void saveInspectionContent() {
        // Builds and checks the content for the current point, then submits it or stores it.
        // Without a point from either mode it does nothing. Each failed check alerts and returns,
        // leaving inspectionContent built but unsent. Online, the method returns once the request
        // starts, and handler message 1 does the advancing.
        if (scanEntity == null && mPointViewModel == null) {
            return;
        }
        try {
            if (scanEntity == null) {
                inspectionContent = getInspectionContent();
            } else {
                inspectionContent = getInspectionContent1();
            }

            // A lost point needs a remark before anything else is checked.
            if (mIsLost) {
                if (TextUtils.isEmpty(inspectionContent.getRemark())) {
                    alert("请输入备注信息");
                    mRemark.requestFocus();
                    return;
                }
            }

            List<InspectionContentResult> inspectionContentResultList = new ArrayList<InspectionContentResult>();

            String code = mAutoScanCode.getText().toString();
            // Collects one result per row. It returns false when the adapter is empty, or when a
            // required row has no selection or value; the list then ends with that row's partial
            // entry.
            boolean hasResult = getInspectionContentResult(inspectionContentResultList);
            // Without a remark, the typed code must match mScanCode whenever a code is expected,
            // and the results must be complete.
            if (!hasRemark) {
                if (!TextUtils.isEmpty(mScanCode)) {
                    if (TextUtils.isEmpty(code) || !code.equals(mScanCode)) {
                        alert("条码不匹配，请重新扫描");
                        mAutoScanCode.requestFocus();
                        return;
                    }
                }
                if (!hasResult) {
                    alert("请填写备注或者巡检项目的结果");
                    return;
                }
            } else {
                // With a remark and at least one checked option, the same checks apply. With a
                // remark and nothing checked, the point can be saved only when
                // CommonUtils.IsScanAllowJump is set.
                if (haveCheckedOneItem()) {
                    if (!TextUtils.isEmpty(mScanCode)) {
                        if (TextUtils.isEmpty(code) || !code.equals(mScanCode)) {
                            alert("条码不匹配，请重新扫描");
                            mAutoScanCode.requestFocus();
                            return;
                        }
                    }
                    if (!hasResult) {
                        alert("请填写备注或者巡检项目的结果");
                        return;
                    }
                } else {
                    if (!CommonUtils.IsScanAllowJump) {
                        alert("请填写巡检项目的结果");
                        return;
                    }
                }
            }

            inspectionContent.setInspectionContentResults(inspectionContentResultList);

            //判断是否需要定位
            int NeedScanTaskLocation = sp.getInt("NeedScanTaskLocation", 0);
            // When "NeedScanTaskLocation" is 1, content with no fix at (0, 0) cannot be saved
            // offline or submitted online.
            if (NeedScanTaskLocation == 1) {
                if (inspectionContent.getLongitude() == 0.000000 && inspectionContent.getLatitude() == 0.000000) {
                    if (isUnderLine) {
                        alert("请定位后再保存");
                    } else {
                        alert("请定位后再提交");
                    }
                    return;
                }
            }

            //节点异常，需添加照片、描述信息
            if (Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1) {
                // From API version 41300, with InspectionLineErrSumbit set to 1, extra rules apply
                // to abnormal results. Each result whose name equals the text of an option with
                // getIsNormal false needs at least one photo, and then a description.
                if (inspectionContentResultList.size() > 0) {
                    for (InspectionContentResult result : inspectionContentResultList) {
                        if (!TextUtils.isEmpty(result.getName()) && mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0) {
                            for (ContentValue contentValue : mInspectionPointItemsAdapter.mItemResult) {
                                // Example: a row answered with an option marked abnormal, with one
                                // photo but a blank description, stops here with the description
                                // alert.
                                if (result.getName().equals(contentValue.getText()) && !contentValue.getIsNormal()) {
                                    if (result.getAccList() == null || result.getAccList().size() == 0) {
                                        alert("巡检有异常结果，请对异常项添加图片");
                                        return;
                                    } else {
                                        if (TextUtils.isEmpty(result.getDescription())) {
                                            alert("巡检有异常结果，请对异常项添加问题描述");
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //是否必须拍照
            if (MustPhoto) {
                // Rows where both name and value are empty are exempt. Every other row needs at
                // least one photo.
                for (InspectionContentResult result : inspectionContentResultList) {
                    if (!(TextUtils.isEmpty(result.getName()) && TextUtils.isEmpty(result.getRValue()))) {
                        List<Accessory> accList = result.getAccList();
                        if (accList == null || accList.size() == 0) {
                            alert("请上传巡检明细图片");
                            return;
                        }
                    }
                }
            }

            //在线远程提交
            if (!isUnderLine) {
                // Online from API version 41108, the end time comes from the server, and
                // getServerTime calls saveToServer in its callback. Older versions stamp the local
                // time and submit at once.
                loading(mContext, "正在提交...");
                if ((Config.ApiVersion >= 41108)) {
                    getServerTime(0);
                } else {
                    mEndTime = getNowDate() + getNowTimeWithSecond();
                    saveToServer(inspectionContent);
                }
                return;
            } else {
                //强制拍照，若填完检查任务内容，需要有任务图片
                //格式为.jpg .png .jpeg
                if (CommonUtils.InspectionUploadPicture == 1 && hasResult) {
                    // Offline photo rules apply only when hasResult is true.
                    // InspectionUploadPicture 1 needs a photo on each non-empty row. Value 2 needs
                    // a new task attachment, not a code image, whose file type contains jpg, png
                    // or jpeg.
                    for (InspectionContentResult result : inspectionContentResultList) {
                        if (!(TextUtils.isEmpty(result.getName()) && TextUtils.isEmpty(result.getRValue()))) {
                            List<Accessory> accList = result.getAccList();
                            if (accList == null || accList.size() == 0) {
                                alert("请上传巡检明细图片");
                                return;
                            }
                        }
                    }
                } else if (CommonUtils.InspectionUploadPicture == 2 && hasResult) {
                    if (accessories == null || accessories.size() == 0) {
                        alert("请上传巡检任务图片");
                        return;
                    } else {
                        boolean IsHasPic = false;
                        for (Accessory accessory : accessories) {
                            if (accessory.getIsNew() && !accessory.getIsCodeImg()) {
                                if (accessory.getFileType().contains("jpg") || accessory.getFileType().contains("png") || accessory.getFileType().contains("jpeg")) {
                                    IsHasPic = true;
                                }
                            }
                        }
                        if (!IsHasPic) {
                            alert("请上传巡检任务图片");
                            return;
                        }
                    }
                }

                // Attachments that are still uploading block the save.
                if (checkVideoUploading(av_checkwork)) {
                    alert("请等待文件上传完毕，再提交");
                    return;
                }
                //离线保存到本地
                mEndTime = getNowDate() + getNowTimeWithSecond();
                // The times are set before the insert, so the stored row carries them.
                inspectionContent.setBeginTime(mBeginTime);
                inspectionContent.setEndTime(mEndTime);
                InspectionDb inspectionDb = new InspectionDb();
                // The insert returns the row ID that savePhoto uses to link the attachments.
                // updateInspectionContent then runs with the same content and mIsLost.
                int id = inspectionDb.insertInspectionContent(inspectionContent);
                savePhoto(id);
                inspectionDb.updateInspectionContent(inspectionContent, mIsLost);
                // Advances the route in the same way as handler message 1 does for online saves.
                // currentItemID moves only when it was this point, listItemID moves in every case,
                // and mShowNo comes from getPointShowNo for the new position.
                if (currentItemID == listItemID) {
                    currentItemID++;
                }
                preListItemID = listItemID;
                listItemID++;

                mShowNo = inspectionDb.getPointShowNo(billID, listItemID, mShowNo);
                DatabaseManager.getInstance().closeDatabase();

                if (mIsLost) {
                    mRemark.setText("");
                    mIsLost = false;
                }

                accessories.clear();
                try {
                    av_checkwork.bind(accessories);
                    av_checkwork.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alert("保存成功");
                hideLoadingBar();
                // A stop-check task closes after one save. Otherwise the inputs are cleared and
                // the route either goes on or completes.
                if (mIsStop) {
                    finish();
                } else {
                    clearData();
                    if (currentItemID > mLastItemID) {
                        inspectionCompleted();
                    } else {
                        gotoNextPoint();
                    }
                }
            }
        } catch (Exception e) {
            alert("保存失败，失败信息：" + e.toString(), true);
        }
    }

    /**
     * Resets the per-point inputs: the code, the remark, the qualified radio group and the task
     * attachments. It does not touch the item list or the location button.
     */
    private void clearData() {
        mAutoScanCode.setText("");
        mRemark.setText("");
        rg_qualified.clearCheck();
        if (accessories != null) {
            accessories.clear();
        }
    }

    /**
     * Stores the task attachments under the content row ID with kind 6. An empty or null list is
     * skipped.
     */
    private void savePhoto(int RecID) {
        if (accessories == null || accessories.size() == 0) {
            return;
        }
        PhotoDb db = new PhotoDb(mContext);
        db.addPhotos(RecID, 6, accessories, 0);
        db.close();
    }

    /**
     * 跳转到下一个节点
     */
    private void gotoNextPoint() {
        // Sets isNext so initPointInfo skips checked points, and resets the list height to
        // WRAP_CONTENT before new items arrive. loadPointItems then sizes the list again through
        // CommonHelper.setListViewHeight.
        isNext = true;
        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mListView.setLayoutParams(layoutParams);
        initPointInfo();
    }

    /**
     * 根据当前节点生成巡检内容
     */
    private InspectionContent getInspectionContent() {
        // Builds the content for a route point. It needs both mEquipmentBill and mPointViewModel.
        // The fix is read from InspectionDb and left unset when no row exists.
        InspectionContent content = new InspectionContent();
        content.setBillID(mEquipmentBill.getBillID());
        content.setPointID(mPointViewModel.getPointID());
        content.setPI(mPointViewModel.getPI());
        content.setPointName(mPointViewModel.getName());
        content.setPointAddress(mPointViewModel.getAddress());
        content.setLineID(mEquipmentBill.getLineID());
        content.setLineName(mEquipmentBill.getLine());
        content.setEquipID(mEquipID);
        content.setScanCode(mScanCode);
        content.setGoalName(mName.getText().toString());
        if (accessories != null && accessories.size() > 0) {
            // The date is taken from the last attachment in the list. When that attachment has no
            // inspection time, or there are no attachments, the current time is used.
            String photos_date = accessories.get(accessories.size() - 1).getInspectionTime();
            if (TextUtils.isEmpty(photos_date)) {
                content.setDate(getNowDate() + getNowTimeWithSecond());
            } else {
                content.setDate(photos_date);
            }
        } else {
            content.setDate(getNowDate() + getNowTimeWithSecond());
        }

        // 获取离线定位信息
        InspectionDb inspectionDb = new InspectionDb();
        PointItemViewModel pv = inspectionDb.queryLocation(billID, mPointViewModel.getPointID());
        DatabaseManager.getInstance().closeDatabase();
        if (pv != null) {
            content.setLongitude(pv.getLongitude());
            content.setLatitude(pv.getLatitude());
        }

        content.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        content.setRemark(mRemark.getText().toString());
        content.setType(mPointViewModel.getTY());
        content.setShowNo(mShowNo);
        content.setLineItemID(listItemID);
        return content;
    }

    /**
     * 根据扫码信息生成巡检内容
     */
    private InspectionContent getInspectionContent1() {
        // Builds the content for a scan point. Unlike the route version, it reads the code from
        // the text field and adds device and maintenance numbers. It falls back to savedDate for
        // the date and to the employee coordinates for the fix.
        InspectionContent content = new InspectionContent();
        content.setBillID(scanEntity.getScanBillID());
        content.setPointID(scanEntity.getPointID());
        content.setPI(scanEntity.getPointItemID());
        content.setPointName(scanEntity.getPointName());
        content.setPointAddress(scanEntity.getAddress());
        content.setLineID(scanEntity.getLineID());
        content.setLineName(scanEntity.getLineName());
        content.setEquipID(scanEntity.getEquipID());
        content.setScanCode(mAutoScanCode.getText().toString());
        content.setGoalName(mName.getText().toString());
        content.setDeviceNum(et_DeviceNum.getText().toString());
        content.setMaintenanceNum(et_MaintenanceNum.getText().toString());
        if (accessories != null && accessories.size() > 0) {
            String photos_date = accessories.get(accessories.size() - 1).getInspectionTime();
            if (TextUtils.isEmpty(photos_date)) {
                if (TextUtils.isEmpty(savedDate)) {
                    content.setDate(getNowDate() + getNowTimeWithSecond());
                } else {
                    content.setDate(savedDate);
                }
            } else {
                content.setDate(photos_date);
            }
        } else {
            content.setDate(getNowDate() + getNowTimeWithSecond());
        }

        // 获取离线定位信息
        InspectionDb inspectionDb = new InspectionDb();
        PointItemViewModel pv = inspectionDb.queryLocation(billID, scanEntity.getPointID());
        DatabaseManager.getInstance().closeDatabase();
        if (pv != null) {
            content.setLongitude(pv.getLongitude());
            content.setLatitude(pv.getLatitude());
        } else {
            content.setLongitude(scanEntity.getEmpLongitude());
            content.setLatitude(scanEntity.getEmpLatitude());
        }

        content.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        content.setRemark(mRemark.getText().toString());
        content.setType(scanEntity.getType());
        // The show number comes from the sequence field, where blank means 0. This covers the
        // blank shown when the entity's show number is "0".
        if (!TextUtils.isEmpty(mPointSeq.getText().toString())) {
            content.setShowNo(Integer.parseInt(mPointSeq.getText().toString()));
        } else {
            content.setShowNo(0);
        }
        return content;
    }

    /**
     * 有巡检项目的结果
     */
    private boolean hasContentResult() {
        if (mInspectionPointItemsAdapter == null ||
                mInspectionPointItemsAdapter.getCount() == 0) {
            return false;
        } else {
            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                Log.i("hasContentResult", "i = " + i);
                View view = mInspectionPointItemsAdapter.getView(i, null, mListView);
                InspectionViewHodler tag = (InspectionViewHodler) view.getTag();
                RadioButton radioButton = tag.rButton;
                if (mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0 && radioButton != null && radioButton.isChecked()) {
                    return true;
                } else {
                    if (tag.isM) {
                        if (mInspectionPointItemsAdapter.mValueStatus == null || mInspectionPointItemsAdapter.mValueStatus.size() <= 0 ||
                                TextUtils.isEmpty(mInspectionPointItemsAdapter.mValueStatus.get(i))) {
                            continue;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 获取巡检项目的结果(跳过不扫码检查的版本，点未巡检时，巡检项目结果默认为空)
     */
    private boolean getInspectionContentResultDefault(List<InspectionContentResult> inspectionContentResultList) {

        if (mInspectionPointItemsAdapter == null ||
                mInspectionPointItemsAdapter.getCount() == 0) {
            return false;
        } else {
            View view;
            InspectionContentResult inspectionContentResult;
            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                Log.i("getInspectionContentResultDefault", "i = " + i);
                view = mInspectionPointItemsAdapter.getView(i, null, mListView);
                inspectionContentResult = new InspectionContentResult();
                InspectionViewHodler tag = (InspectionViewHodler) view.getTag();
                TextView content = tag.mTitle;
                RadioButton radioButton = tag.rButton;
                if (tag.isM && !mIsLost) {

                    if (mInspectionPointItemsAdapter.mValueStatus == null || mInspectionPointItemsAdapter.mValueStatus.size() <= 0 ||
                            TextUtils.isEmpty(mInspectionPointItemsAdapter.mValueStatus.get(i))) {
                        inspectionContentResult.setRValue("");
                    } else {
                        inspectionContentResult.setRValue(mInspectionPointItemsAdapter.mValueStatus.get(i));
                        Log.d("InspectionLog", "value = " + mInspectionPointItemsAdapter.mValueStatus.get(i));
                        Log.d("InspectionLog", "value1 = " + inspectionContentResult.getRValue());
                    }
                } else {
                    inspectionContentResult.setRValue("");
                }
                if (radioButton != null) {
                    inspectionContentResult.setName(radioButton.getText().toString());
                } else {
                    inspectionContentResult.setName("");
                }
                inspectionContentResult.setItemID(tag.ItemID);
                inspectionContentResultList.add(inspectionContentResult);
            }
        }
        return true;
    }

    /**
     * 获取巡检项目的结果
     */
    private boolean getInspectionContentResult(List<InspectionContentResult> inspectionContentResultList) {
        // Each row is rebuilt with getView(i, null, mListView) and read through its
        // InspectionViewHodler tag. The values are therefore whatever getView puts into a fresh
        // row, not what is on screen.
        if (mInspectionPointItemsAdapter == null ||
                mInspectionPointItemsAdapter.getCount() == 0) {
            return false;
        } else {
            View view;
            InspectionContentResult inspectionContentResult;
            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                view = mInspectionPointItemsAdapter.getView(i, null, mListView);
                inspectionContentResult = new InspectionContentResult();

                InspectionViewHodler tag = (InspectionViewHodler) view.getTag();
                RadioButton radioButton = tag.rButton;
                RadioGroup rGroup = tag.rGroup;
                int id = rGroup.getCheckedRadioButtonId();
                // When result options exist, a row whose group has nothing selected stops the
                // scan, unless mIsLost is set. The radio button gets focus so the user sees where.
                if (mInspectionPointItemsAdapter.mItemResult != null
                        && mInspectionPointItemsAdapter.mItemResult.size() > 0) {
                    if (rGroup != null) {
                        if (id == -1 && !mIsLost) {
                            if (radioButton != null) {
                                radioButton.requestFocus();
                            }
                            inspectionContentResult.setItemID(tag.ItemID);
                            inspectionContentResult.setDescription("");
                            inspectionContentResultList.add(inspectionContentResult);
                            return false;
                        }
                    } else {
                        if (!mIsLost) {
                            inspectionContentResult.setItemID(tag.ItemID);
                            inspectionContentResult.setDescription("");
                            inspectionContentResultList.add(inspectionContentResult);
                            return false;
                        }
                    }

                }
                // A measured row (isM) needs a non-empty value in mValueStatus at the same index,
                // unless mIsLost is set. That value becomes the result's RValue.
                if (tag.isM && !mIsLost) {

                    if (mInspectionPointItemsAdapter.mValueStatus == null || mInspectionPointItemsAdapter.mValueStatus.size() <= 0 ||
                            TextUtils.isEmpty(mInspectionPointItemsAdapter.mValueStatus.get(i))) {
                        inspectionContentResult.setItemID(tag.ItemID);
                        inspectionContentResult.setDescription("");
                        inspectionContentResultList.add(inspectionContentResult);
                        return false;
                    } else {
                        inspectionContentResult.setRValue(mInspectionPointItemsAdapter
                                .mValueStatus.get(i));
                    }
                }

                if (radioButton != null) {
                    inspectionContentResult.setName(radioButton.getText().toString());
                } else {
                    inspectionContentResult.setName("");
                }
                inspectionContentResult.setItemID(tag.ItemID);
                // The description and the photo list are read from the adapter's item at the same
                // position as the row.
                inspectionContentResult.setDescription(mInspectionPointItemsAdapter.getItem(i).getItemDes());
                inspectionContentResult.setAccList(mInspectionPointItemsAdapter.getItem(i).getAccList());


                inspectionContentResultList.add(inspectionContentResult);
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any row's radio button is checked while result options exist. Rows
     * are rebuilt through getView, as in getInspectionContentResult.
     */
    private boolean haveCheckedOneItem() {
        if (mInspectionPointItemsAdapter == null ||
                mInspectionPointItemsAdapter.getCount() == 0) {
            return false;
        } else {
            View view;
            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                view = mInspectionPointItemsAdapter.getView(i, null, mListView);
                InspectionViewHodler tag = (InspectionViewHodler) view.getTag();
                RadioButton radioButton = tag.rButton;
                if (mInspectionPointItemsAdapter.mItemResult != null &&
                        mInspectionPointItemsAdapter.mItemResult.size() > 0 &&
                        radioButton != null &&
                        radioButton.isChecked()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Collects the watermark data: the coordinates, the current minute, the line scan type, the
     * point name, and a staff label. The label is the staff name, followed for equipment by the
     * point item and goal names. It also includes the address.
     */
    public WaterInspecBill getWaterBill() {
        WaterInspecBill inspecBill = new WaterInspecBill();
        inspecBill.setLongitude(CommonHelper.getCoordinate1(mContext));
        inspecBill.setPointTime(CommonHelper.getCurrentMin());
        if (scanEntity != null && !TextUtils.isEmpty(scanEntity.getLineScanTypeName())) {
            inspecBill.setPointType(scanEntity.getLineScanTypeName());
        }
        // When both the entity and the bill carry a scan type name, the bill's value wins because
        // it is set last.
        if (mEquipmentBill != null && !TextUtils.isEmpty(mEquipmentBill.getLineScanTypeName())) {
            inspecBill.setPointType(mEquipmentBill.getLineScanTypeName());
        }
        inspecBill.setPointName(mPointName.getText().toString());
        inspecBill.setCustomerName(SelfInfo.Name);
        if (scanEntity != null && !TextUtils.isEmpty(scanEntity.getPointItemName())) {
            inspecBill.setCustomerName(SelfInfo.Name + "(" + scanEntity.getPointItemName() + ")");
            if (scanEntity.getType() == 0) {
                inspecBill.setCustomerName(SelfInfo.Name + "(" + scanEntity.getPointItemName() + "," + mName.getText() + ")");
            }
        } else {
            // Route mode takes the point item name from InspectionDb. Without a PIN, the staff
            // name is used on its own.
            InspectionDb dal = new InspectionDb();
            Point point = dal.getInspectionPointListByBillID(billID, mPointID);
            DatabaseManager.getInstance().closeDatabase();
            if (point != null && !TextUtils.isEmpty(point.getPIN())) {
                inspecBill.setCustomerName(SelfInfo.Name + "(" + GoalName + ")");
                if (point.getTY() == 0) {
                    inspecBill.setCustomerName(SelfInfo.Name + "(" + point.getPIN() + "," + mName.getText() + ")");
                }
            }
        }
        inspecBill.setLocation(CommonHelper.LocationStr);
        String location = inspecBill.getLocation();
        // Drops the leading province part of the address, so "A省B市" becomes "B市". For "自治区" the
        // offset is 3, which is its length.
        if (inspecBill.getLocation().contains("省")) {
            location = inspecBill.getLocation().substring(inspecBill.getLocation().indexOf("省") + 1, inspecBill.getLocation().length());
        } else if (inspecBill.getLocation().contains("自治区")) {
            location = inspecBill.getLocation().substring(inspecBill.getLocation().indexOf("自治区") + 3, inspecBill.getLocation().length());
        }
        inspecBill.setLocation(location);
        return inspecBill;
    }

    /**
     * Fills the dispatch request from the scan entity when there is one, and otherwise from the
     * route bill and the current point.
     */
    public InspectionDispatch getInspectionDispatch() {
        InspectionDispatch inspectionDispatch = new InspectionDispatch();
        inspectionDispatch.setScanPointName(mPointName.getText().toString());
        if (mPointViewModel != null) {
            inspectionDispatch.setHouseID(mPointViewModel.getHouseID());
            inspectionDispatch.setHouse(mPointViewModel.getHouse());
        }
        if (scanEntity != null) {
            inspectionDispatch.setScanBillID(scanEntity.getScanBillID());
            inspectionDispatch.setScanPointItemID(scanEntity.getPointItemID());
            inspectionDispatch.setEquipID(scanEntity.getEquipID());
            inspectionDispatch.setScanIdx(Integer.parseInt(scanEntity.getShowNum()));
            inspectionDispatch.setHouseID(scanEntity.getHouseNum());
            inspectionDispatch.setHouse(scanEntity.getHouseID());
        } else {
            inspectionDispatch.setScanBillID(mEquipmentBill.getBillID());
            inspectionDispatch.setScanPointItemID(mPointViewModel.getPI());
            inspectionDispatch.setEquipID(mEquipID);
            inspectionDispatch.setScanIdx(mShowNo);
        }
        return inspectionDispatch;
    }

    /**
     * 派工
     */
    private void dispatch() {
        // From API version 41200, every dispatch goes to DispatchKJActivity. Before that, a house
        // of 0 goes to organisation selection first.
        InspectionDispatch inspection = getInspectionDispatch();
        Intent intent;
        if (Config.ApiVersion >= 41200) {
            intent = new Intent(mContext, DispatchKJActivity.class);
        } else {
            if (inspection.getHouse() == 0) {
                intent = new Intent(mContext, OrgSelectActivity.class);
            } else {
                intent = new Intent(mContext, DispatchTypeActivity.class);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("Inspection", inspection);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Stops the location countdown, the RFID reader and the Bluetooth scanner, and unregisters the
     * receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mRfid != null) {
            mRfid.close();
        }
        if (smartshellbtobj != null) {
            smartshellbtobj.ExitJob();
        }
        unregisterReceiver(myReceiver);
    }

    /**
     * 获取设备条码
     */
    private void getScanCode() {
        // Finds the expected code for the current point and loads its items. The first item's goal
        // code becomes mScanCode, and for a checked point the code and remark are shown. With no
        // items, the code is searched for in the bill's points. An equipment point is matched by
        // EQID against mEquipID, any other by point ID.
        try {
            List<PointItemViewModel> pvmList = new InspectionFactory(mContext).GetItems(mPointType)
                    .GetItems(billID, mEquipID, mShowNo, mIsStop);

            if (pvmList != null && pvmList.size() > 0) {
                mScanCode = pvmList.get(0).getGoalScanCode();
                String remark = pvmList.get(0).getRemark();
                if (isChecked == 1) {
                    if (mScanCode != null) {
                        mAutoScanCode.setText(mScanCode);
                    }
                    if (remark != null) {
                        mRemark.setText(remark);
                    }
                }

                mAutoScanCode.dismissDropDown();
                mEquipID = pvmList.get(0).getEQID();
                loadPointItems(pvmList, isChecked);
            } else {
                if (mEquipmentBill != null && mEquipmentBill.getPoints() != null && mEquipmentBill.getPoints().getPoint() != null && mEquipmentBill.getPoints().getPoint().size() > 0) {
                    for (Point point : mEquipmentBill.getPoints().getPoint()) {
                        if (point.getTY() == 0) {// 如果为设备 获取设备扫码
                            if (point.getEQS() != null && point.getEQS().getEQ() != null && point.getEQS().getEQ().size() > 0) {
                                for (EQ eq : point.getEQS().getEQ()) {
                                    if (eq.getEQID() == mEquipID) {
                                        mAutoScanCode.setText(eq.getScanCode());
                                        mScanCode = eq.getScanCode();
                                    }
                                }
                            }
                        } else {// 如果为节点 获取节点扫码
                            if (point.getPID() == mPointID) {
                                mAutoScanCode.setText(point.getScanCode());
                                mScanCode = point.getScanCode();
                            }
                        }
                    }
                }

                if (mIsStop) {
                    alert("没有找到停检项目");
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            alert("初始化节点项目失败,失败信息：" + e.toString());
        }
    }


    /**
     * Replaces the adapter with one for the given items, and passes it the assignment, abnormal
     * and offline flags. Because a new adapter is made for every point, nothing typed on the
     * previous point carries over.
     */
    private void loadPointItems(List<PointItemViewModel> pvmList, int isChecked) {
        mInspectionPointItemsAdapter = new InspectionPointItemsAdapter1(mContext, pvmList, mItemResult, isChecked);
        mInspectionPointItemsAdapter.setAssign(mEquipmentBill != null && mEquipmentBill.isAssigned());
        mInspectionPointItemsAdapter.setUnusual(unusual);
        mInspectionPointItemsAdapter.setUnderLine(isUnderLine);
        // Tapping an item's camera option prepares the recognizer and remembers the row. It then
        // opens a cropping camera with compression 70 for REQUEST_PICTURE_RECOGNIZE.
        mInspectionPointItemsAdapter.setOnClickItemOption(position -> {
            initImageRecognizeAsync();
            curOperatePosition = position;
            // 拍照
            Intent intent1 = new Intent(mContext, JeezCameraActivity.class);
            intent1.putExtra("crop_photo", true);
            intent1.putExtra("compress_num", 70);
            intent1.putExtra("retain_origin_picture", CommonUtils.ScanBillImageOcrPhoto);
            intent1.putExtra("show_tips", "此拍照识别功能存在一定的识别率问题，请注意核对检查。操作过程中请注意正对拍摄和保持适当距离，建议15~25厘米，尽量避免镜面反光，保持表面干净无污迹，并将所要识别的读数置于上面方框之内。");
            startActivityForResult(intent1, REQUEST_PICTURE_RECOGNIZE);
        });
        mListView.setAdapter(mInspectionPointItemsAdapter);
        // The list is sized from its rows after the adapter is set, and the qualified group is
        // locked for checked points.
        CommonHelper.setListViewHeight(mListView);
        if (isChecked == 1) {
            rg_qualified.setEnabled(false);
        } else {
            rg_qualified.setEnabled(true);
        }
    }

    /**
     * 巡检完成,删除巡检信息
     */
    private void deleteInspectionBillInfos() {
        // Deletes the route's local data by bill ID. inspectionCompleted calls it only when the
        // route is done online with nothing left unsubmitted.
        InspectionDb dal = new InspectionDb();
        dal.deleteInspectionBillInfo(String.valueOf(mEquipmentBill.getBillID()));
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Loads the result options from InspectionDb and closes the database right away.
     */
    private void getItemResult() {
        InspectionDb dal = new InspectionDb();
        mItemResult = dal.getInspectionItemResult();
        DatabaseManager.getInstance().closeDatabase();

        Log.i("@@@@", mItemResult.toString());
    }

    /**
     * Re-initialises the RFID reader when one exists. It also reloads Config.ApiVersion from the
     * preferences, which gives 0 when the key is missing.
     */
    @Override
    protected void onResume() {
        if (mRfid != null) {
            Rfid.bInit = false;
            mRfid.operation_init();
        }
        if (sp != null) {
            Config.ApiVersion = sp.getInt("ApiVersion", 0);
        }
        super.onResume();
    }

    /**
     * 显示toast对话框，表示手机正在连接硬件
     */
    private void showCustomDialog() {
        // Shows the animated connection dialog. myReceiver changes its text as scanner status
        // arrives, and dismisses it once a code is read.
        dialog = new Dialog(this, R.style.load_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_blueconnection);
        dialog_textview = (TextView) dialog.findViewById(R.id.tv);
        ImageView ivLoadingBg = (ImageView) dialog.findViewById(R.id.img);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingBg.getBackground();
        animationDrawable.start();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Sets the begin (1) or end (0) time locally first, then asks the server. A non-empty server
     * value replaces the local one; an empty value or a failure keeps a local time.
     */
    private void getServerTime(final int IsBeginTime) {
        if (IsBeginTime == 1) {
            mBeginTime = getNowDate() + getNowTimeWithSecond();
        } else {
            mEndTime = getNowDate() + getNowTimeWithSecond();
        }
        GetServerTimeAsync async = new GetServerTimeAsync(getApplicationContext());
        async.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object arg) {
                if (IsBeginTime == 1) {
                    mBeginTime = (String) arg;
                    if (TextUtils.isEmpty(mBeginTime)) {
                        mBeginTime = getNowDate() + getNowTimeWithSecond();
                    }
                } else {
                    mEndTime = (String) arg;
                    if (TextUtils.isEmpty(mEndTime)) {
                        mEndTime = getNowDate() + getNowTimeWithSecond();
                    }

                    // On the end path, both success and failure set both times on
                    // inspectionContent and call saveToServer. inspectionContent must therefore
                    // already have been built by saveInspectionContent.
                    inspectionContent.setBeginTime(mBeginTime);
                    inspectionContent.setEndTime(mEndTime);

                    saveToServer(inspectionContent);
                }
            }
        });
        async.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object arg) {
                if (IsBeginTime == 1) {
                    mBeginTime = getNowDate() + getNowTimeWithSecond();
                } else {
                    mEndTime = getNowDate() + getNowTimeWithSecond();

                    inspectionContent.setBeginTime(mBeginTime);
                    inspectionContent.setEndTime(mEndTime);

                    saveToServer(inspectionContent);
                }

            }
        });
        async.execute();
    }

    /**
     * 去获取当前二维码相关数据
     */
    private void getDataByBarcode(String code) {
        // Looks up a scanned code on the server. A ScanEntity with business type 0 goes to handler
        // as message 200, and any other type sends its code as 201. An empty or unreadable reply
        // sends 201 without a code, and a failed request sends HANDLER_CODE_ERROR.
        GetScanInfoAsync getScanInfoAsync = new GetScanInfoAsync(InspectionPointItemActivity.this, code, 0);
        getScanInfoAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                if (arg != null) {
                    String result = arg.toString();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            ScanEntity scanEntity = XmlHelper.deScanEntitySerialize(result);
                            Message message = handler.obtainMessage();
                            if (scanEntity.getBusinessType() == 0) {
                                message.obj = scanEntity;
                                message.what = 200; // 二维码绑定成功，并且数据正确
                            } else {
                                message.obj = scanEntity.getScanCode();
                                message.what = 201;
                            }

                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(201);
                        }
                    } else {
                        handler.sendEmptyMessage(201);
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
        getScanInfoAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object arg) {
                handler.sendEmptyMessage(HANDLER_CODE_ERROR);
            }
        });
        getScanInfoAsync.execute();
    }

    /**
     * Created on the thread that builds the activity. It runs the async tasks' follow-up UI work
     * there, keyed by msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure text from a submit or a claim. The message is shown, mIsLost is cleared
                // and the loading bar is hidden.
                case 0:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    if (mIsLost) {
                        mIsLost = false;
                    }
                    hideLoadingBar();
                    break;
                case 502:
                    alert("认领成功");
                    finish();
                    break;
                // The server submit succeeded. The content row is updated and a lost remark
                // cleared. Scan mode then deletes the local content and closes; route mode
                // advances in the same way as the offline save.
                case 1:
                    InspectionDb inspectionDb = new InspectionDb();
                    inspectionDb.updateInspectionContent(inspectionContent, mIsLost);
                    if (mIsLost) {
                        mRemark.setText("");
                        mIsLost = false;
                    }
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    hideLoadingBar();
                    // Deleting by bill, type, show number and equipment removes the local row that
                    // initPointInfo1 read the checked state from.
                    if (scanEntity != null) {
                        inspectionDb.deleteInspectionContent(billID, mPointTypeID, mShowNo, mEquipID);
                        finish();
                    } else {
                        if (mIsStop) {
                            finish();
                        } else {
                            clearData();
                            Log.e("Handler", "保存服务器成功");
                            if (currentItemID == listItemID) {
                                currentItemID++;
                            }
                            preListItemID = listItemID;
                            listItemID++;
                            mShowNo = inspectionDb.getPointShowNo(billID, listItemID, mShowNo);
                            DatabaseManager.getInstance().closeDatabase();
                            if (currentItemID > mLastItemID) {
                                inspectionCompleted();
                            } else {
                                gotoNextPoint();
                            }
                        }
                    }
                    break;
                case 2:
                    mRfid.operation_init();
                    break;
                case 3:
                    hideLoadingBar();
                    break;
                // Code types 1 and 2 open DeviceInfoActivity with the whole entity; any other type
                // shows a toast saying there is no device information.
                case 200:
                    hideLoadingBar();
                    final ScanEntity entity = (ScanEntity) msg.obj;
                    int codeType = entity.getCodeType();//0 其它 1 设备 2节点
                    if (codeType == 1 || codeType == 2) {
                        Intent intent = new Intent(InspectionPointItemActivity.this, DeviceInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ScanEntity", entity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(InspectionPointItemActivity.this, "没有设备信息");
                    }
                    break;
                // Opens DeviceInfoActivity by code. msg.obj is null when the lookup had no usable
                // reply.
                case 201:
                    hideLoadingBar();
                    String scanCode = (String) msg.obj;
                    Intent intent2 = new Intent(mContext, DeviceInfoActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ScanCode", scanCode);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    break;
                case HANDLER_CODE_ERROR:
                    hideLoadingBar();
                    ToastUtils.showShort(InspectionPointItemActivity.this, "未找到相关数据");
                    break;
                case 500:
                    hideLoadingBar();
                    ToastUtils.showShort(InspectionPointItemActivity.this, "数据有问题，请稍后再试");
                    break;
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                case INSPECTIONTIME:
                    inspectionTime = (String) msg.obj;
                    break;
                case HANDLER_CODE_LOCATION_ERROR:
                    hideLoadingBar();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts at -1, so no real route position matches it before the first skip or save.
     */
    private int preListItemID = -1;

    /**
     * 定位倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(8000, 2000) {
        // The countdown runs for 8000 ms and ticks every 2000 ms, and the first tick comes right
        // away. While a fix is pending and the baiduMapUse/UseWeiZhiMap flags point to
        // getCurrentPosWithWz, each tick requests a position again.
        @Override
        public void onTick(long millisUntilFinished) {
            if (isLocation && (!CommonUtils.baiduMapUse || CommonUtils.UseWeiZhiMap)) {
                getCurrentPosWithWz((longitude, latitude, address) -> {
                    Log.d("维智地图定位：", latitude + "," + longitude + "," + address);
                    if (!TextUtils.isEmpty(address)) {
                        CommonHelper.LocationStr = address;
                    }
                    handleLocation(latitude, longitude);
                });
            }
        }

        // If no fix has arrived by the end, the loading bar is closed and a retry alert is shown.
        @Override
        public void onFinish() {
            if (isLocation) {
                hideLoadingBar();
                alert("定位失败，请重试！");
            }
        }
    };

    /**
     * Handles three broadcasts: a Bluetooth scan result, the Bluetooth scanner's status, and
     * network changes.
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_SMARTSHELL_DEVICE_DATA.equals(action)) {
                int kind = intent.getIntExtra("kind", 0);
                if (kind == 1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String udata = intent.getStringExtra("smartshell_data");
                    // The payload carries a "barcode:" prefix, which is removed before the code
                    // goes into the field. performCompletion is then called on the field.
                    String str = udata.replace("barcode:", "");
                    mAutoScanCode.setText(str);
                    mAutoScanCode.performCompletion();
                } else if (kind == 2) {
                    intent.getStringExtra("smartshell_data");
                } else if (kind == 3) {
                    intent.getStringExtra("smartshell_data");
                } else {
                    intent.getStringExtra("smartshell_data");
                }
            }

            if (ACTION_SMARTSHELL_DEVICE_ACK.equals(action)) {
                int ack = intent.getIntExtra("ack", 0);
                // An ack of 1000 sets the shoot_ma text. 1001 shows link_err in the dialog and as
                // a toast, and any other value shows err the same way.
                if (ack == 1000) {
                    dialog_textview.setText(getString(R.string.shoot_ma));
                } else if (ack == 1001) {
                    dialog_textview.setText(getString(R.string.link_err));
                    Toast.makeText(mContext, getString(R.string.link_err), Toast.LENGTH_LONG).show();
                } else {
                    dialog_textview.setText(getString(R.string.err));
                    Toast.makeText(mContext, getString(R.string.err), Toast.LENGTH_LONG).show();
                }
            }
            // When "IsNonetLogin" is set and a network is active, CommonHelper.AutoLogin runs.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                SharedPreferences sp = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
                boolean IsNonetLogin = sp.getBoolean("IsNonetLogin", false);
                if (IsNonetLogin) {
                    if (CommonHelper.getActiveNetwork(context) != null) {
                        CommonHelper.AutoLogin(context, 0, false);
                    }
                }
            }
        }
    };

    /**
     * 触摸布局使软键盘隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch down outside the focused EditText hides the keyboard and clears focus. The
            // event is still passed on, so taps work as usual.
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
                // 可以失去焦点,不想修改焦点可以注释掉
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Returns true when v is an EditText and the touch lies outside its window bounds.
        // Example: a field at (100, 400) sized 300 by 80 spans x 100 to 400 and y 400 to 480, so a
        // touch at (50, 420) is outside.
        if (v == null) {
            return false;
        }
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev
                    .getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    /**
     * Decodes a QR code from an image file. The bitmap is compressed, turned into bytes for a
     * PlanarYUVLuminanceSource, and tried first with HybridBinarizer, then with
     * GlobalHistogramBinarizer. It returns null when both fail. The hints ask for UTF-8 text,
     * TRY_HARDER and QR codes only.
     */
    public static Result handleQRCodeFormBitmap(String mCurrentPhotoPath) {
        Bitmap tempBitmap = null;
        tempBitmap = BitmapUtil.compressImageFromFile(mCurrentPhotoPath);
        Result result = null;
        //HINT提示字符串编码
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
                DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        //优化精度
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        //扫描范围
        hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
        QRCodeReader reader = new QRCodeReader();
        //HybridBinarizer
        byte[] data = BitmapUtil.bitampToByteArray(tempBitmap);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, tempBitmap.getWidth(), tempBitmap.getHeight(), 0, 0,
                tempBitmap.getWidth(), tempBitmap.getHeight());
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        try {
            result = reader.decode(bitmap1, hints);
        } catch (Exception e) {
            e.printStackTrace();
            BinaryBitmap bitmap2 = new BinaryBitmap(new GlobalHistogramBinarizer(source));
            try {
                result = reader.decode(bitmap2, hints);
            } catch (Exception er) {
                er.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Handles the results of screens this activity starts. The first switch covers attachment
     * sources that returned RESULT_OK. The if-chain after it handles item photos, doodled photos,
     * code lookups and OCR. The last block takes inspection scans, which arrive as RESULT_CANCELED
     * with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A camera photo goes to the doodle screen with watermark data. From API version
                // 41200 this is a WaterInspecBill. Before that it is a location string, or the
                // current time when the coordinates read zero or are empty.
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    String now = CommonHelper.getCurrentTime();
                    Intent intent = new Intent();
                    if (Config.ApiVersion >= 41200) {
                        try {
                            intent = new Intent(mContext, ImageTuyaInspecActivity.class);
                            intent.putExtra("WatermarkBill", getWaterBill());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        intent = new Intent(mContext, ImageTuyaActivity.class);
                        String location = CommonHelper.getCoordinate(mContext);
                        //经纬度为0：0的判断
                        if (("经度:0" + "纬度:0").equals(location) || ("").equals(location)) {
                            //获取时分秒
                            intent.putExtra("location", now);
                        } else {
                            intent.putExtra("location", location);
                        }
                    }
                    intent.putExtra("path", theLarge);
                    intent.putExtra("position", 0);
                    intent.putExtra("isWatermark", true);
                    try {
                        startActivityForResult(intent, IMAGE_TUYA);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the launch throws, the same intent is started with request code 2410,
                        // which is handled like IMAGE_TUYA below.
                        startActivityForResult(intent, 2410);
                    }
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP:
                    intent = new Intent(mContext, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(this, data));
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
                // A picked file is compressed first when it is a video, and otherwise added to the
                // attachment view directly.
                case REQUEST_CODE_GETIMAGE_FILE:
                    if (data == null) {
                        return;
                    }
                    try {
                        String url = getUriString(this, data);
                        if (url != null && !url.equals("")) {
                            if (AccessoryUtils.isVideoFile(url)) {
                                AccessoryUtils.compressVideoByUrl(url, av_checkwork);
                            } else {
                                av_checkwork.updateAccessoryView(url);
                            }
                        }
                    } catch (Exception e) {
                        alert("读取文件失败");
                    }
                    break;
                case REQUEST_CODE_VIDEO_CAPTURE:
                    if (data != null) {
                        Uri cutUri = data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(cutUri, av_checkwork, false);
                    }
                    break;
                default:
                    break;
            }
        }

        // Request code 1 returns an item's photo list and its row position, and that list replaces
        // the item's attachments.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            List<Accessory> accList = (List<Accessory>) data.getSerializableExtra("accList");
            int position = data.getIntExtra("Position", 0);
            mInspectionPointItemsAdapter.mSource.get(position).setAccList(accList);
            mInspectionPointItemsAdapter.notifyDataSetChanged();
        } else if (requestCode == IMAGE_TUYA || requestCode == 2410) {
            if (data == null) {
                return;
            }
            ArrayList<String> picPathList = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (picPathList != null && picPathList.size() > 0) {
                av_checkwork.updateAccessoryView(picPathList);
                handler.postDelayed(runnable, 200);
            }

            String photoUrl = data.getStringExtra("url");
            if (photoUrl != null && !photoUrl.equals("")) {
                av_checkwork.updateAccessoryView(photoUrl);
                handler.postDelayed(runnable, 200);
            }
        } else if (requestCode == REQUEST_CODE_SCAN) {//三维码扫描
            if (data != null) {
                Bundle mBundle = data.getExtras();
                if (mBundle != null) {
                    String qrscancode = mBundle.getString("bar_code");
                    if (!qrscancode.contains("ScanSelOpenDoor")) {
                        loading(this, "加载中");
                        getDataByBarcode(qrscancode);
                    }
                }
            } else {
                ToastUtils.showShort(this, "扫描失败");
            }
            return;
        } else if (requestCode == REQUEST_PICTURE_RECOGNIZE) {
            if (data != null) {
                Uri pictureRecognizeUri = data.getParcelableExtra("return_picture");
                Uri originPictureRecognizeUri = data.getParcelableExtra("return_origin_picture");

                if (originPictureRecognizeUri != null && CommonUtils.ScanBillImageOcrPhoto) {
                    List<Accessory> accList = mInspectionPointItemsAdapter
                            .mSource.get(curOperatePosition).getAccList();
                    //保存原图 有水印
                    Accessory accessory = WatermarkUtils.handleInspectionItemWatermark(this,
                            originPictureRecognizeUri,
                            getWaterBill(),
                            accList,
                            curOperatePosition);
                    if (accessory != null) {
                        if (accList == null) {
                            accList = new ArrayList<>();
                        }
                        accList.add(accessory);
                        mInspectionPointItemsAdapter.mSource.get(curOperatePosition).setAccList(accList);
                        mInspectionPointItemsAdapter.notifyDataSetChanged();
                    }
                }

                //前面调用handleInspectionItemWatermark已经保存过加水印原图 此处转Base64后删除文件
                String path = pictureRecognizeUri.getPath();
                // The cropped image is encoded to Base64 and its file deleted. The recognizer then
                // runs with the decimal count of the row's current value.
                String imageBase64 = UndertakeCheckUtil.encodeFileToBase64(path);
                boolean delete = new File(path).delete();
                Log.d("图片识别-删除文件", String.valueOf(delete));
                asyncImageOcr.execute(imageBase64, String.valueOf(getDecimalPlaces()));
            }
            return;
        }

        // Inspection scan result from CaptureActivity. The code goes into the field, and in
        // watermark mode the code photo URL is attached to the task.
        if (resultCode == RESULT_CANCELED && data != null) {
            Bundle mBundle = data.getExtras();
            if (mBundle != null) {
                String qrscancode = mBundle.getString("bar_code");
                tv_diInfo.setVisibility(View.GONE);

                // A leading U+FEFF byte-order mark is removed, so it cannot break the match with
                // mScanCode.
                if (qrscancode.charAt(0) == '\ufeff') {
                    qrscancode = qrscancode.substring(1);
                }
                mAutoScanCode.setText(qrscancode);
                mAutoScanCode.performCompletion();
                // The begin time is set only on the first scan of a point: locally when offline,
                // from the server when online.
                if (TextUtils.isEmpty(mBeginTime)) {
                    if (isUnderLine) {
                        mBeginTime = getNowDate() + getNowTimeWithSecond();
                    } else {
                        getServerTime(1);
                    }
                }
                // 对应水印二维码拍照
                if (CommonUtils.IsOpenPollingPhotograph) {
                    String URL = mBundle.getString("Url");
                    if (!TextUtils.isEmpty(URL)) {
                        av_checkwork.updateAccessoryViewCode(URL);
                    }
                }

                Log.d("巡检详情-节点扫描码(设备ID)", String.valueOf(mScanCode));
                // A mismatch shows an alert and puts focus on the field. A match on an equipment
                // point shows the device info link that was hidden above.
                if (!qrscancode.equals(mScanCode)) {
                    alert("条码不匹配，请重新扫描");
                    mAutoScanCode.requestFocus();
                } else {
                    if (mPointTypeID == 0) {
                        tv_diInfo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    int top3 = 0;

    /**
     * Scrolls the page so the top of the attachment view is at the top. It is posted with a 200 ms
     * delay after photos are added.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                // 获取需要滚动的view 在view树的top位置
                top3 = av_checkwork.getTop();
                $(ScrollView.class, R.id.sViewInspection).smoothScrollTo(0, top3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Submit success. Posts message 1 with the success text, sets the static IsSubmint flags on
     * InspectionScanBillsListCycleActivity and EquipmentCycleActivity, broadcasts
     * "EquipmentScanBillComplete", and clears the task attachments.
     */
    private MyEventListener okListenerSource = new MyEventListener() {
        @Override
        public void doEvent(Object source, Object arg) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = "提交成功";
            handler.sendMessage(message);
            InspectionScanBillsListCycleActivity.IsSubmintInspectionScanBill = true;
            EquipmentCycleActivity.IsSubmintInspectionCycle = true;
            Intent intent = new Intent();
            intent.setAction("EquipmentScanBillComplete");
            sendBroadcast(intent);
            accessories.clear();
            try {
                av_checkwork.bind(accessories);
                av_checkwork.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Submit failure: the text of the error object goes to handler as message 0.
     */
    private MyEventListener failedListenerSource = new MyEventListener() {
        @Override
        public void doEvent(Object source, Object arg) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = arg.toString();
            handler.sendMessage(message);
        }
    };
    private MyEventListener myListener = new MyEventListener() {

        @Override
        public void doEvent(Object arg0, Object arg1) {
            if (arg1 != null) {
                String listviewPosition = arg1.toString();
                String[] result = listviewPosition.split(",");
                int pos = Integer.parseInt(result[0]);
                int intPostition = Integer.parseInt(result[1]);
                //新增高度
                View viewnew = mInspectionPointItemsAdapter.getView(pos, null, mListView);
                viewnew.measure(0, 0);//通知系统测量尺寸
                int heightnew = viewnew.getMeasuredHeight();//测量后获取高度
                ViewGroup.LayoutParams layoutParamsnew = mListView.getLayoutParams();
                layoutParamsnew.height = layoutParamsnew.height - 50 + intPostition + heightnew;
                mListView.setLayoutParams(layoutParamsnew);
            }
        }

    };

}
