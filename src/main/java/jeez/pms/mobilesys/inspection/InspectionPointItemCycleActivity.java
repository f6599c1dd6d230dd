/*
 * Lets a user record inspection results for periodic bills, grouped by area point or by equipment
 * and filtered by cycle type, then store them in the local InspectionDb (offline mode) or upload
 * them through InspectionAsync (online mode). onCreate runs setFeature to read the offline flag,
 * then initView to wire the widgets, then initEquipmentBill to read the intent extras. Those
 * extras send the screen down one of two paths: a single scanned point (scanEntity,
 * initPointInfo1) or a bill list (BillPeriodTypeList, initPointInfo). findPointItem rebuilds
 * AllpvmList from the database, and handler message 4 turns it into a fresh adapter. Save paths
 * check the item rows, then write to the database or fetch server time before uploading. The
 * handler and listener fields carry async results back onto the UI.
 */
package jeez.pms.mobilesys.inspection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mitevia.common.widget.toast.ToastUtils;
import com.smartshell.bluetooth.SmartshellBt;
import java.util.ArrayList;
import java.util.List;
import jeez.pms.adapter.InspectionPointItemsCycleAdapter;
import jeez.pms.asynctask.recognize.AsyncImageOcr;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.InspectionTypeEnum;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.PointViewModel;
import jeez.pms.bean.ScanEntity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.slipbutton.SlipButton1;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.Toast;
import com.google.Zxing.CaptureActivity;
import com.residemenu.main.lib.Utils;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import android.graphics.drawable.Drawable;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import jeez.pms.adapter.AutoCompleteInspectionScanCode;
import jeez.pms.bean.InspectionFactory;
import jeez.pms.bean.InspectionItem;
import jeez.pms.common.PhotoDb;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.view.CommonDialog;
import android.graphics.Color;
import android.util.TypedValue;
import androidx.core.content.ContextCompat;
import jeez.pms.slipbutton.OnChangedListener;
import android.media.AudioManager;
import android.net.Uri;
import jeez.pms.asynctask.InspectionAsync;
import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.InspectionContentResult;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.mobilesys.PhotoActivity;
import jeez.pms.utils.AppUtils;
import java.util.Iterator;
import jeez.pms.bean.Point;
import jeez.pms.bean.EQ;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.InspectionViewHodler;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.mobilesys.dispatch.DispatchTypeActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import com.google.Zxing.camera.PlanarYUVLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.EnumMap;
import java.util.Map;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.asynctask.inspection.GetServerTimeAsync;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.mobilesys.tuya.BitmapUtil;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.utils.watermark.WatermarkUtils;

public class InspectionPointItemCycleActivity extends MapBaseActivity {

    /**
     * Broadcast action names with the same values as the literal strings that onCreate registers
     * and myReceiver compares; those places use the literals, so changing these constants alone
     * changes nothing.
     */
    private static final String ACTION_SMARTSHELL_DEVICE_ACK = "com.smartshell.device.ack";
    private static final String ACTION_SMARTSHELL_DEVICE_DATA = "action.broadcast.smartshell.data";

    private Context mContext;

    /**
     * Created lazily by initRfid. Handler message 2 initialises it, onResume re-initialises it
     * when it exists, and onDestroy closes it; onRfidResult receives its reads.
     */
    private Rfid mRfid;
    //扫码保存为全局变量
    private String mScanCode = "";
    /**
     * Begin and end times travel on each saved or uploaded content as getNowDate() +
     * getNowTimeWithSecond() or a server time string. Both are reset to empty when a node is
     * loaded, and getServerTime fills them.
     */
    private String mBeginTime = "";
    private String mEndTime = "";

    private ImageButton mButtonBack;
    private LinearLayout mLineMap;
    private TextView mLineName;
    private AccessoryView av_checkwork;

    private AutoCompleteTextView mAutoScanCode;
    private ImageButton mImageButtonScanCode;
    private Button mButtonSave;
    private Button mButtonLost;
    private Button mButtonPhoto;
    private Button mButtonDispatch;

    private Button bt_location;

    private TextBox mName;
    private TextBox mTime;
    private TextBox mPointAddress;
    private TextBox mPointName;
    private TextBox mPointSeq;
    private TextBox tvLineName;

    private RadioGroup rg_qualified;
    private RadioButton all_qualified;
    private RadioButton none_qualified;
    private EditText mRemark;

    private MyListView mListView;
    private LinearLayout mLayoutll;

    /**
     * pointName and pointScanCode come from the current PointViewModel in initPointInfo and are
     * written to the instance state bundle.
     */
    private String pointName;
    private String pointScanCode;
    private String remarkFromLine;
    /**
     * Filled from handler message INSPECTIONTIME, which av_checkwork can post because it is bound
     * to this handler in initView.
     */
    private String inspectionTime; //巡检时间
private RelativeLayout rl_slip_button;
    /**
     * 1 means the node or bill is already inspected. loadPointItems passes it to the adapter and
     * disables the qualified radio group when it is 1. Read-only scan bills force it to 1.
     */
    private int isChecked;

    /**
     * Offline flag, persisted under the "Inspect" key of sp. When true, saves go to InspectionDb
     * and the bottom button reads save; when false, saves go to the server and the button reads
     * submit.
     */
    private boolean isUnderLine; // 是否为在线巡检
    /**
     * Read from the EXTRA_UNUSUAL extra. When true, the dispatch, submit, single-item save and
     * locate actions stop with an alert, and initPointInfo reads the point through getPoint2
     * instead of getPoint1.
     */
    private boolean unusual; // 巡检是否异常
    /**
     * The bill used for database lookups. initEquipmentBill sets it from the first period entry or
     * from the scan entity, and findPointItem overwrites it with the first listed row's bill, or 0
     * when the list is empty.
     */
    private int billID; // 开单ID
    private int UserID; // 开单人ID
    private int mEquipID; // 设备ID
    /**
     * Route sequence number of the current node. Together with billID, mEquipID and mPointTypeID
     * it keys the InspectionDb queries.
     */
    private int mShowNo = 0; // 巡检点顺序号
    // 巡检点信息
    private PointViewModel mPointViewModel;
    // 巡检点ID
    private int mPointID;
    // 巡检类型ID
    private int mPointTypeID;
    // 用于传递路线顺序号
    private int pointShowNo;
    // 首检项
    private int mFirstItemID;
    // 尾检项
    private int mLastItemID;
    //当前巡检项
    private int listItemID;
    //当前巡检项id
    private int currentItemID;
    //当前操作的列表位置
    private int curOperatePosition;
    //节点巡检类型
    private InspectionTypeEnum mPointType;
    //巡检内容
    private InspectionContent inspectionContent;
/**
 * Offline/online toggle. Its OnChanged listener in initView writes isUnderLine and the "Inspect"
 * preference.
 */
private SlipButton1 slipButton;
    // 巡检结果
    private List<ContentValue> mItemResult;

    private boolean mIsLost;
    private boolean mIsStop;
    private boolean hasRemark;

    /**
     * 0 lists area point items and 1 lists equipment items. findPointItem branches on it; bt_QY
     * and bt_Equip switch it.
     */
    private int QY_Equip_type = 0;
    /**
     * Cycle filter compared with BillPeriodType.getPeriodType(). The tabs t1, t2 and t3 set it to
     * "1", "2" and "3".
     */
    private String QY_Cycle_type = "1";

    private TextView tView;
    private TextView titlestring;
    private boolean isPreItem = false;
    private boolean isLostFromLine = false;
    private int BillListposition =0;
    /**
     * Set from function authority 750 in getAuthorityManager. When true, the save paths require
     * attachments on the results they check.
     */
    private boolean MustPhoto = false;
    /**
     * Set when moving on to the next node. initPointInfo uses it to skip nodes whose stored
     * content is already checked.
     */
    private boolean isNext = false;
    /**
     * True while a location request is pending. countDownTimer ticks act only while it is true,
     * and handleLocation clears it.
     */
    private boolean isLocation = false;
    public static final String TAG_EDITTEXT_PICTURE_RECOGNIZE = "picture_recognize";
    private AsyncImageOcr asyncImageOcr;
    /**
     * Read from the "isFromScanBills" extra. The success listeners copy it into locals and do not
     * use it further.
     */
    private boolean isFromScanBills = false;
    /**
     * Bills shown on this screen. A bill is removed once its results are saved or submitted, so
     * the next findPointItem stops listing it. initEquipmentBill reads element 0, so the extra
     * must hold at least one entry.
     */
    private List<BillPeriodType> BillPeriodTypeList = new ArrayList<>();
    /**
     * Marks a location started automatically from initView, so that handleLocation can cancel the
     * timer. mIsManualClickLocate marks a tap on bt_location and prevents that cancel.
     */
    private boolean mIsAccLocation = false;
    private boolean mIsManualClickLocate = false;// 是否手动点击定位按钮

private LinearLayout layoutllsubmint;
    TextView t1, t2, t3;
    TextView tv_Saoyisao_equip;
    TextView tv_status_bill;
    TextView tv_xunjianname;

    /**
     * Path of the last camera photo, delivered through handler message THE_LARGE and passed to the
     * doodle activity after REQUEST_CODE_GETIMAGE_BYCAMERA returns.
     */
    private String theLarge = "";
    /**
     * Bill-level attachments shown by av_checkwork. convertContentToModelView attaches this same
     * list to every uploaded model, savePhoto stores it under the saved content id, and it is
     * cleared after a save.
     */
    private List<Accessory> accessories = new ArrayList<>();

    /**
     * Private handler codes: 401 only hides the loading bar after a failed location; 501 reports a
     * failed scan lookup.
     */
    private static final int HANDLER_CODE_LOCATION_ERROR = 401;
    private static final int HANDLER_CODE_ERROR = 501;
    /**
     * Screen width in pixels, captured in onCreate before initView uses it to size tView.
     */
    private int width;

    TextView bt_Equip, bt_QY;

private TextView tv_edit;
private TextView tv_diInfo;
    /**
     * Read from the "IsScanBillReadOnly" extra. When true, it blocks submitting, editing and
     * locating, and hides the scan controls.
     */
    private boolean IsScanBillReadOnly;
    //预存巡检时间
    private String savedDate;

    private static final int Select_PHOTO = 10; // 【相册选择模式】
/**
 * Static preferences shared by every instance. setFeature assigns it, and it holds "Inspect",
 * "isSaveCamera", "NeedScanTaskLocation" and "ApiVersion".
 */
public static SharedPreferences sp;

    /**
     * Bluetooth scanner session, created on the first scan tap when Utils.checkBlueToothFor
     * returns an address. Scanned codes arrive as broadcasts handled by myReceiver; onDestroy ends
     * the session with ExitJob.
     */
    private SmartshellBt smartshellbtobj;
    /**
     * Created by initRfid and used by onRfidResult to play a tone on result codes 4 and 5.
     */
    private ToneGenerator mToneGenerator;
    /**
     * When non-null, the screen works on one scanned point: initPointInfo1, setContentItems and
     * getInspectionContent1 read from it. When null, the bill path uses mEquipmentBill and
     * mPointViewModel.
     */
    private ScanEntity scanEntity;
    /**
     * Bluetooth connection dialog. showCustomDialog builds it, myReceiver dismisses it when a
     * barcode arrives, and dialog_textview shows the device ack state.
     */
    private Dialog dialog;
    private TextView dialog_textview;
    private static final int INSPECTION_REQUEST = 2;

    /**
     * Main-thread dispatcher for async results. The upload listeners, the scan lookup, initRfid,
     * findPointItem and av_checkwork post to it by message code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Upload failure, posted by failedListenerSource with the error text as obj. It
                // shows the text, clears the lost-node flag and hides the loading bar.
                case 0:
                    if (msg.obj != null)
                        alert(msg.obj.toString());
                    if (mIsLost) {
                        mIsLost = false;
                    }
                    hideLoadingBar();
                    break;
                // Single-content submit success, posted by okListenerSource.
                case 1://巡检结果提交成功
                    hideLoadingBar();
                    // For a content of type 1, the matching bill entry is dropped from
                    // BillPeriodTypeList; any other type deletes the point row for that bill and
                    // equipment from the local database. The break stops at the first match.
                    if (inspectionContent.getType() == 1) {
                        if (BillPeriodTypeList != null && BillPeriodTypeList.size() > 0) {
                            for (int i = 0; i < BillPeriodTypeList.size(); i++) {
                                if (BillPeriodTypeList.get(i).getScanBillId() == inspectionContent.getBillID()) {
                                    BillPeriodTypeList.remove(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        InspectionDb inspectionDb = new InspectionDb(mContext);
                        inspectionDb
                                .deletePoint(String.valueOf(inspectionContent.getBillID()), String.valueOf(inspectionContent.getEquipID()));
                        DatabaseManager.getInstance().closeDatabase();
                    }

                    alert("提交成功");
                    // Reloads the list with the same equipment/cycle filters so submitted rows
                    // disappear.
                    findPointItem(QY_Equip_type, QY_Cycle_type);
                    break;
                // Scan lookup result of business type 0. Code types 1 and 2 open
                // DeviceInfoActivity with the whole entity; other code types only show a toast.
                case 200:
                    hideLoadingBar();
                    ScanEntity scanEntity = (ScanEntity) msg.obj;
                    int codeType = scanEntity.getCodeType();
                    if (codeType == 1 || codeType == 2) {
                        Intent intent = new Intent(mContext, DeviceInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ScanEntity", scanEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(InspectionPointItemCycleActivity.this, "没有设备信息");
                    }
                    break;
                // Scan lookup result for other business types, and also the fallback for empty or
                // unparseable replies. In the fallback the message is sent empty, so obj is null
                // and the ScanCode extra is null.
                case 201:
                    hideLoadingBar();
                    String scanCode = (String) msg.obj;
                    Intent intent2 = new Intent(mContext, DeviceInfoActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ScanCode", scanCode);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    break;
                case 500:
                    hideLoadingBar();
                    ToastUtils.showShort(InspectionPointItemCycleActivity.this, "数据有问题，请稍后再试");
                    break;
                case HANDLER_CODE_ERROR:
                    hideLoadingBar();
                    ToastUtils.showShort(InspectionPointItemCycleActivity.this, "未找到相关数据");
                    break;
                case HANDLER_CODE_LOCATION_ERROR:
                    hideLoadingBar();
                    break;
                case 3:
                    hideLoadingBar();
                    break;
                // Posted by findPointItem 100 ms after the list is rebuilt. The loading bar is
                // hidden after 20 ms per row (50 rows gives 1000 ms) while loadPointItems builds a
                // new adapter over AllpvmList.
                case 4:
                    handler.sendEmptyMessageDelayed(3, AllpvmList.size() * 20);
                    loadPointItems(AllpvmList,isChecked);
                    break;
                // Posted by initRfid 500 ms after the reader is created, so operation_init runs on
                // the UI thread after construction.
                case 2:
                    mRfid.operation_init();
                    break;
                // THE_LARGE and INSPECTIONTIME messages come through the handler bound to
                // av_checkwork and only store their String payload.
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                case INSPECTIONTIME:
                    inspectionTime = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Location timeout of 8 s with a tick every 2 s. Each tick while isLocation is true requests a
     * WeiZhi position when that map is selected. handleLocation clears isLocation, so later ticks
     * do nothing and onFinish reports failure only if no fix arrived.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(8000, 2000) {
        @Override
        public void onTick(long arg0) {
            if (isLocation) {
                if (!CommonUtils.baiduMapUse || CommonUtils.UseWeiZhiMap) {
                    // The callback's second argument is passed as handleLocation's first
                    // parameter. location() passes its callback arguments in the same positional
                    // order, so both callers map coordinates identically.
                    getCurrentPosWithWz((latitude, longitude, address) -> {
                        Log.d("维智地图定位：", longitude + "," + latitude + "," + address);
                        if (!TextUtils.isEmpty(address)) {
                            CommonHelper.LocationStr = address;
                        }
                        handleLocation(longitude, latitude);
                    });
                }
            }
        }

        // Runs when the 8 s expire, unless handleLocation's automatic path or onDestroy cancelled
        // the timer first.
        @Override
        public void onFinish() {
            if (isLocation) {
                hideLoadingBar();
                alert("定位失败，请重试！");
            }
        }

    };

    /** 扫描 **/
    public static final int REQUEST_CODE_SCAN = 1001;
    /**
     * RESULTCODE and Finish_Inspection_Task are result values; Finish_Inspection_Task shares 1001
     * with the request code REQUEST_CODE_SCAN, but the two are used in different roles.
     */
    public static final int RESULTCODE = 1;
    public static final int Finish_Inspection_Task = 1001;
/** 图片识别OCR **/
public static final int REQUEST_PICTURE_RECOGNIZE = 1002;

    /**
     * listItemID before the last advance. initPointInfo compares the two to detect that advancing
     * wrapped back onto the same node.
     */
    private int preListItemID = -1;
    private InspectionPointItemsCycleAdapter mInspectionPointItemsAdapter;
    /**
     * Rows for the current filters, filled by findPointItem and shown by handler message 4.
     */
    List<PointItemViewModel> AllpvmList = new ArrayList<>();
    /**
     * Bill passed in the "EquipmentBill" extra on the bill path. It supplies scan point name,
     * period, line id, scan code and points, and it is null on the scan path.
     */
    private EquipmentBill mEquipmentBill;
    //全合格与不合格
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Pushes the chosen radio to every adapter row: 1 for all qualified, 0 for none.
        // changeQualifiedStatus detaches this listener while it sets the radio from the adapter,
        // so the update does not echo back to the rows.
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

    // 选中联想项后校验条码是否与巡检点匹配
    private AdapterView.OnItemClickListener autoItenClickListener = new AdapterView.OnItemClickListener() {
        // Hides the keyboard, then compares the picked suggestion with the expected mScanCode. A
        // mismatch recolors the text with framework color resource 17170455 and alerts; a match
        // restores the dark color and clears the error.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            if (!mAutoScanCode.getText().toString().equals(mScanCode)) {
                mAutoScanCode.setTextColor(getResources().getColor(17170455));
                alert("条码不匹配");
            } else {
                mAutoScanCode.setTextColor(getResources().getColor(android.R.color.background_dark));
                mAutoScanCode.setError(null);
            }
        }
    };
 // 是否填写备注


	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		// One click handler for dispatch, save-all, attachments, back, skip, scan, line map and
		// locate, chosen by view id.
		@Override
		public void onClick(final View v) {
			int id = v.getId();
			// Dispatch needs a network, online mode and a normal task, checked in that order,
			// before dispatch() builds the work order.
			if (id == R.id.btnDispatch) {
				if (!CommonHelper.isConnectNet(mContext)) {
					alert("没有连接到网络,请检查网络设置");
					return;
				}
				if (isUnderLine) { // 离线状态不能提交派工单
					alert("离线状态下不能提交派工单");
					return;
				}
				if (unusual) { // 不能派工
					if (EquipmentHistoryListActivity.IsEquipmentHistory || IsScanBillReadOnly) {
						alert("巡检记录查看，不能派工");
					} else {
						alert("异常巡检任务，不能派工");
					}

					return;
				}
				dispatch(); // 点击派单
			} else if (id == R.id.btnInspectionSaveCy) {
				// 上传所有
				if (TextUtils.isEmpty(mRemark.getText().toString().trim())) { // 判断是否填写备注
					// hasRemark is computed before the read-only check. validate and
					// saveInspectionContent later read it to relax the barcode rule when a remark
					// exists.
					hasRemark = false;
				} else {
					hasRemark = true;
				}
				if (IsScanBillReadOnly) { // 只能查看
					alert("只能查看，不能提交");
					return;
				}
				if (unusual) { // 不能提交
					if (EquipmentHistoryListActivity.IsEquipmentHistory || IsScanBillReadOnly) {
						alert("巡检记录查看，不能提交");
					} else {
						alert("异常巡检任务，不能提交");
					}

					return;
				}
				saveall(); // 点击全部提交

			} else if (id == R.id.btnInspectionPhoto) {
				// 添加附件
				av_checkwork.showdialogAddAcc(handler);
			} else if (id == R.id.bt_back) {
				setResult(RESULT_OK);
				finish();
			} else if (id == R.id.btnInspectionLost) {
				// Skips the current node: inputs are cleared, isNext is set and listItemID moves
				// on. initPointInfo wraps past mLastItemID back to mFirstItemID and skips nodes
				// already checked.
				clearData();// 清除界面上的数据
				isNext = true;
				preListItemID = listItemID;
				listItemID++;
				initPointInfo();
			} else if (id == R.id.ibtn_insScanCode) {
				// A non-null address means a paired Bluetooth scanner. The first tap creates and
				// connects a SmartshellBt; later taps only reset the dialog text. Otherwise the
				// camera scanner opens.
				String address=Utils.checkBlueToothFor();
				if (address != null) { // 扫码枪的点击
					showCustomDialog();
					if (smartshellbtobj==null) {
						smartshellbtobj = new SmartshellBt(InspectionPointItemCycleActivity.this);
						smartshellbtobj.SetSmartlink(true);
						smartshellbtobj.DoJob(address);
					}else {
						dialog_textview.setText(getString(R.string.shoot_ma));
					}
				} else {
					// The camera opens only when CommonHelper.isFastClick() returns true.
					if (CommonHelper.isFastClick()) {
						Intent openCameraIntent = new Intent();
						openCameraIntent.setClass(mContext, CaptureActivity.class);
						// With polling photography on, the capture screen also gets watermark
						// lines (coordinates, time, staff, department, organisation, node name)
						// and the expected code.
						if (CommonUtils.IsOpenPollingPhotograph) {
							ArrayList<String> WaterStrings = new ArrayList<>();
							WaterStrings.add(CommonHelper.getCoordinate(InspectionPointItemCycleActivity.this.mContext)); // 添加位置信息
							WaterStrings.add("时间：" + CommonHelper.getCurrentTime()); // 添加时间
							WaterStrings.add("职员：" + SelfInfo.Name);
							WaterStrings.add("部门：" + SelfInfo.DeptName);
							WaterStrings.add("组织机构：" + SelfInfo.OrgName);
							WaterStrings.add("节点：" + InspectionPointItemCycleActivity.this.mPointName.getText().toString());
							openCameraIntent.putExtra("WaterStrings", WaterStrings);
							openCameraIntent.putExtra("OpenPollingPhotograph", true);
							openCameraIntent.putExtra("mScanCode", mScanCode);
						}
						// The scanner returns its bar_code in the result extras. The block at the
						// end of onActivityResult that handles RESULT_CANCELED reads it, fills the
						// scan field and checks it against mScanCode.
						startActivityForResult(openCameraIntent, 2);
					}
				}
			} else if (id == R.id.ll_lineMap) { // 线路图
				openLineMap();
			} else if (id == R.id.bt_location) { // 定位
				// The manual flag is set before the unusual check, so even a rejected tap stops a
				// later automatic fix from cancelling the timer in handleLocation.
				mIsManualClickLocate = true;
				if (unusual) { // 不能定位
					if (EquipmentHistoryListActivity.IsEquipmentHistory) {// 巡检记录查看，不能定位
						alert("巡检记录查看，不能定位");
					} else {
						if (IsScanBillReadOnly) {// 扫巡检单查看，不能定位
							alert("当前只能查看，不能定位");
						} else {
							alert("异常巡检任务，不能定位");
						}
					}
					return;
				}
				// Location permission is requested with a tip dialog. When it is granted,
				// location() runs only if CommonHelper.openGPS returns false. A denial does
				// nothing.
				PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo("巡检功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "巡检功能需要位置权限，没有授权将无法使用。");
				PermissionsUtil.requestPermission(InspectionPointItemCycleActivity.this, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permission) {
						if (!CommonHelper.openGPS(mContext)) {
							location();
						}
					}

					@Override
					public void permissionDenied(String[] permission) {

					}
				}, JeezPermission.locationPermissions, true, tip);
			}
		}
	};

	/**
	 * Reader callback: result code 0 puts the tag data into the scan field; codes 4 and 5 play
	 * tone 43 if the tone generator exists. Other codes are ignored.
	 */
	private Rfid.OnRfidResult onRfidResult = new Rfid.OnRfidResult() {
		@Override
		public void onResult(int code, String data) {
			if (code == 0)
				mAutoScanCode.setText(data);
			if (code == 4 || code == 5)
				if (mToneGenerator != null)
					mToneGenerator.startTone(43);
		}
	};


	/**
	 * Setup order matters. Preferences are read first, then views are bound, then the receiver is
	 * registered and the intent extras are read, because initEquipmentBill writes into views that
	 * initView creates.
	 */
	@SuppressWarnings("deprecation") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inspection_point_cycleitem);
		CommonHelper.initSystemBar(this);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		// 获取当前屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;


		// The logged-in user id. findPointItem uses it to list offline tasks.
		UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
		// Sync and the other inherited helpers (loading, alert, getNowDate) are defined in
		// MapBaseActivity.
		super.Sync(mContext, InspectionPointItemCycleActivity.this, 2);
		setFeature();
		// 定位前重置经纬度
		CommonHelper.Commlatitude = 0;
		CommonHelper.Commlongitude = 0;
		// The loading bar is shown during setup; message 3 hides it after 7 s whether or not
		// loading finished.
		loading(mContext, "正在初始化信息");
		handler.sendEmptyMessageDelayed(3, 7000L);
		// initView reads IsScanBillReadOnly and isFromScanBills from the extras and creates every
		// widget; initEquipmentBill below depends on both.
		initView();
		// Listens for scanner data, scanner acks and connectivity changes; onDestroy unregisters
		// the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.broadcast.smartshell.data");
		filter.addAction("com.smartshell.device.ack");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// From Android 13 (TIRAMISU) a receiver must declare whether it is exported; here it is
		// registered as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myReceiver, filter);
		}
		// Chooses the scan-entity path or the bill path from the extras and loads the first node
		// or list.
		initEquipmentBill(); // 初始化扫单

		// 初始化权限
		if (Config.ApiVersion >= 40902 && !IsScanBillReadOnly) { // 历史巡检记录查看--不可修改
			// Only for server API version 40902 or later and when not read-only; sets MustPhoto
			// asynchronously.
			getAuthorityManager();
		}
	}



	/**
	 * Stores the node identity and header texts so a recreated activity can redraw the header.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("mShowNo", mShowNo);
		outState.putInt("mEquipID", mEquipID);
		outState.putInt("mPointTypeID", mPointTypeID);
		outState.putString("pointName", pointName);
		outState.putString("pointScanCode", pointScanCode);
		outState.putInt("mPointID", mPointID);
		outState.putString("mPointAddress", mPointAddress.getText().toString());
		outState.putString("mPointSeq", mPointSeq.getText().toString());
		outState.putString("mTime", mTime.getText().toString());
		outState.putString("mName", mName.getText().toString());
		outState.putString("mAutoScanCode", mAutoScanCode.getText().toString());
		super.onSaveInstanceState(outState);
	}


	/**
	 * Restores the header texts. A sequence of "0" is shown blank, the same as on first load.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mShowNo = savedInstanceState.getInt("mShowNo");
		mPointSeq.setText(savedInstanceState.getString("mPointSeq"));
		if (mPointSeq.getText().toString().equals("0"))
			mPointSeq.setText("");
		pointName = savedInstanceState.getString("pointName");
		mPointName.setText(pointName);
		// The scan code comes from mPointViewModel when it is set, otherwise from the saved
		// "pointScanCode" entry.
		pointScanCode = mPointViewModel != null ? mPointViewModel.getScanCode() : savedInstanceState.getString("pointScanCode");
		mAutoScanCode.setText(savedInstanceState.getString("mAutoScanCode"));
		mPointAddress.setText(savedInstanceState.getString("mPointAddress"));
		mTime.setText(savedInstanceState.getString("mTime"));
		mName.setText(savedInstanceState.getString("mName"));
		super.onRestoreInstanceState(savedInstanceState);
	}


	/**
	 * Bulk-submit success, registered by saveToServerAll. It sets the static refresh flags on the
	 * list screens, removes every submitted bill from BillPeriodTypeList, then reloads the current
	 * filter.
	 */
	private MyEventListener okListenerSourceAllSave = new MyEventListener() {
		@Override
		public void doEvent(final Object source, final Object value) {
			boolean isFromScanBills = InspectionPointItemCycleActivity.this.isFromScanBills;
			// Static flags that the scan-bill list and cycle screens read to know a submission
			// happened.
			InspectionScanBillsListCycleActivity.IsSubmintInspectionScanBill = true;
			EquipmentCycleActivity.IsSubmintInspectionCycle = true;
			for (InspectionContent content : SavecontentsList) {
				// 删除已提交过的巡检单
				if (BillPeriodTypeList != null && BillPeriodTypeList.size() > 0) {
					for (int i = 0; i < BillPeriodTypeList.size(); i++) {
						BillPeriodType mBillPeriodType = BillPeriodTypeList.get(i);
						if (mBillPeriodType.getScanBillId() == content.getBillID()) {
							BillPeriodTypeList.remove(i);
						}
					}
				}
			}
			hideLoadingBar();
			alert("提交成功");
			findPointItem(QY_Equip_type, QY_Cycle_type); // 提交成功自动更换下巡检点
		}
	};


	/**
	 * Single-content submit success, registered by saveToServer. Message 1 updates the list on the
	 * UI thread, the EquipmentScanBillComplete broadcast notifies other screens, and the
	 * bill-level attachments are cleared.
	 */
	private MyEventListener okListenerSource = new MyEventListener() {
		@Override
		public void doEvent(final Object source, final Object value) {
			InspectionScanBillsListCycleActivity.IsSubmintInspectionScanBill = true;
			EquipmentCycleActivity.IsSubmintInspectionCycle = true;
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = "提交成功";
			handler.sendMessage(msg);
			boolean isFromScanBills = InspectionPointItemCycleActivity.this.isFromScanBills;
			Intent intent = new Intent();
			intent.setAction("EquipmentScanBillComplete");
			sendBroadcast(intent);
			// Clears and hides the bill attachments so the next content does not carry the same
			// photos.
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
	 * Upload failure from either upload path; the error text goes to handler message 0.
	 */
	private MyEventListener failedListenerSource = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object value) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = value.toString();
			handler.sendMessage(msg);
		}
	};


	/**
	 * Top offset of the attachment view, recorded by runnable before scrolling.
	 */
	int top3 = 0;

	/**
	 * Scrolls the page to the attachment view. onActivityResult posts it 200 ms after new images
	 * are added so the view has its new layout.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				top3 = av_checkwork.getTop();
				ScrollView scrollView = $(ScrollView.class, R.id.sViewInspection);
				scrollView.smoothScrollTo(0, top3);
			} catch (Exception e) {
			}

		}
	};


	/**
	 * Reset to 0 in saveall and not read elsewhere in this class.
	 */
	private int Num = 0;

	/**
	 * Rows saveall selects with isLastModel, one per equipment or point group; each becomes one
	 * InspectionContent.
	 */
	List<PointItemViewModel> SavepvmList = new ArrayList<PointItemViewModel>();

	/**
	 * Contents built by saveallByItemToServer and sent by getServerTime with type 1 through
	 * saveToServerAll.
	 */
	List<InspectionContent> SavecontentsList = new ArrayList<InspectionContent>();


	/**
	 * Grows the list when a row expands. value is "position,extraHeight", e.g. "2,120": row 2 is
	 * measured and the new height is old height - 50 + 120 + measured row height.
	 */
	private MyEventListener myListener = new MyEventListener() {// 动态修改ListView高度

		@Override
		public void doEvent(Object source, Object value) {
			if (value != null) {
				String strs[] = value.toString().split(",");
				int parseInt = Integer.parseInt(strs[0]);
				int parseInt2 = Integer.parseInt(strs[1]);
				final View item = mInspectionPointItemsAdapter.getView(parseInt, null, mListView);
				item.measure(0, 0);
				int totalHeight = item.getMeasuredHeight();
				ViewGroup.LayoutParams params = mListView.getLayoutParams();
				params.height = params.height - 50 + parseInt2 + totalHeight;
				mListView.setLayoutParams(params);
			}
		}
	};


	/**
	 * Handles Bluetooth scanner data and acks, and re-runs auto login when connectivity changes.
	 */
	private final BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// kind 1 is a barcode: the dialog closes, the "barcode:" prefix is stripped
			// ("barcode:A12" becomes "A12") and performCompletion runs the matching suggestion.
			// Other kinds are read and not used.
			if ("action.broadcast.smartshell.data".equals(action)) {
				int kind = intent.getIntExtra("kind", 0);
				String text = null;
				if (kind == 1) {
					if (dialog != null) {
						dialog.dismiss();
					}
					text = intent.getStringExtra("smartshell_data");
					text = text.replace("barcode:", "");
					mAutoScanCode.setText(text);
					mAutoScanCode.performCompletion();
				} else if (kind == 2) {
					text = intent.getStringExtra("smartshell_data");
				} else if (kind == 3) {
					text = intent.getStringExtra("smartshell_data");
				} else {
					text = intent.getStringExtra("smartshell_data");
				}
			}

			// Ack 1000 switches the dialog text to shoot_ma; 1001 shows link_err; any other ack
			// shows err as text and toast.
			if ("com.smartshell.device.ack".equals(action)) {
				int ack = intent.getIntExtra("ack", 0);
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
			// While the app is in no-network login (IsNonetLogin), a returning network triggers
			// CommonHelper.AutoLogin.
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				SharedPreferences Shared = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
				if (Shared.getBoolean("IsNonetLogin", false) == true) {// 判断网络是否在登陆中
					if (CommonHelper.getActiveNetwork(context) != null) {
						CommonHelper.AutoLogin(context, 0, false);
					}
				}
			}
		}
	};


	/**
	 * Billlongitude and Billlatitude are written only by handleLocation. initLoctionButton treats
	 * (0,0) or (MIN_VALUE,MIN_VALUE) as not located, and getInspectionContentCy copies them into
	 * each bill content.
	 */
	private double Billlongitude = 0.0;


	private double Billlatitude = 0.0;


	/**
	 * Asks the server for function authority 750. Success stores the answer in MustPhoto; failure
	 * leaves it unchanged.
	 */
	private void getAuthorityManager() {
		AuthorityManager.getFunctionAuthority(750, new AuthorityManager.OnGetAuthorityCode() {
			@Override
			public void onSuccess(boolean isAuthority) {
				MustPhoto = isAuthority;
			}

			@Override
			public void onFail(String s) {

			}
		});
	}

	/**
	 * Reads the intent extras. Without "ScanEntity" it takes the bill path (EquipmentBill, item
	 * ids, period list); with it, it takes the single scanned point path. Empty or missing extras
	 * leave the screen unloaded.
	 */
	private void initEquipmentBill() {
		Bundle extras = getIntent().getExtras();
		if (extras!=null&& !extras.isEmpty()) {
			// A scanEntity of null selects the bill path below.
			scanEntity = (ScanEntity) extras.getSerializable("ScanEntity");
			if (scanEntity == null) {

				mEquipmentBill = (EquipmentBill) extras.getSerializable("EquipmentBill");
				currentItemID = extras.getInt("currentItemID");
				listItemID = extras.getInt("listItemID");
				billID = extras.getInt("billID");
				pointShowNo = extras.getInt("pointShowNo");
				isChecked = extras.getInt("isChecked");//是否已巡检
				mLastItemID = extras.getInt("LastItemID");
				mFirstItemID = extras.getInt("FirstItemID");
				mIsStop = extras.getBoolean("isStop");
				unusual = extras.getBoolean("EXTRA_UNUSUAL");
				// The period list drives findPointItem, and billID is taken from its first entry.
				BillPeriodTypeList = (List<BillPeriodType>) extras.getSerializable("PeriodTypeList");
				billID = BillPeriodTypeList.get(0).getScanBillId();
				mShowNo=pointShowNo;

				// The submit area is hidden for already-checked bills and for unusual tasks.
				if (isChecked==1) {
					mLayoutll.setVisibility(View.GONE);
				}else {
					mLayoutll.setVisibility(View.VISIBLE);
				}
				if (unusual) {
					mLayoutll.setVisibility(View.GONE);
				}

				// History viewing shows the stored attachments without an add button.
				if (EquipmentHistoryListActivity.IsEquipmentHistory){
					List<Accessory> list = (List<Accessory>) extras.getSerializable("AccList");
					if (list != null && list.size() != 0) {
						accessories.addAll(list);
						av_checkwork.setVisibility(View.VISIBLE);
						av_checkwork.setAddBtnVisible(false);
						try {
							av_checkwork.bind(accessories);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

				// Loads the result options before initPointInfo, because loadPointItems hands
				// mItemResult to the adapter.
				getItemResult();
				initPointInfo();
			} else {

				// Scan path: the scan shortcut and info link start hidden; read-only mode keeps
				// the submit area hidden and reads the unusual flag.
				tv_edit.setVisibility(View.GONE);
				tv_diInfo.setVisibility(View.GONE);
				if (scanEntity.getType()==0) {
					tv_diInfo.setText("设备信息");
				}
				if (IsScanBillReadOnly) {
					mLayoutll.setVisibility(View.GONE);
					if (extras!=null&& !extras.isEmpty()) {
						unusual = extras.getBoolean("EXTRA_UNUSUAL");
					}
					tv_diInfo.setVisibility(View.GONE);
				}
				
				// Bill id, sequence, equipment and point type all come from the scanned entity; a
				// blank sequence becomes 0.
				billID = scanEntity.getScanBillID();

				// A non-numeric show number would throw here.
				if (!TextUtils.isEmpty(scanEntity.getShowNum())) {
					mShowNo =Integer.parseInt(scanEntity.getShowNum());
				}else {
					mShowNo=0;
				}
				mEquipID = scanEntity.getEquipID();
				mPointTypeID = scanEntity.getType();
				
				//扫码巡检默认使用非离线巡检
				isUnderLine = false;
				// Scanning always forces online mode, persists it, disables and hides the toggle,
				// and sets the save button text to match.
				slipButton.setChecked(isUnderLine);
				// Writes the forced online state to the shared "Inspect" key, which later launches
				// read through setFeature.
				sp.edit().putBoolean("Inspect", isUnderLine).commit();
				slipButton.setEnabled(false);
				setSaveButtonStateCy(mContext, mButtonSave, isUnderLine);
				rl_slip_button.setVisibility(View.GONE);
				
				//禁用扫码输入
				mAutoScanCode.setEnabled(false);
				// Scan entry and node skipping are disabled because the node is fixed by the
				// scanned entity.
				mImageButtonScanCode.setEnabled(false);
				mButtonLost.setVisibility(View.GONE);
				
				// Expected code that the validation paths compare the scan field with.
				mScanCode = scanEntity.getScanCode();
				initPointInfo1();
			}

			// Redraws the locate button from the current Bill coordinates, which are still zero at
			// this point unless a fix already arrived.
			initLoctionButton();

			if (IsScanBillReadOnly) {
				slipButton.setEnabled(false);
				rg_qualified.setEnabled(false);
				all_qualified.setEnabled(false);
				none_qualified.setEnabled(false);
				bt_location.setEnabled(false);
			}
		}
	}


	/**
	 * An unset location (0,0 or both MIN_VALUE) gives an enabled "locate" button; any other value
	 * gives a disabled "located" button.
	 */
	private void initLoctionButton() {
			if ((Billlongitude == 0 && Billlatitude==0) ||
					(Billlongitude == Double.MIN_VALUE && Billlatitude == Double.MIN_VALUE)) {
				bt_location.setBackgroundResource(R.drawable.location_bg_seletor);
				bt_location.setText("定位");
				bt_location.setTextColor(mContext.getResources().getColor(R.color.bluemenu));
				bt_location.setEnabled(true);
			} else {
				bt_location.setBackgroundResource(R.drawable.shape_gray_stroke);
				bt_location.setText("已定位");
				bt_location.setTextColor(mContext.getResources().getColor(R.color.tgray));
				bt_location.setEnabled(false);
			}

		// Read-only mode grays the button whatever its located state; initView already disabled
		// it.
		if (IsScanBillReadOnly) {
			bt_location.setBackgroundResource(R.drawable.shape_gray_stroke);
			bt_location.setTextColor(mContext.getResources().getColor(R.color.tgray));
		}
	}


	/**
	 * Prompt to rescan the device or area code. The right button opens the scanner with request
	 * code 2, the same as the scan button. Read-only screens return before showing it.
	 */
	protected void ScanCodedialog() {
		if (IsScanBillReadOnly) {
			return;
		}
		// The dialog can be dismissed by touching outside or pressing back.
		CommonDialog commonDialog = new CommonDialog(this,
				"请重新扫描设备或区域二维码", "取消", "扫码") {

			@Override
			public void onBtnRightClick() {
				if (CommonHelper.isFastClick()) {
					Intent intent = new Intent();
					intent.setClass(InspectionPointItemCycleActivity.this.mContext, CaptureActivity.class);
					if (CommonUtils.IsOpenPollingPhotograph) {
						ArrayList<String> list = new ArrayList<>();
						list.add(CommonHelper.getCoordinate(InspectionPointItemCycleActivity.this.mContext));
						list.add("时间：" + CommonHelper.getCurrentTime());
						list.add("职员：" + SelfInfo.Name);
						list.add("部门：" + SelfInfo.DeptName);
						list.add("组织机构：" + SelfInfo.OrgName);
						list.add("节点：" + mPointName.getText().toString());
						intent.putExtra("WaterStrings", list);
						intent.putExtra("OpenPollingPhotograph", true);
						intent.putExtra("mScanCode", mScanCode);
					}
					startActivityForResult(intent, 2);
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
	 * Scan path node setup: the header is filled from scanEntity, the check state is read from the
	 * database, and items come from the database or, failing that, from the entity.
	 */
	private void initPointInfo1() {
		mBeginTime = "";
		mEndTime = "";
		
		
		mPointID = scanEntity.getPointID();
		mLineName.setText(scanEntity.getLineName());
		tvLineName.setText(scanEntity.getLineName());
		mPointSeq.setText(scanEntity.getShowNum());
			if (mPointSeq.getText().toString().equals("0")) {
				mPointSeq.setText("");
		}
		mPointName.setText(scanEntity.getPointName());
		
		mPointAddress.setText(scanEntity.getAddress());
		mTime.setText(scanEntity.getScanTime());
		// Point type 0 is equipment and shows the equipment name; anything else is an area and
		// shows the point name.
		if (mPointTypeID == 0) {
			mName.setText(scanEntity.getEquipName());
			mPointType = InspectionTypeEnum.EQUIP;
			tv_diInfo.setText("设备信息");
		} else {
			mName.setText(scanEntity.getPointName());
			tv_diInfo.setText("基本信息");
			mPointType = InspectionTypeEnum.AREA;
		}


		mAutoScanCode.setText(scanEntity.getScanCode());
		
		// Starts the begin time: local time now, replaced by server time if the request succeeds.
		getServerTime(1, 0);

		// With polling photography on, the prefilled code is cleared and a rescan is requested, so
		// the user must scan the physical code.
		if (CommonUtils.IsOpenPollingPhotograph && !IsScanBillReadOnly) {
			mAutoScanCode.setText("");
			mImageButtonScanCode.setEnabled(true);
			// 扫描节点二维码-- 弹框确认
			ScanCodedialog();
		}

		// Check state is read from the local record of this bill, type, sequence and equipment;
		// read-only forces 1 after the read.
		isChecked = new InspectionDb().getIsChecked(billID, mPointTypeID, mShowNo, mEquipID);
		DatabaseManager.getInstance().closeDatabase();
		if (IsScanBillReadOnly) {
			isChecked = 1;
		}

		// Locally stored items for this node. When none exist, setContentItems builds rows from
		// the items carried in scanEntity.
		List<PointItemViewModel> pvmList = new InspectionFactory(mContext).GetItems(mPointType).GetItems(billID, mEquipID, mShowNo, mIsStop);
		Log.i("zhangjie", billID + "," + mEquipID + "," + mShowNo + "," + mIsStop + "," + mPointType);
		if (pvmList != null && pvmList.size() > 0) {
			Log.i("zhangjie", "pvmList.size() = " + pvmList.size());
			
			// The remark is taken from the first row and shown only for checked nodes.
			String mpRemark = pvmList.get(0).getRemark();
			
			//已巡检节点显示备注和照片
			if (isChecked==1) {
				if (mpRemark!=null) {
					mRemark.setText(""+mpRemark);
				}

				InspectionDb idb = new InspectionDb();
				// savedDate keeps the stored inspection date so getInspectionContent1 can reuse it
				// when the last attachment has no time.
				savedDate = idb.getInspectionDate(billID, mPointTypeID, mShowNo, mEquipID);
				List<Accessory> list = idb.getPhotos(idb.getInspectionContentId(billID, mPointTypeID, mShowNo, mEquipID));
				DatabaseManager.getInstance().closeDatabase();
				accessories.clear();
				if (list!=null && list.size()!=0) {
					accessories.addAll(list);
					av_checkwork.setVisibility(View.VISIBLE);
					av_checkwork.setAddBtnVisible(false);
					try {
						av_checkwork.bind(accessories);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					av_checkwork.setVisibility(View.GONE);
				}
			}

			loadPointItems(pvmList, isChecked);
		} else {
			setContentItems();
		}

	}


	/**
	 * Converts the scanned entity's items into rows. Equipment points (type 0) skip stopped items;
	 * area points keep all. An empty result alerts and closes the screen, and any exception only
	 * alerts.
	 */
	private void setContentItems() {
		try {
			List<PointItemViewModel> pvmList = new ArrayList<>();
			//将扫码巡检的项目添加
			List<InspectionItem> inspectionItems = scanEntity.getItems().getList();
			if (inspectionItems!=null && inspectionItems.size()>0) {
				for (InspectionItem  pointItem : inspectionItems) {
					if (scanEntity.getType() == 0) {
						if (!pointItem.getIsStop()) {
							PointItemViewModel PointItemT = new PointItemViewModel();
							PointItemT.setItemID(pointItem.getItemID());
							PointItemT.setType(pointItem.getType());
							PointItemT.setName(pointItem.getName());
							PointItemT.setIsM(pointItem.getIsM());
							PointItemT.setRV(pointItem.getRV());
							PointItemT.setRecordNum(pointItem.getRecordNum());
							pvmList.add(PointItemT);
						}
					}else {
						PointItemViewModel PointItemT = new PointItemViewModel();
						PointItemT.setItemID(pointItem.getItemID());
						PointItemT.setType(pointItem.getType());
						PointItemT.setName(pointItem.getName());
						PointItemT.setIsM(pointItem.getIsM());
						PointItemT.setRV(pointItem.getRV());
						PointItemT.setRecordNum(pointItem.getRecordNum());
						pvmList.add(PointItemT);
					}
				}
			}
			
			Log.i("size2", String.valueOf(pvmList.size()));

         
			if (pvmList.size() > 0) {

				loadPointItems(pvmList, isChecked);

			} else {
				alert("没有找到巡检项目");
				finish();
			}
		} catch (Exception e) {
			alert("初始化节点项目失败,失败信息：" + e.toString());
		}
	}


	/**
	 * Bill path node setup for listItemID. It wraps the index, reloads the list, reads the stored
	 * content, optionally skips checked nodes, and then fills the header from the point view
	 * model. The database is closed at the end on every path.
	 */
	private void initPointInfo() {
		try {
			mBeginTime = "";
			mEndTime = "";
			// Wraps past the last node: with first 1 and last 5, listItemID 6 becomes 1.
			if (listItemID>mLastItemID) {
				listItemID = mFirstItemID;
			}

			// 获取节点信息
			InspectionDb idb = new InspectionDb();
			// Every node load resets the filters to area items and cycle "1"; findPointItem shows
			// the rows about 100 ms later through message 4.
			QY_Equip_type=0;
			QY_Cycle_type="1";

			getServerTime(1, 0);
			findPointItem(QY_Equip_type, QY_Cycle_type);

			tv_xunjianname.setText(mEquipmentBill.getScanPointName());
			tv_status_bill.setText(mEquipmentBill.getScanPeriod());

			// Stored content for this bill and node. A missing record leaves the header unchanged.
			InspectionContent content = idb.getInspectionContentByBillID(billID, listItemID);
			if (content !=null ) {
				isChecked = content.getIsChecked();
			// When advancing, a checked node is skipped. currentItemID, the furthest node reached,
			// moves forward with it, and passing mLastItemID ends the line through
			// inspectionCompleted.
			if (isNext && isChecked==1) {
				isNext=false;
				if (currentItemID == listItemID) {
					currentItemID++;
					if (currentItemID > mLastItemID) {
						inspectionCompleted();
						DatabaseManager.getInstance().closeDatabase();
						return;
					}
				}
				listItemID++;
				// gotoNextPoint calls back into initPointInfo, so consecutive checked nodes are
				// skipped recursively until an unchecked one is found or the line completes.
				gotoNextPoint();
			}else {
				// Equal ids mean the skip wrapped onto the node it left. With first = last = 3,
				// skipping sets preListItemID 3 and listItemID 4, which wraps to 3, so the
				// last-node alert shows.
				if (preListItemID==listItemID) {
					alert("已到当前线路的最后一个未巡检节点");
				}
				isNext=false;
				mShowNo = content.getShowNo();
				mEquipID   = content.getEquipID();
				mPointTypeID = content.getType();
				// Stopped-item mode always reads the point as type 0.
				if (mIsStop) {
					mPointTypeID = 0;
				}
				
				Log.e("EquipmentActivity","billID ="+billID+"；mShowNo ="+mShowNo+"；mEquipID ="+mEquipID+"；mPointTypeID ="+mPointTypeID);

				// Unusual tasks read the point through getPoint2, normal ones through getPoint1;
				// the method and its callers require a non-null result before filling the header.
				if (unusual) {
					mPointViewModel = idb.getPoint2(billID,mShowNo,mEquipID,mPointTypeID);
				}else {
					mPointViewModel = idb.getPoint1(billID,mShowNo,mEquipID,mPointTypeID);
				}

				if (mPointViewModel != null) {
					mLineName.setText(mPointViewModel.getLineName());
					tvLineName.setText(mPointViewModel.getLineName());
					PhotoDb pdb = new PhotoDb();
					// When a line map image is cached for the bill's line, its path becomes
					// mLineName's tag, which openLineMap opens, and an icon is drawn beside the
					// name.
					String lineMapFileName = pdb.getFileName(mEquipmentBill.getLineID(), 8);
					if (!TextUtils.isEmpty(lineMapFileName)) {
						mLineName.setTag(CommonHelper.getJeezCahce() + File.separator + lineMapFileName);

							Drawable drawable = getResources().getDrawable(R.drawable.linemapicon);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

							mLineName.setCompoundDrawables(null,null,drawable,null);
							mLineName.setCompoundDrawablePadding(10);

					}

					// getShowNo returns a String; it must be numeric for this parse.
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
					}else {
						tv_diInfo.setText("基本信息");
					}
					initAutoComplete();


					if (mPointTypeID == 0) {
						mPointType = InspectionTypeEnum.EQUIP;
					} else {
						mPointType = InspectionTypeEnum.AREA;
					}

					mPointID = mPointViewModel.getPointID();
					// Start time is parsed as dash-separated first, then slash-separated; a second
					// failure goes to the outer catch. Only hours and minutes are shown.
					String st = mPointViewModel.getST();
					SimpleDateFormat  sft =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date;
					try {
						date = sft .parse(st);
					} catch (ParseException e) {
						sft = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						date = sft .parse(st);
					}
					
					mTime.setText(CommonHelper.doubleFormat(date.getHours()) + ":" + CommonHelper.doubleFormat(date.getMinutes()));
					// EX 1 marks the target as abnormal in the name line.
					if (content.getEX()==1) {
						mName.setText(content.getGoalName() + "(异常)");
					}else {
						mName.setText(content.getGoalName());
					}

					// Only the furthest-reached node updates the stored show number for the bill.
					if (currentItemID == listItemID) {
						idb.updateShowNoByBillID(billID,mShowNo,mEquipID, mPointTypeID);
					}
					// Loads the expected scan code and the item rows for the node just resolved.
					getScanCode();

					initLoctionButton();
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			alert("初始化节点失败，失败信息" + e.toString(), true);
		}
		// Closes the shared database after the success, skip and error paths; the completion
		// branch closes it before returning.
		DatabaseManager.getInstance().closeDatabase();
	}


	/**
	 * 线路巡检完成
	 */
	private void inspectionCompleted() {
		// Offline mode only closes with RESULT_OK. Online mode closes the same way if offline
		// contents are still pending; otherwise it deletes the bill, broadcasts
		// finish_inspection_task, opens the line list and returns Finish_Inspection_Task.
		alert("此线路巡检完成");
		if (isUnderLine) {// 离线巡检,此处只退出即可
			setResult(RESULT_OK);
		} else {// 非线下巡检,巡检完成退出时需删除此线路信息,并启动线路巡检页
			InspectionDb idb = new InspectionDb();
			// Pending offline contents keep the bill data so they can still be submitted.
			if (idb.hasUnsubmitInspectionContent(billID)) {// 此线路还有未提交的离线巡检单
				alert("此线路有未提交的离线巡检单,请提交");
				setResult(RESULT_OK);
			} else {
				deleteInspectionBillInfos();
				Intent broadcast = new Intent("finish_inspection_task");
				sendBroadcast(broadcast);
				Intent intent = new Intent();
				// Server API 41108 or later returns to EquipmentCycleActivity, clearing activities
				// above it; older servers open EquipmentBillActivity.
				if (Config.ApiVersion >= 41108) {
					intent = new Intent(this, EquipmentCycleActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else {
					intent = new Intent(this,EquipmentBillActivity.class);
				}
				startActivity(intent);
				// Finish_Inspection_Task tells the caller the line was finished and its data
				// deleted, unlike RESULT_OK.
				setResult(Finish_Inspection_Task);
			}
		}
		// Every path closes this screen after setting its result.
		finish();
	}


	/**
	 * Suggestions for the scan field come from AutoCompleteInspectionScanCode using the current
	 * point type, so this must run after mPointTypeID is set.
	 */
	private void initAutoComplete() {
		AutoCompleteInspectionScanCode Ascan = new AutoCompleteInspectionScanCode(mContext, 0, null, "ScanCode", 0, mPointTypeID);
		mAutoScanCode.setAdapter(Ascan);
	}


	/**
	 * Loads the static preferences and the last offline/online choice before initView configures
	 * the toggle.
	 */
	private void setFeature() {
		// The preferences object is static and shared with other users of
		// this class.
		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
		isUnderLine = sp.getBoolean("Inspect", false);
	}


    private void initView() {
        //获取启动intent参数
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            // Extras are read before any widget so the read-only state can shape the widgets
            // below.
            IsScanBillReadOnly = bundle.getBoolean("IsScanBillReadOnly", false);
            isFromScanBills = bundle.getBoolean("isFromScanBills", false);
            if (IsScanBillReadOnly) {
                isChecked = 1;
            }
        }
        // $ is the inherited typed findViewById. av_checkwork gets this activity and handler so
        // its photo and time results return through handler messages.
        av_checkwork = $(AccessoryView.class, R.id.av_checkwork);
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
            av_checkwork.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens device info for the code currently in the scan field; needs a network.
        tv_diInfo = $(TextView.class, R.id.tv_diInfo);
        tv_diInfo.setCompoundDrawables(null, null, null, null);
        tv_diInfo.setText("基本信息");
        tv_diInfo.setVisibility(View.GONE);
        tv_diInfo.setTextColor(getResources().getColor(R.color.jz_blue_2486D9));
        tv_diInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonHelper.isConnectNet(mContext)) {
                    alert("没有连接到网络,请检查网络设置");
                    return;
                }
                Intent intent = new Intent(mContext,
                        DeviceInfoActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("ScanCode", mAutoScanCode.getText()
                        .toString());
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        // Scan shortcut that starts hidden. Its scan result goes to the REQUEST_CODE_SCAN lookup,
        // not to the node's scan field.
        tv_edit = $(TextView.class, R.id.tv_edit);
        tv_edit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_saoyisao), null, null, null);
        tv_edit.setVisibility(View.GONE);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only when CommonHelper.isFastClick() returns true. Request
                // code REQUEST_CODE_SCAN is shared with tv_Saoyisao_equip, so one result handler
                // serves both.
                if (CommonHelper.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(InspectionPointItemCycleActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
            }
        });
        mLayoutll = $(LinearLayout.class, R.id.layoutll);
        layoutllsubmint = $(LinearLayout.class, R.id.layoutllsubmint);

        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("巡检任务");
        mLineName = $(TextView.class, R.id.tvLineName);
        tvLineName = $(TextBox.class, R.id.tvLineNa);

        mPointSeq = $(TextBox.class, R.id.tvSeq);
        mPointName = $(TextBox.class, R.id.tvPointName);
        mPointAddress = $(TextBox.class, R.id.tvPointAddress);
        mName = $(TextBox.class, R.id.tvName);
        mTime = $(TextBox.class, R.id.tvInspectionTime);
        mAutoScanCode = $(AutoCompleteTextView.class, R.id.autoEquip);
        // Manual typing is disabled; the field is filled by scans, RFID, the Bluetooth scanner or
        // stored data.
        mAutoScanCode.setEnabled(false);
        mRemark = $(EditText.class, R.id.etInspectionRemark);

        mButtonDispatch = $(Button.class, R.id.btnDispatch);

        mListView = $(MyListView.class, R.id.lvInspectionItems);


        mButtonSave = $(Button.class, R.id.btnInspectionSaveCy);
        mButtonPhoto = $(Button.class, R.id.btnInspectionPhoto);
        mButtonBack = $(ImageButton.class, R.id.bt_back);

        mButtonBack.setImageResource(R.drawable.imageback);
        mButtonBack.setBackgroundResource(R.drawable.btn_back_bg);
        mButtonLost = $(Button.class, R.id.btnInspectionLost);
        mLineMap = $(LinearLayout.class, R.id.ll_lineMap);
        mImageButtonScanCode = $(ImageButton.class, R.id.ibtn_insScanCode);


        mButtonDispatch.setOnClickListener(buttonClickListener);
        mButtonSave.setOnClickListener(buttonClickListener);
        mButtonPhoto.setOnClickListener(buttonClickListener);
        mButtonBack.setOnClickListener(buttonClickListener);
        mButtonLost.setOnClickListener(buttonClickListener);
        mImageButtonScanCode.setOnClickListener(buttonClickListener);
        mAutoScanCode.setTextColor(Color.BLACK);

        // Suggestions appear after one typed character.
        mAutoScanCode.setThreshold(1);
        mAutoScanCode.setOnItemClickListener(autoItenClickListener);
        mLineMap.setOnClickListener(buttonClickListener);

        // Leaving the field runs the same match check as picking a suggestion.
        mAutoScanCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { // 用户高亮离开Autocompletetextview,检测数据是否有效
                    if (!mAutoScanCode.getText().toString().equals(mScanCode)) {
                        mAutoScanCode.setTextColor(getResources().getColor(17170455));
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
        // Puts the toggle in the stored state and writes the same value back to "Inspect".
        if (isUnderLine) {
            slipButton.setChecked(true);
            sp.edit().putBoolean("Inspect", true).commit();
        } else {
            slipButton.setChecked(false);
            sp.edit().putBoolean("Inspect", false).commit();
        }

        // The save button's text follows the offline state.
        setSaveButtonStateCy(mContext, mButtonSave, isUnderLine);


        // History and read-only views hide the scan shortcut, the toggle and the scan button.
        if (EquipmentHistoryListActivity.IsEquipmentHistory || IsScanBillReadOnly) {
            tv_edit.setVisibility(View.GONE);
            slipButton.setVisibility(View.GONE);
            mImageButtonScanCode.setVisibility(View.GONE);
        }


        // A tap toggles only when isFastClick passes; the change listener then handles the new
        // state.
        slipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonHelper.isFastClick()) {
                    slipButton.setChecked(!slipButton.isChecked());
                }

            }
        });
        // CheckState is the new state. It updates the preference, isUnderLine, the adapter and the
        // save button text together.
        slipButton.SetOnChangedListener("", new OnChangedListener() {
            @Override
            public void OnChanged(String strName, boolean CheckState) {
                // CheckState为当前状态，根据当前状态进行相应的操作
                if (CheckState) {
                    // Going offline warns when local photo saving ("isSaveCamera") is off and
                    // offers to turn it back on.
                    sp.edit().putBoolean("Inspect", true).commit();
                    isUnderLine = true;

                    if (!sp.getBoolean("isSaveCamera", true)) {
                        CommonDialog dialog = new CommonDialog(mContext, "拍照保存本地功能处于关闭状态，将会影响离线任务操作，是否取消关闭？", "否", "是") {
                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                                sp.edit().putBoolean("isSaveCamera", true).apply();
                            }

                            @Override
                            public void onBtnLeftClick() {
                                dismiss();
                            }
                        };
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    // Going online only stores the flag; the adapter and button are refreshed
                    // below for both states.
                    sp.edit().putBoolean("Inspect", false).commit();
                    isUnderLine = false;
                }
                // The adapter is told the new mode so its rows redraw for it.
                if (mInspectionPointItemsAdapter != null) {
                    mInspectionPointItemsAdapter.setUnderLine(isUnderLine);
                    mInspectionPointItemsAdapter.notifyDataSetChanged();
                }

                setSaveButtonStateCy(mContext, mButtonSave, isUnderLine);
            }

        });

        // tView width is screen width minus the switch icon width minus 20 dp; at 1080 px, a 120
        // px icon and density 3, it is 1080 - 120 - 60 = 900 px.
        int dimensionPixelOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        Drawable d1 = getResources().getDrawable(R.drawable.ic_kai);
        int width = d1.getIntrinsicWidth();
        tView = (TextView) findViewById(R.id.tv1);
        tView.setWidth(this.width - width - dimensionPixelOffset);

        bt_location = $(Button.class, R.id.bt_location);
        bt_location.setOnClickListener(buttonClickListener);
        rg_qualified = $(RadioGroup.class, R.id.rg_qualified);
        all_qualified = $(RadioButton.class, R.id.all_qualified);
        none_qualified = $(RadioButton.class, R.id.none_qualified);
        rg_qualified.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Read-only screens disable the toggle, qualified radios and locate button.
        if (IsScanBillReadOnly) {
            slipButton.setEnabled(false);
            rg_qualified.setEnabled(false);
            all_qualified.setEnabled(false);
            none_qualified.setEnabled(false);
            bt_location.setEnabled(false);
        }

        // With polling photography on, location starts automatically after permission.
        // mIsAccLocation lets handleLocation cancel the timer once a fix arrives.
        if (CommonUtils.IsOpenPollingPhotograph) {
            if (unusual) {
                return;
            }
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("巡检功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "巡检功能需要位置权限，没有授权将无法使用。");
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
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

        // Header labels for the scan point name and period, filled in initPointInfo.
        tv_status_bill = (TextView) findViewById(R.id.tv_status_bill);
        tv_xunjianname = (TextView) findViewById(R.id.tv_xunjianname);

        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);
        t3 = (TextView) findViewById(R.id.text3);

        tv_Saoyisao_equip = (TextView) findViewById(R.id.tv_Saoyisao_equip);
        bt_QY = (TextView) findViewById(R.id.bt_QY);
        bt_Equip = (TextView) findViewById(R.id.bt_Equip);


        tv_Saoyisao_equip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonHelper.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(InspectionPointItemCycleActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }

            }
        });


        // Switches the list to area items with cycle "1". Unsaved values trigger a confirm dialog;
        // confirming or no data both reset the tab highlight and reload.
        bt_QY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Already on the area view: nothing to do.
                if (QY_Equip_type == 0) {
                    return;
                }


                // Any row with a measured value or a chosen result counts as unsaved data.
                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null) {
                    if (mInspectionPointItemsAdapter.getCount() > 0) {
                        for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                            if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                            } else {
                                isexist_data = true;
                            }
                        }
                    }
                }

                // The prompt text follows the mode: "not saved" offline, "not submitted" online.
                if (isexist_data) {

                    String msg;
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }
                    CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            bt_QY.setTextColor(getResources().getColor(R.color.custom_background_today));
                            bt_Equip.setTextColor(getResources().getColor(R.color.title_text_color));

                            tv_Saoyisao_equip.setVisibility(View.GONE);

                            QY_Equip_type = 0;
                            QY_Cycle_type = "1";
                            findPointItem(QY_Equip_type, QY_Cycle_type);


                            t1.setTextColor(getResources().getColor(R.color.bluemenu));
                            t2.setTextColor(getResources().getColor(R.color.title_text_color));
                            t3.setTextColor(getResources().getColor(R.color.title_text_color));


                            t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t2.setBackground(null);
                            t3.setBackground(null);


                            dismiss();


                        }

                        @Override
                        public void onBtnLeftClick() {

                            dismiss();
                        }
                    };

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    return;

                }


                bt_QY.setTextColor(getResources().getColor(R.color.custom_background_today));
                bt_Equip.setTextColor(getResources().getColor(R.color.title_text_color));

                tv_Saoyisao_equip.setVisibility(View.GONE);

                QY_Equip_type = 0;
                QY_Cycle_type = "1";
                findPointItem(QY_Equip_type, QY_Cycle_type);


                t1.setTextColor(getResources().getColor(R.color.bluemenu));
                t2.setTextColor(getResources().getColor(R.color.title_text_color));
                t3.setTextColor(getResources().getColor(R.color.title_text_color));

                t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t2.setBackground(null);
                t3.setBackground(null);


            }
        });

        // Switches to equipment items with cycle "1", showing the scan shortcut unless read-only,
        // after the same unsaved-data confirmation.
        bt_Equip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Already on the equipment view: nothing to do.
                if (QY_Equip_type == 1) {
                    return;
                }

                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null) {
                    if (mInspectionPointItemsAdapter.getCount() > 0) {
                        for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                            if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                            } else {
                                isexist_data = true;
                            }
                        }
                    }

                }


                if (isexist_data) {


                    String msg;
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }

                    final CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {

                            bt_Equip.setTextColor(getResources().getColor(R.color.custom_background_today));
                            bt_QY.setTextColor(getResources().getColor(R.color.title_text_color));
                            if (IsScanBillReadOnly) {
                            } else {
                                tv_Saoyisao_equip.setVisibility(View.VISIBLE);
                            }

                            QY_Equip_type = 1;
                            QY_Cycle_type = "1";

                            findPointItem(QY_Equip_type, QY_Cycle_type);


                            t1.setTextColor(getResources().getColor(R.color.bluemenu));
                            t2.setTextColor(getResources().getColor(R.color.title_text_color));
                            t3.setTextColor(getResources().getColor(R.color.title_text_color));


                            t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t2.setBackground(null);
                            t3.setBackground(null);


                            dismiss();

                        }

                        @Override
                        public void onBtnLeftClick() {


                            dismiss();
                        }
                    };


                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);


                    dialog.show();

                    return;

                }


                bt_Equip.setTextColor(getResources().getColor(R.color.custom_background_today));
                bt_QY.setTextColor(getResources().getColor(R.color.title_text_color));
                if (IsScanBillReadOnly) {
                } else {
                    tv_Saoyisao_equip.setVisibility(View.VISIBLE);
                }

                QY_Equip_type = 1;
                QY_Cycle_type = "1";

                findPointItem(QY_Equip_type, QY_Cycle_type);


                t1.setTextColor(getResources().getColor(R.color.bluemenu));
                t2.setTextColor(getResources().getColor(R.color.title_text_color));
                t3.setTextColor(getResources().getColor(R.color.title_text_color));


                t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t2.setBackground(null);
                t3.setBackground(null);


            }
        });

        // The first cycle tab starts highlighted, matching QY_Cycle_type "1".
        t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
        t1.setTextColor(getResources().getColor(R.color.bluemenu));
        t2.setTextColor(getResources().getColor(R.color.title_text_color));
        t3.setTextColor(getResources().getColor(R.color.title_text_color));

        // Cycle tabs t1, t2 and t3 set QY_Cycle_type to "1", "2" and "3", keep the equipment/area
        // choice and reload, with the same unsaved-data confirmation.
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (QY_Cycle_type.equals("1")) {
                    return;
                }


                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() > 0) {
                    for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                        if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                        } else {
                            isexist_data = true;
                        }
                    }
                }

                if (isexist_data) {

                    String msg;
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }
                    CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            t1.setTextColor(getResources().getColor(R.color.bluemenu));
                            t2.setTextColor(getResources().getColor(R.color.title_text_color));
                            t3.setTextColor(getResources().getColor(R.color.title_text_color));


                            t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t2.setBackground(null);
                            t3.setBackground(null);

                            QY_Cycle_type = "1";
                            findPointItem(QY_Equip_type, QY_Cycle_type);
                            dismiss();

                        }

                        @Override
                        public void onBtnLeftClick() {

                            dismiss();
                        }
                    };


                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    return;

                }


                t1.setTextColor(getResources().getColor(R.color.bluemenu));
                t2.setTextColor(getResources().getColor(R.color.title_text_color));
                t3.setTextColor(getResources().getColor(R.color.title_text_color));


                t1.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t2.setBackground(null);
                t3.setBackground(null);

                QY_Cycle_type = "1";
                findPointItem(QY_Equip_type, QY_Cycle_type);
            }
        });

        // Second cycle tab; same pattern with "2".
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (QY_Cycle_type.equals("2")) {
                    return;
                }

                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() > 0) {
                    for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                        if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                        } else {
                            isexist_data = true;
                        }
                    }
                }

                if (isexist_data) {


                    String msg;
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }
                    CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            t2.setTextColor(getResources().getColor(R.color.bluemenu));
                            t1.setTextColor(getResources().getColor(R.color.title_text_color));
                            t3.setTextColor(getResources().getColor(R.color.title_text_color));


                            t2.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t1.setBackground(null);
                            t3.setBackground(null);
                            QY_Cycle_type = "2";
                            findPointItem(QY_Equip_type, QY_Cycle_type);
                            dismiss();

                        }

                        @Override
                        public void onBtnLeftClick() {

                            dismiss();
                        }
                    };


                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.show();
                    return;

                }


                t2.setTextColor(getResources().getColor(R.color.bluemenu));
                t1.setTextColor(getResources().getColor(R.color.title_text_color));
                t3.setTextColor(getResources().getColor(R.color.title_text_color));


                t2.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t1.setBackground(null);
                t3.setBackground(null);
                QY_Cycle_type = "2";
                findPointItem(QY_Equip_type, QY_Cycle_type);
            }
        });

        // Third cycle tab; same pattern with "3".
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QY_Cycle_type.equals("3")) {
                    return;
                }


                Boolean isexist_data = false;
                if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() > 0) {
                    for (PointItemViewModel model : mInspectionPointItemsAdapter.mSource) {
                        if (TextUtils.isEmpty(model.getRValue()) && TextUtils.isEmpty(model.getRouteResult())) {
                        } else {
                            isexist_data = true;
                        }
                    }
                }

                if (isexist_data) {

                    String msg;
                    if (isUnderLine) {
                        msg = "您有巡检数据未保存，是否确认切换数据";
                    } else {
                        msg = "您有巡检数据未提交，是否确认切换数据";
                    }
                    CommonDialog dialog = new CommonDialog(mContext, msg, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            t3.setTextColor(getResources().getColor(R.color.bluemenu));
                            t1.setTextColor(getResources().getColor(R.color.title_text_color));
                            t2.setTextColor(getResources().getColor(R.color.title_text_color));


                            t3.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                            t1.setBackground(null);
                            t2.setBackground(null);
                            QY_Cycle_type = "3";
                            findPointItem(QY_Equip_type, QY_Cycle_type);
                            dismiss();

                        }

                        @Override
                        public void onBtnLeftClick() {

                            dismiss();
                        }
                    };


                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    return;

                }


                t3.setTextColor(getResources().getColor(R.color.bluemenu));
                t1.setTextColor(getResources().getColor(R.color.title_text_color));
                t2.setTextColor(getResources().getColor(R.color.title_text_color));


                t3.setBackgroundResource(R.drawable.inspstatus_blue_solid2);
                t1.setBackground(null);
                t2.setBackground(null);
                QY_Cycle_type = "3";
                findPointItem(QY_Equip_type, QY_Cycle_type);
            }
        });


    }


    /**
     * Builds AllpvmList from every bill whose period type equals cycleType, reading area or
     * equipment items and dropping those already stored offline. It also marks group boundaries,
     * sets billID and schedules the adapter rebuild.
     */
    private void findPointItem(int UD_Equip_type, String cycleType) {
        loading(mContext, "加载中...");
        InspectionDb db = new InspectionDb();
        List<PointItemViewModel> pvmList;
        // Offline tasks stored for this user; a bill with any of them has rows removed below.
        List<InspectionContentModel> inspectionContentModel = db.getOfflineInspectionTask(UserID + "");
        AllpvmList.clear();
        int i = 0;
        // i is reset per bill and reused as the boundary-marking index.
        for (BillPeriodType billPeriodType : BillPeriodTypeList) {
            i = 0;
            //如果离线数据中有这个工单，则移除
            boolean needClear = false;
            if (inspectionContentModel != null && inspectionContentModel.size() > 0) {
                for (InspectionContentModel item : inspectionContentModel) {
                    if (item.getBillID() == billPeriodType.getScanBillId()) {
                        needClear = true;
                    }
                }
            }
            // Area mode drops the whole bill when it has offline content.
            if (UD_Equip_type == 0) {
                //巡检点
                if (billPeriodType.getPeriodType().equals(cycleType)) {
                    pvmList = db.getAreaItem1(billPeriodType);
                    //对比
                    if (needClear && pvmList != null && pvmList.size() > 0) {
                        for (InspectionContentModel item : inspectionContentModel) {
                            if (item.getBillID() == billPeriodType.getScanBillId()) {
                                pvmList.clear();
                            }
                        }
                    }
                    if (pvmList != null && pvmList.size() > 0) {
                        // Marks group boundaries by EQID: EQIDs [5,5,7] mark row 0 first, row 1
                        // last, and row 2 first and last. saveall later saves one content per
                        // last-marked row.
                        pvmList.get(0).setFirstModel(true);
                        pvmList.get(pvmList.size() - 1).setLastModel(true);
                        for (i = 0; i < pvmList.size(); i++) {
                            if (i != 0 && pvmList.get(i).getEQID() != pvmList.get(i - 1).getEQID()) {
                                pvmList.get(i).setFirstModel(true);
                            }
                            if (i != pvmList.size() - 1 && pvmList.get(i).getEQID() != pvmList.get(i + 1).getEQID()) {
                                pvmList.get(i).setLastModel(true);
                            }
                        }
                        AllpvmList.addAll(pvmList);
                    }
                }
            } else {
                //设备
                if (billPeriodType.getPeriodType().equals(cycleType)) {
                    // Equipment mode removes only rows whose equipment already has offline content
                    // for this bill; iterating the pvmList1 copy keeps removal from disturbing the
                    // loop.
                    pvmList = db.getEquipItem1(billPeriodType);
                    List<PointItemViewModel> pvmList1 = new ArrayList<>();
                    pvmList1.addAll(pvmList);
                    //对比
                    if (needClear && pvmList != null && pvmList.size() > 0) {
                        for (InspectionContentModel item : inspectionContentModel) {
                            if (item.getBillID() == billPeriodType.getScanBillId()) {
                                for (PointItemViewModel removeItem : pvmList1) {
                                    if (item.getEquipID() == removeItem.getEQID()) {
                                        pvmList.remove(removeItem);
                                    }
                                }
                            }
                        }
                    }
                    // Same boundary marking as the area branch, applied after the removal.
                    if (pvmList != null && pvmList.size() > 0) {
                        pvmList.get(0).setFirstModel(true);
                        pvmList.get(pvmList.size() - 1).setLastModel(true);
                        for (i = 0; i < pvmList.size(); i++) {
                            if (i != 0 && pvmList.get(i).getEQID() != pvmList.get(i - 1).getEQID()) {
                                pvmList.get(i).setFirstModel(true);
                            }
                            if (i != pvmList.size() - 1 && pvmList.get(i).getEQID() != pvmList.get(i + 1).getEQID()) {
                                pvmList.get(i).setLastModel(true);
                            }

                        }
                        AllpvmList.addAll(pvmList);
                    }
                }
            }
        }
        DatabaseManager.getInstance().closeDatabase();
        // billID follows the first listed row, or 0 when nothing is listed.
        if (AllpvmList != null && AllpvmList.size() > 0) {
            billID = AllpvmList.get(0).getBillID();
        } else {
            billID = 0;
        }
        initLoctionButton();
        // A new list starts with the qualified radios cleared and no remark.
        rg_qualified.clearCheck();
        mRemark.setText("");
        // The adapter rebuild runs 100 ms later on the handler, not inside this call.
        handler.sendEmptyMessageDelayed(4, 100);
    }


    /**
     * Sets the qualified radio from item state: -1 clears it, 0 checks none-qualified, 1 checks
     * all-qualified; other values change nothing.
     */
    public void changeQualifiedStatus(int status) {
        // Detaching the listener keeps the programmatic check from pushing a status back to every
        // row.
        rg_qualified.setOnCheckedChangeListener(null);
        if (status == -1) {
            this.rg_qualified.clearCheck();
        } else if (status == 0) {
            this.rg_qualified.check(R.id.none_qualified);
        } else if (status == 1) {
            this.rg_qualified.check(R.id.all_qualified);
        }
        rg_qualified.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }


    /**
     * 设置底栏按钮显示
     */
    private void setSaveButtonStateCy(Context context, Button button,
                                      boolean isAll) {
        // isAll true (offline) shows the save-all text; false shows submit-all.
        if (isAll) {
            button.setText("全部保存");
        } else {
            button.setText("全部提交");
        }
    }


    /**
     * 定位
     */
    private void location() {
        // Starts a location request. With Baidu selected and WeiZhi off, the countdown timer runs,
        // and without a network code 401 hides the loading bar after 4 s. Otherwise one WeiZhi
        // request is made.
        loading(mContext, "正在定位...");
        isLocation = true;
        // Baidu location is used only when baiduMapUse is on and UseWeiZhiMap is off. Without a
        // network, HANDLER_CODE_LOCATION_ERROR is posted after 4 s, but the timer still starts.
        if (CommonUtils.baiduMapUse && !CommonUtils.UseWeiZhiMap) {
            if (!CommonHelper.isConnectNet(AppUtils.getApp())) {
                handler.sendEmptyMessageDelayed(HANDLER_CODE_LOCATION_ERROR, 4000);
            }
            countDownTimer.start();
            Log.d("百度地图定位-1：", "开始定位");
        } else {
            // The WeiZhi result stores the address, when present, as CommonHelper.LocationStr and
            // passes the coordinates to handleLocation.
            getCurrentPosWithWz((lng, lat, locationStr) -> {
                LogUtil.d("维智地图定位：" + lat + "," + lng + "," + locationStr);
                if (!TextUtils.isEmpty(locationStr)) {
                    CommonHelper.LocationStr = locationStr;
                }
                handleLocation(lat, lng);
            });
        }

    }


    /**
     * Creates the reader and tone generator once; reader initialisation is posted 500 ms later as
     * message 2.
     */
    private void initRfid() {
        if (mRfid == null) {
            mRfid = new Rfid(mContext, onRfidResult);
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessageDelayed(message, 500);
        }
    }



    /**
     * Opens the cached line map image set as mLineName's tag; nothing happens when no map was
     * found.
     */
    private void openLineMap() {
        if (mLineName.getTag() != null) {
            String filePath = mLineName.getTag().toString();
            File file = new File(filePath);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // CommonHelper.getUriForFile supplies the URI and the read-grant flag lets the viewer
            // app open it.
            intent.setDataAndType(CommonHelper.getUriForFile(this, file), "image/jpg");
            startActivity(intent);
        }

    }


    /**
     * 跳转拍照
     */
    private void photo() {
        // The bill id comes from mEquipmentBill, or 0 on the scan path; it is passed with prefix
        // "i_" and type 6 to startPreview.
        int BillID = 0;
        if (mEquipmentBill != null) {
            BillID = mEquipmentBill.getID();
        }
        startPreview(mContext, PhotoActivity.class, "i_", BillID, 6);
    }


    /**
     * 校验扫描的条码是否正确
     */
    private boolean validate() {
        // Checks the scan field against mScanCode. With no expected code, any entry passes except
        // a typed code on a type-1 point; with an expected code, an empty field passes only when a
        // remark exists, otherwise the values must be equal.
        String scanCode = mAutoScanCode.getText().toString();
        if (TextUtils.isEmpty(mScanCode)) {
            if (!TextUtils.isEmpty(scanCode)) {
                if (mPointTypeID == 1) {
                    alert("没有找到对应巡检节点");
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }

        } else {

            if (TextUtils.isEmpty(scanCode)) {
                if (hasRemark) {
                    return true;
                } else {
                    alert("条码不匹配，请重新扫描");
                    mAutoScanCode.requestFocus();
                    return false;
                }

            } else {
                if (mScanCode.equals(scanCode)) {
                    return true;
                } else {
                    alert("条码不匹配，请重新扫描");
                    mAutoScanCode.requestFocus();
                    return false;
                }
            }
        }
    }


    /**
     * 校验调试任务扫描的条码是否正确
     */
    private boolean tiaovalidate() {
        // With the lost flag set, a remark is required. An empty scan field passes; otherwise the
        // field must equal mScanCode.
        String scanCode = mAutoScanCode.getText().toString();
        if (mIsLost) {
            if (TextUtils.isEmpty(mRemark.getText().toString())) {
                alert("请输入备注信息");
                mRemark.requestFocus();
                return false;
            }
        }
        if (TextUtils.isEmpty(scanCode)) {
            return true;
        } else {
            if (!TextUtils.isEmpty(scanCode)) {
                if (mScanCode.equals(scanCode)) {
                    return true;
                } else {
                    return false;
                }
            }

            return false;
        }
    }


    /**
     * 保存到服务器
     */
    private void saveToServer(InspectionContent inspectionContent) {
        // Uploads one content. Results come back through okListenerSource, which posts message 1,
        // or failedListenerSource, which posts message 0.
        List<InspectionContentModel> modelList = new ArrayList<>();
        InspectionContentModel inspectionContentModel = new InspectionContentModel();
        convertContentToModelView(inspectionContentModel, inspectionContent);
        modelList.add(inspectionContentModel);
        InspectionAsync inspectionSync = new InspectionAsync(mContext);
        inspectionSync.failedListenerSource.addListener(failedListenerSource);
        inspectionSync.oklistenerSource.addListener(okListenerSource);
        inspectionSync.execute(modelList);
    }


    /**
     * 全部保存到服务器
     */
    private void saveToServerAll(List<InspectionContent> inspectionContentList) {
        // Uploads all collected contents in one task. Each one is stamped with the current
        // mBeginTime and mEndTime before conversion, and success goes to okListenerSourceAllSave.
        List<InspectionContentModel> modelList = new ArrayList<>();
        for (InspectionContent item : inspectionContentList) {
            InspectionContentModel inspectionContentModel = new InspectionContentModel();
            item.setBeginTime(mBeginTime);
            item.setEndTime(mEndTime);
            convertContentToModelView(inspectionContentModel, item);
            modelList.add(inspectionContentModel);
        }
        InspectionAsync inspectionSync = new InspectionAsync(mContext);
        inspectionSync.failedListenerSource.addListener(failedListenerSource);
        inspectionSync.oklistenerSource.addListener(okListenerSourceAllSave);
        inspectionSync.execute(modelList);
    }


    /**
     * 转换InspectionContent到InspectionContentModel
     */
    private void convertContentToModelView(InspectionContentModel inspectionContentModel, InspectionContent inspectionContent) {
        // Copies content fields into the upload model.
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
        // Every model gets the same bill-level accessories list.
        inspectionContentModel.setImages(accessories);
    }


    /**
     * 保存在数据库
     */
    private void saveToLocal() {
        // Local save of the single current node through saveInspectionContent.
        saveInspectionContent();

    }


    /**
     * 保存检查项
     */
    public void saveInspectionItem(PointItemViewModel pvm) {
        // Saves or submits one group (the rows of pvm's bill and equipment). Checks run in this
        // order: unusual, counts, required results, location, abnormal items, then offline photo
        // rules.
        if (unusual) {
            if (EquipmentHistoryListActivity.IsEquipmentHistory || IsScanBillReadOnly)
                alert("巡检记录查看，不能提交");
            else
                alert("异常巡检任务，不能提交");
            return;
        }
        // Builds the content from database point and bill data for this row's bill and point.
        inspectionContent = getInspectionContentCy(pvm);
        try {
            // The abnormal count may not exceed the device count; a non-numeric value only logs
            // and skips the check.
            if (!TextUtils.isEmpty(inspectionContent.getDeviceNum()) && !TextUtils.isEmpty(inspectionContent.getMaintenanceNum())) {
                if (Integer.parseInt(inspectionContent.getMaintenanceNum()) > Integer.parseInt(inspectionContent.getDeviceNum())) {
                    alert("输入的异常数量大于设备数量");
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("jeez", e.toString());
        }

        List<InspectionContentResult> inspectionContentResults = new ArrayList<>();
        // Collects results only for rows with the same bill and EQID as pvm; a required row left
        // empty stops the save.
        if (!getInspectionContentResult(inspectionContentResults, pvm)) {
            alert("请填写巡检项目的结果");
            return;
        }
        inspectionContent.setInspectionContentResults(inspectionContentResults);

        // When the "NeedScanTaskLocation" preference is 1, a content at (0,0), meaning
        // handleLocation never ran, is rejected.
        if (sp.getInt("NeedScanTaskLocation", 0) == 1) {
            if (inspectionContent.getLongitude() == 0.0 && inspectionContent.getLatitude() == 0.0) {
                if (isUnderLine) {
                    alert("请定位后再保存");
                } else {
                    alert("请定位后再提交");
                }
                return;
            }
        }
        //异常项必须有图片和问题描述
        if (Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1 && inspectionContentResults.size() > 0) {
            // On server API 41300 or later with InspectionLineErrSumbit 1, each result whose name
            // matches a non-normal option needs at least one attachment and a description.
            for (InspectionContentResult inspectionContentResult : inspectionContentResults) {
                if (!TextUtils.isEmpty(inspectionContentResult.getName()) && mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0)
                    for (ContentValue contentValue : mInspectionPointItemsAdapter.mItemResult) {
                        if (inspectionContentResult.getName().equals(contentValue.getText()) && !contentValue.getIsNormal()) {
                            if (inspectionContentResult.getAccList() == null || inspectionContentResult.getAccList().size() == 0) {
                                alert("巡检有异常结果，请对异常项添加图片");
                                return;
                            } else if (TextUtils.isEmpty(inspectionContentResult.getDescription())) {
                                alert("巡检有异常结果，请对异常项添加问题描述");
                                return;
                            }
                        }
                    }
            }
        }
        // Offline: the content is written locally and the list reloaded. Online: a network is
        // required, and the upload starts after the server end time arrives.
        if (isUnderLine) {
            // With MustPhoto or InspectionUploadPicture 1, every result with a chosen name or a
            // value needs an attachment.
            if (MustPhoto || CommonUtils.InspectionUploadPicture == 1) {
                for (InspectionContentResult inspectionContentResult : inspectionContentResults) {
                    if (!TextUtils.isEmpty(inspectionContentResult.getName()) || !TextUtils.isEmpty(inspectionContentResult.getRValue())) {
                        if (inspectionContentResult.getAccList() == null || inspectionContentResult.getAccList().size() == 0) {
                            alert("请上传巡检明细图片");
                            return;
                        }
                    }
                }
            }

            // Offline end time uses the local clock.
            mEndTime = getNowDate() + getNowTimeWithSecond();
            inspectionContent.setBeginTime(mBeginTime);
            inspectionContent.setEndTime(mEndTime);

            InspectionDb db = new InspectionDb();
            // The insert returns the new content id, which savePhoto uses for the bill
            // attachments, before the update step.
            int inspectionID = db.insertInspectionContent(inspectionContent);
            savePhoto(inspectionID);

            db.updateInspectionContent(inspectionContent, mIsLost);
            DatabaseManager.getInstance().closeDatabase();
            //是否巡检全部保存
            if (BillPeriodTypeList != null && BillPeriodTypeList.size() > 0) {
                for (int i = 0; i < BillPeriodTypeList.size(); i++) {
                    // The bill leaves BillPeriodTypeList only when this group's results cover
                    // every adapter row; for example, 3 results against 3 rows.
                    if (BillPeriodTypeList.get(i).getScanBillId() == pvm.getBillID() && mInspectionPointItemsAdapter.mSource.size() == inspectionContentResults.size()) {
                        BillPeriodTypeList.remove(i);
                        break;
                    }
                }

            }
            alert("保存成功");
            findPointItem(QY_Equip_type, QY_Cycle_type);

        } else {
            // Online submits call getServerTime with end-time mode and type 0, which uploads
            // inspectionContent through saveToServer.
            if (!CommonHelper.isConnectNet(mContext)) {
                alert("没有网络,请检查网络设置");
                return;
            }
            loading(mContext, "正在提交...");
            getServerTime(0, 0);
        }
    }


	private void saveall() {
		// Save-all: every row is checked first, then one content per last-marked row is stored
		// offline or uploaded online. An empty adapter alerts that there is nothing to save or
		// submit.
		if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {
			List<PointItemViewModel> list = mInspectionPointItemsAdapter.mSource;

			for (PointItemViewModel model : list) {
				// A required row needs a value, and a row with result options needs a chosen
				// result.
				if (model.isIsM() && TextUtils.isEmpty(model.getRValue())) {

					alert("请填写巡检项目的结果");
					return;
				}

				if (model.getmItemResult() != null && model.getmItemResult().size() > 0
						&& TextUtils.isEmpty(model.getRouteResult())) {

					alert("请填写巡检项目的结果");
					return;
				}
			}

			Num = 0;
			SavepvmList.clear();
			// One row per group is taken because each content collects every row of its bill and
			// equipment.
			for (PointItemViewModel model : list) {
				if (model.isLastModel()) {
					SavepvmList.add(model);
				}
			}

			if (SavepvmList.size() == 0) {
				if (isUnderLine) {
					alert("没有数据供保存");
				} else {
					alert("没有数据供提交");
				}
				return;
			}

			// Offline requires attachments on every row when MustPhoto or InspectionUploadPicture
			// is 1. Groups are then written one by one, so a check failing on a later group
			// returns after earlier groups were already stored.
			if (isUnderLine) {
				for (PointItemViewModel model : list) {
					if ((MustPhoto || CommonUtils.InspectionUploadPicture == 1)
							&& (model.getAccList() == null || model.getAccList().size() == 0)) {
						alert("请上传巡检明细图片");
						return;
					}
				}
				for (int i = 0; i < SavepvmList.size(); i++) {
					PointItemViewModel model = SavepvmList.get(i);

					inspectionContent = getInspectionContentCy(model);

					List<InspectionContentResult> contentResults = new ArrayList<>();
					// The return value is checked after the count check, so a bad count is
					// reported first.
					boolean isInputed = getInspectionContentResult(contentResults, model);

					try {
						if (!TextUtils.isEmpty(inspectionContent.getDeviceNum()) &&
								!TextUtils.isEmpty(inspectionContent.getMaintenanceNum()) &&
								Integer.parseInt(inspectionContent.getMaintenanceNum())
										> Integer.parseInt(inspectionContent.getDeviceNum())) {
							alert("输入的异常数量大于设备数量");
							return;
						}
					} catch (Exception e) {
						Log.e("jeez", e.toString());
					}

					if (!isInputed) {
						alert("请填写巡检项目的结果");
						return;
					}

					inspectionContent.setInspectionContentResults(contentResults);

					if (Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1 && contentResults.size() > 0) {

						for (InspectionContentResult contentResult : contentResults) {
							if (!TextUtils.isEmpty(contentResult.getName()) && mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0) {
								for (ContentValue contentValue : mInspectionPointItemsAdapter.mItemResult) {
									if (contentResult.getName().equals(contentValue.getText()) && !contentValue.getIsNormal()) {
										if (contentResult.getAccList() == null || contentResult.getAccList().size() == 0) {
											alert("巡检有异常结果，请对异常项添加图片");
											return;
										} else if (TextUtils.isEmpty(contentResult.getDescription())) {
											alert("巡检有异常结果，请对异常项添加问题描述");
											return;
										}
									}
								}
							}
						}
					}

					if (sp.getInt("NeedScanTaskLocation", 0) == 1) {
						if (inspectionContent.getLongitude() == 0 && inspectionContent.getLatitude() == 0) {
							if (isUnderLine) {
								alert("请定位后再保存");
							} else {
								alert("请定位后再提交");
							}
							return;
						}
					}

					mEndTime = getNowDate() + getNowTimeWithSecond();
					inspectionContent.setBeginTime(mBeginTime);
					inspectionContent.setEndTime(mEndTime);
					InspectionDb db = new InspectionDb();
					// Same insert, photo and update order as the single-group save.
					int cyclesBillReport = db.insertInspectionContent(inspectionContent);
					savePhoto(cyclesBillReport);
					db.updateInspectionContent(inspectionContent, mIsLost);
					DatabaseManager.getInstance().closeDatabase();

					// Each saved group removes its bill from BillPeriodTypeList, so the reload
					// below no longer lists it.
					if (BillPeriodTypeList != null && BillPeriodTypeList.size() > 0) {
						for (int j = 0; j < BillPeriodTypeList.size(); j++) {
							if (BillPeriodTypeList.get(j).getScanBillId() == model.getBillID()) {
								BillPeriodTypeList.remove(j);
								break;
							}
						}
					}
				}
				alert("保存成功");

				findPointItem(QY_Equip_type, QY_Cycle_type);
			} else {
				// Online rows are collected and uploaded together.
				saveallByItemToServer();
			}
		} else {
			if (isUnderLine) {
				alert("没有数据供保存");
			} else {
				alert("没有数据供提交");
			}
		}
	}


	private void saveallByItemToServer() {
		// Builds SavecontentsList from the groups saveall selected, applying the count,
		// abnormal-item and location checks. It then needs a network and starts the server-time
		// request in bulk mode (type 1).
		SavecontentsList.clear();
		for (int i = 0; i < SavepvmList.size(); i++) {
			PointItemViewModel model = SavepvmList.get(i);

			InspectionContent inspectionContentCy = getInspectionContentCy(model);

			try {
				if (!TextUtils.isEmpty(inspectionContentCy.getDeviceNum()) &&
						!TextUtils.isEmpty(inspectionContentCy.getMaintenanceNum()) &&
						Integer.parseInt(inspectionContentCy.getMaintenanceNum())
								> Integer.parseInt(inspectionContentCy.getDeviceNum())) {
					alert("输入的异常数量大于设备数量");
					return;
				}
			} catch (Exception e) {
				Log.e("jeez", e.toString());
			}

			List<InspectionContentResult> contentResults = new ArrayList<>();
			// Row completeness was already checked in saveall, so the boolean result is not used
			// here.
			getInspectionContentResult(contentResults, model);
			inspectionContentCy.setInspectionContentResults(contentResults);

			if (Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1 && contentResults.size() > 0) {
				for (InspectionContentResult contentResult : contentResults) {
					if (!TextUtils.isEmpty(contentResult.getName()) && mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0) {
						for (ContentValue contentValue : mInspectionPointItemsAdapter.mItemResult) {
							if (contentResult.getName().equals(contentValue.getText()) && !contentValue.getIsNormal()) {
								if (contentResult.getAccList() == null || contentResult.getAccList().size() == 0) {
									alert("巡检有异常结果，请对异常项添加图片");
									return;
								} else if (TextUtils.isEmpty(contentResult.getDescription())) {
									alert("巡检有异常结果，请对异常项添加问题描述");
									return;
								}
							}
						}
					}
				}
			}

			// Online only, so the alert always uses the submit wording.
			if (sp.getInt("NeedScanTaskLocation", 0) == 1) {
				if (inspectionContentCy.getLongitude() == 0 && inspectionContentCy.getLatitude() == 0) {
					alert("请定位后再提交");
					return;
				}
			}

			inspectionContentCy.setBeginTime(mBeginTime);
			inspectionContentCy.setEndTime(mEndTime);
			SavecontentsList.add(inspectionContentCy);
		}

		if (!CommonHelper.isConnectNet(mContext)) {
			alert("没有网络,请检查网络设置");
			return;
		}
		loading(mContext, "正在提交...");
		// Type 1 sends SavecontentsList through saveToServerAll when the time arrives or the
		// request fails.
		getServerTime(0, 1);
	}


	/**
	 * 根据界面数据创建InspectionContent对象并保存
	 */
	private void saveInspectionContent() {
		// Single-node save for the scan path (scanEntity) or the bill path (mPointViewModel); it
		// does nothing when neither is loaded.
		if (scanEntity == null && mPointViewModel == null) {
			return;
		}
		try {
			// The scan path builds its content from the entity, the bill path from the current
			// point view model.
			if (scanEntity == null) {
				inspectionContent = getInspectionContent();
			} else {
				inspectionContent = getInspectionContent1();
			}

			// A node marked lost needs a remark.
			if (mIsLost && TextUtils.isEmpty(inspectionContent.getRemark())) {
				alert("请输入备注信息");
				mRemark.requestFocus();
				return;
			}

			List<InspectionContentResult> contentResults = new ArrayList<>();
			String code = mAutoScanCode.getText().toString();
			// Collects every adapter row; a required row without a value makes isInputed false.
			boolean isInputed = getInspectionContentResult(contentResults);

			// Without a remark, the barcode must match and every row must be filled. With a
			// remark, the same rules apply only if a result radio is checked; otherwise saving
			// goes on only when IsScanAllowJump is true.
			if (!hasRemark) {
				if (!TextUtils.isEmpty(mScanCode)) {
					if (TextUtils.isEmpty(code) || !code.equals(mScanCode)) {
						alert("条码不匹配，请重新扫描");
						mAutoScanCode.requestFocus();
						return;
					}
				}

				if (!isInputed) {
					alert("请填写备注或者巡检项目的结果");
					return;
				}
			} else {
				if (haveCheckedOneItem()) {
					if (!TextUtils.isEmpty(mScanCode)) {
						if (TextUtils.isEmpty(code) || !code.equals(mScanCode)) {
							alert("条码不匹配，请重新扫描");
							mAutoScanCode.requestFocus();
							return;
						}
					}

					if (!isInputed) {
						alert("请填写备注或者巡检项目的结果");
						return;
					}
				} else if (!CommonUtils.IsScanAllowJump) {
					alert("请填写巡检项目的结果");
					return;
				}
			}
			inspectionContent.setInspectionContentResults(contentResults);

			// Same location rule as the other save paths, with wording that follows the mode.
			if (sp.getInt("NeedScanTaskLocation", 0) == 1) {
				if (inspectionContent.getLongitude() == 0 && inspectionContent.getLatitude() == 0) {
					if (isUnderLine) {
						alert("请定位后再保存");
					} else {
						alert("请定位后再提交");
					}
					return;
				}
			}

			// Same abnormal-item rule, here matched against the mItemResult field.
			if (Config.ApiVersion >= 41300 && CommonUtils.InspectionLineErrSumbit == 1 && contentResults.size() > 0) {

				for (InspectionContentResult contentResult : contentResults) {
					if (!TextUtils.isEmpty(contentResult.getName()) && mInspectionPointItemsAdapter.mItemResult != null && mInspectionPointItemsAdapter.mItemResult.size() > 0) {
						for (ContentValue contentValue : mItemResult) {
							if (contentResult.getName().equals(contentValue.getText()) && !contentValue.getIsNormal()) {
								if (contentResult.getAccList() == null || contentResult.getAccList().size() == 0) {
									alert("巡检有异常结果，请对异常项添加图片");
									return;
								} else if (TextUtils.isEmpty(contentResult.getDescription())) {
									alert("巡检有异常结果，请对异常项添加问题描述");
									return;
								}
							}
						}
					}
				}
			}

			// MustPhoto requires an attachment on every result with a chosen name or a value, in
			// both modes.
			if (MustPhoto) {
				for (InspectionContentResult contentResult : contentResults) {
					if ((!TextUtils.isEmpty(contentResult.getName()) || !TextUtils.isEmpty(contentResult.getRValue()))
							&& (contentResult.getAccList() == null || contentResult.getAccList().size() == 0)) {
						alert("请上传巡检明细图片");
						return;
					}
				}
			}

			// Offline path: the photo rules follow InspectionUploadPicture, then the content is
			// stored and the node pointers move on.
			if (isUnderLine) {
				// Setting 1 needs per-result attachments; setting 2 needs at least one new
				// bill-level photo (jpg, png or jpeg) that is not a code image.
				if (CommonUtils.InspectionUploadPicture == 1 && isInputed) {
					for (InspectionContentResult contentResult : contentResults) {
						if ((!TextUtils.isEmpty(contentResult.getName()) || !TextUtils.isEmpty(contentResult.getRValue()))
								&& (contentResult.getAccList() == null || contentResult.getAccList().size() == 0)) {
							alert("请上传巡检明细图片");
							return;
						}
					}
				} else if (CommonUtils.InspectionUploadPicture == 2 && isInputed) {
					//离线模式判断是否有照片
					if (accessories == null || accessories.size() == 0) {
						alert("请上传巡检任务图片");
						return;
					} else {
						// A code image from polling photography does not count as a task photo.
						boolean isHavePhoto = false;
						Iterator<Accessory> lt = accessories.iterator();
						while (lt.hasNext()) {
							Accessory accessory = lt.next();
							if (accessory.getIsNew() && !accessory.getIsCodeImg()
									&& (accessory.getFileType().contains("jpg") || accessory.getFileType().contains("png") || accessory.getFileType().contains("jpeg"))) {
								isHavePhoto = true;
							}
						}

						if (!isHavePhoto) {
							alert("请上传巡检任务图片");
							return;
						}
					}
				}

				// Offline end time uses the local clock; begin time was set when the node loaded
				// or the code was scanned.
				mEndTime = getNowDate() + getNowTimeWithSecond();
				inspectionContent.setBeginTime(mBeginTime);
				inspectionContent.setEndTime(mEndTime);
				Log.e("currentItemID", String.valueOf(inspectionContent));
				InspectionDb db = new InspectionDb();
				// Insert returns the id that the bill photos are stored under; the update then
				// applies the lost flag.
				int cyclesBillReport = db.insertInspectionContent(inspectionContent);
				savePhoto(cyclesBillReport);
				db.updateInspectionContent(inspectionContent, mIsLost);
				// Advances the furthest-reached node and the current node, then looks up the next
				// node's show number.
				if (currentItemID == listItemID) {
					currentItemID++;
				}
				preListItemID = listItemID;
				listItemID++;
				mShowNo = db.getPointShowNo(billID, listItemID, mShowNo);
				DatabaseManager.getInstance().closeDatabase();

				// A lost node's remark is cleared and the flag reset so the next node starts
				// clean.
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

				// Stopped-item mode closes after one save; otherwise the inputs are cleared and
				// the next node is loaded, or the line completes past mLastItemID.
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
			} else {
				loading(mContext, "正在提交...");
				// Server API 41108 or later uploads after the server end time arrives; older
				// servers upload immediately.
				if (Config.ApiVersion >= 41108) {
					//在线模式，先获取服务器时间
					getServerTime(0, 0);
				} else {
					saveToServer(inspectionContent);
				}
			}
		} catch (Exception e) {
			alert("保存失败，失败信息：" + e.toString(), true);
		}
	}


	/**
	 * Clears the scan field, remark, qualified radios and bill attachments without touching the
	 * rows.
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
	 * Stores the bill-level attachments under the saved content id; with no attachments nothing is
	 * written.
	 */
	private void savePhoto(int id) {
		if (accessories != null && accessories.size() != 0) {
			PhotoDb photoDb = new PhotoDb(mContext);
			photoDb.addPhotos(id, 6, accessories, 0);
			photoDb.close();
		}

	}


	/**
	 * 去到下一个扫描点
	 */
	private void gotoNextPoint() {
		// The list height goes back to wrap content, undoing myListener's expansions, before the
		// next node loads.
		isNext = true;
		ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mListView.setLayoutParams(layoutParams);
		initPointInfo();
	}


	/**
	 * 根据巡检单创建InspectionContent
	 */
	private InspectionContent getInspectionContentCy(PointItemViewModel model) {
		// Builds a content for a row's group from the stored point and bill. Both lookups must
		// find a record, and coordinates come from the last location fix.
		InspectionDb db = new InspectionDb();
		Point point = db.getInspectionPointListByBillID(model.getBillID(), model.getPointID());
		EquipmentBill bill = db.getEquipmentBillByBillID(model.getBillID());
		DatabaseManager.getInstance().closeDatabase();

		InspectionContent content = new InspectionContent();
		content.setBillID(model.getBillID());
		content.setPointID(model.getPointID());
		content.setPI(point.getPI());
		content.setPointName(model.getGoalName());
		content.setPointAddress(point.getAD());
		content.setLineID(bill.getLineID());
		content.setLineName(point.getPIN());
		content.setEquipID(model.getEQID());
		content.setScanCode(model.getGoalScanCode());
		// For point type 1 the scan code comes from mEquipmentBill instead of the row.
		if (model.getPointTY() == 1) {
			content.setScanCode(mEquipmentBill.getScanCode());
		}
		content.setGoalName(point.getQYName());
		content.setDate(getNowDate() + getNowTimeWithSecond());

		// Every content in a save uses the same fix from handleLocation; (0,0) means no fix.
		content.setLongitude(Billlongitude);
		content.setLatitude(Billlatitude);

		content.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		content.setRemark(mRemark.getText().toString());
		content.setType(point.getTY());
		content.setShowNo(point.getShowNo());
		content.setLineItemID(model.getPointID());
		content.setDeviceNum(model.getDeviceNum());
		content.setMaintenanceNum(model.getMaintenanceNum());

		return content;
	}


    /**
     * Bill path content for the current node. The date is the last attachment's inspection time
     * when present, otherwise now. Coordinates come from the stored point location when one
     * exists.
     */
    private InspectionContent getInspectionContent() {
        InspectionContent inspection = new InspectionContent();
        inspection.setBillID(mEquipmentBill.getBillID());
        inspection.setPointID(mPointViewModel.getPointID());
        inspection.setPI(mPointViewModel.getPI());
        inspection.setPointName(mPointViewModel.getName());
        inspection.setPointAddress(mPointViewModel.getAddress());
        inspection.setLineID(mEquipmentBill.getLineID());
        inspection.setLineName(mEquipmentBill.getLine());
        inspection.setEquipID(mEquipID);
        inspection.setScanCode(mScanCode);
        inspection.setGoalName(mName.getText().toString());
        // The last attachment's time is used because it was taken at the node.
        if (accessories != null && accessories.size() > 0) {
            String inspectionTime = accessories.get(accessories.size() - 1).getInspectionTime();
            if (TextUtils.isEmpty(inspectionTime)) {
                inspection.setDate(getNowDate() + getNowTimeWithSecond());
            } else {
                inspection.setDate(inspectionTime);
            }
        } else {
            inspection.setDate(getNowDate() + getNowTimeWithSecond());
        }
        InspectionDb db = new InspectionDb();
        // A missing location record leaves the coordinates at the content's defaults.
        PointItemViewModel location = db.queryLocation(billID, mPointViewModel.getPointID());
        DatabaseManager.getInstance().closeDatabase();
        if (location != null) {
            inspection.setLongitude(location.getLongitude());
            inspection.setLatitude(location.getLatitude());
        }
        inspection.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        inspection.setRemark(mRemark.getText().toString());
        inspection.setType(mPointViewModel.getTY());
        inspection.setShowNo(mShowNo);
        inspection.setLineItemID(listItemID);
        return inspection;
    }


    /**
     * Scan path content. The date falls back from the last attachment's time to savedDate to now,
     * and coordinates fall back to the entity's employee position. The sequence comes from the
     * displayed text, with blank meaning 0.
     */
    private InspectionContent getInspectionContent1() {
        InspectionContent inspection = new InspectionContent();
        inspection.setBillID(scanEntity.getScanBillID());
        inspection.setPointID(scanEntity.getPointID());
        inspection.setPI(scanEntity.getPointItemID());
        inspection.setPointName(scanEntity.getPointName());
        inspection.setPointAddress(scanEntity.getAddress());
        inspection.setLineID(scanEntity.getLineID());
        inspection.setLineName(scanEntity.getLineName());
        inspection.setEquipID(scanEntity.getEquipID());
        inspection.setScanCode(mAutoScanCode.getText().toString());
        inspection.setGoalName(mName.getText().toString());
        if (accessories != null && accessories.size() > 0) {
            String inspectionTime = accessories.get(accessories.size() - 1).getInspectionTime();
            if (TextUtils.isEmpty(inspectionTime)) {
                // savedDate is set only for already checked nodes in initPointInfo1.
                if (TextUtils.isEmpty(savedDate)) {
                    inspection.setDate(getNowDate() + getNowTimeWithSecond());
                } else {
                    inspection.setDate(savedDate);
                }
            } else {
                inspection.setDate(inspectionTime);
            }
        } else {
            inspection.setDate(getNowDate() + getNowTimeWithSecond());
        }
        InspectionDb db = new InspectionDb();
        PointItemViewModel location = db.queryLocation(billID, scanEntity.getPointID());
        DatabaseManager.getInstance().closeDatabase();
        // The stored location takes priority over the position carried by the scanned entity.
        if (location != null) {
            inspection.setLongitude(location.getLongitude());
            inspection.setLatitude(location.getLatitude());
        } else {
            inspection.setLongitude(scanEntity.getEmpLongitude());
            inspection.setLatitude(scanEntity.getEmpLatitude());
        }
        inspection.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        inspection.setRemark(mRemark.getText().toString());
        inspection.setType(scanEntity.getType());
        // A non-numeric sequence text would throw to saveInspectionContent's catch.
        if (!TextUtils.isEmpty(mPointSeq.getText().toString())) {
            inspection.setShowNo(Integer.parseInt(mPointSeq.getText().toString()));
        } else {
            inspection.setShowNo(0);
        }
        return inspection;
    }


    /**
     * True when any row's result radio is checked and result options exist. Each row view is built
     * fresh with getView, and the answer is read from its holder.
     */
    private boolean haveCheckedOneItem() {
        if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {
            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                // getView with a null convert view builds a new row, so the state read comes from
                // the adapter's data, not from the visible row.
                View v = mInspectionPointItemsAdapter.getView(i, null, mListView);
                InspectionViewHodler viewHodler = (InspectionViewHodler) v.getTag();
                RadioButton rButton = viewHodler.rButton;
                if (mInspectionPointItemsAdapter.mItemResult != null
                        && mInspectionPointItemsAdapter.mItemResult.size() > 0
                        && rButton != null
                        && rButton.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * True when a row has a checked result radio, or a required row has a non-empty value in
     * mValueStatus at its index; it stops at the first hit.
     */
    private boolean hasContentResult() {
        boolean result = false;
        if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {

            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                Log.i("hasContentResult", "i = " + i);
                View v = mInspectionPointItemsAdapter.getView(i, null, mListView);
                InspectionViewHodler viewHodler = (InspectionViewHodler) v.getTag();
                RadioButton rButton = viewHodler.rButton;
                if (mInspectionPointItemsAdapter.mItemResult != null
                        && mInspectionPointItemsAdapter.mItemResult.size() > 0
                        && rButton != null
                        && rButton.isChecked()) {
                    result = true;
                    break;
                } else if (viewHodler.isM) {
                    // mValueStatus is indexed by row position, so it must have an entry for every
                    // row checked here.
                    if (mInspectionPointItemsAdapter.mValueStatus != null
                            && mInspectionPointItemsAdapter.mValueStatus.size() > 0
                            && !TextUtils.isEmpty(mInspectionPointItemsAdapter.mValueStatus.get(i))) {
                        result = true;
                        break;
                    }
                }

            }
        }
        return result;
    }


    /**
     * Builds one result per row from fresh row views: the value from mValueStatus for required
     * rows (empty when lost), the name from the radio text. It returns false for an empty adapter.
     */
    private boolean getInspectionContentResultDefault(List<InspectionContentResult> icrs) {
        if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {
            for (int i = 0; i < mInspectionPointItemsAdapter.getCount(); i++) {
                Log.i("getInspectionContentResultDefault", "i = " + i);
                View v = mInspectionPointItemsAdapter.getView(i, null, mListView);
                InspectionContentResult icr = new InspectionContentResult();
                InspectionViewHodler viewHodler = (InspectionViewHodler) v.getTag();
                TextView mTitle = viewHodler.mTitle;
                RadioButton rButton = viewHodler.rButton;
                // Optional rows and lost nodes always get an empty value.
                if (!viewHodler.isM || mIsLost) {
                    icr.setRValue("");
                } else {
                    if (mInspectionPointItemsAdapter.mValueStatus != null
                            && mInspectionPointItemsAdapter.mValueStatus.size() > 0
                            && !TextUtils.isEmpty(mInspectionPointItemsAdapter.mValueStatus.get(i))) {
                        icr.setRValue(mInspectionPointItemsAdapter.mValueStatus.get(i));
                        Log.d("debugtag", "value = " + mInspectionPointItemsAdapter.mValueStatus.get(i));
                        Log.d("debugtag", "value1 = " + icr.getRValue());
                    } else {
                        icr.setRValue("");
                    }
                }
                if (rButton != null) {
                    icr.setName(rButton.getText().toString());
                } else {
                    icr.setName("");
                }
                icr.setItemID(viewHodler.ItemID);
                icrs.add(icr);
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * Results for rows matching pivm's bill and EQID. It returns false for an empty adapter or at
     * the first incomplete matching row, and results already added stay in icrs.
     */
    private boolean getInspectionContentResult(List<InspectionContentResult> icrs, PointItemViewModel pivm) {
        if (mInspectionPointItemsAdapter != null && mInspectionPointItemsAdapter.getCount() != 0) {
            for (PointItemViewModel pointItemViewModel : mInspectionPointItemsAdapter.mSource) {
                // Both bill and equipment must match; rows of other groups are ignored.
                if (pointItemViewModel.getBillID() == pivm.getBillID() && pointItemViewModel.getEQID() == pivm.getEQID()) {
                    InspectionContentResult icr = new InspectionContentResult();
                    icr.setName(pointItemViewModel.getRouteResult());
                    icr.setItemID(pointItemViewModel.getItemID());
                    icr.setRValue(pointItemViewModel.getRValue());
                    icr.setDescription(pointItemViewModel.getItemDes());
                    icr.setAccList(pointItemViewModel.getAccList());
                    // Same completeness rules as saveall: required rows need a value, and rows
                    // with options need a chosen result.
                    if (pointItemViewModel.isIsM() && TextUtils.isEmpty(pointItemViewModel.getRValue())) {
                        return false;
                    }
                    if ((pointItemViewModel.getmItemResult() != null && pointItemViewModel.getmItemResult().size() > 0) && TextUtils.isEmpty(pointItemViewModel.getRouteResult())) {
                        return false;
                    }
                    icrs.add(icr);
                }
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * Results for every adapter row, with the same completeness rules; the adapter must already
     * exist.
     */
    private boolean getInspectionContentResult(List<InspectionContentResult> icrs) {
        for (PointItemViewModel pointItemViewModel : mInspectionPointItemsAdapter.mSource) {
            InspectionContentResult icr = new InspectionContentResult();
            icr.setName(pointItemViewModel.getRouteResult());
            icr.setItemID(pointItemViewModel.getItemID());
            icr.setRValue(pointItemViewModel.getRValue());
            icr.setDescription(pointItemViewModel.getItemDes());
            icr.setAccList(pointItemViewModel.getAccList());
            if (pointItemViewModel.isIsM() && TextUtils.isEmpty(pointItemViewModel.getRValue())) {
                return false;
            }
            if ((pointItemViewModel.getmItemResult() != null && pointItemViewModel.getmItemResult().size() > 0) && TextUtils.isEmpty(pointItemViewModel.getRouteResult())) {
                return false;
            }
            icrs.add(icr);
        }
        return true;
    }


    /**
     * Work order data for the current node. The house fields come from the point view model, and
     * the scan path then overrides bill, item, equipment, index and house from scanEntity.
     */
    public InspectionDispatch getInspectionDispatch() {
        InspectionDispatch result = new InspectionDispatch();
        if (mPointViewModel != null) {
            result.setHouseID(mPointViewModel.getHouseID());
            result.setHouse(mPointViewModel.getHouse());
        }
        // getShowNum must be numeric here, as in initEquipmentBill.
        if (scanEntity != null) {
            result.setScanBillID(scanEntity.getScanBillID());
            result.setScanPointItemID(scanEntity.getPointItemID());
            result.setEquipID(scanEntity.getEquipID());
            result.setScanIdx(Integer.parseInt(scanEntity.getShowNum()));
            result.setHouseID(scanEntity.getHouseNum());
            result.setHouse(scanEntity.getHouseID());
        } else {
            result.setScanBillID(mEquipmentBill.getBillID());
            result.setScanPointItemID(mPointViewModel.getPI());
            result.setEquipID(mEquipID);
            result.setScanIdx(mShowNo);
        }
        return result;
    }


    /**
     * Watermark data for photos: coordinates, time, period, point name, the staff name (with point
     * name, and target name for type 0), and the address with its province or autonomous region
     * prefix removed.
     */
    public WaterInspecBill getWaterBill(PointItemViewModel pointItemViewModel) {
        WaterInspecBill bill = new WaterInspecBill();
        bill.setLongitude(CommonHelper.getCoordinate1(mContext));
        bill.setPointTime(CommonHelper.getCurrentMin());
        bill.setPointType(tv_status_bill.getText().toString());
        bill.setPointName(tv_xunjianname.getText().toString());
        bill.setCustomerName(SelfInfo.Name);
        if (pointItemViewModel != null) {
            InspectionDb db = new InspectionDb();
            Point point = db.getInspectionPointListByBillID(pointItemViewModel.getBillID(), pointItemViewModel.getPointID());
            DatabaseManager.getInstance().closeDatabase();
            // The name is extended only when the point is found and has a point name.
            if (point != null && !TextUtils.isEmpty(point.getPIN())) {
                bill.setCustomerName(SelfInfo.Name + "(" + point.getPIN() + ")");
                if (point.getTY() == 0) {
                    bill.setCustomerName(SelfInfo.Name + "(" + point.getPIN() + "," + pointItemViewModel.getGoalName() + ")");
                }
            }
        }
        bill.setLocation(CommonHelper.LocationStr);
        // Strip the province / autonomous region prefix from the address
        String location = bill.getLocation();
        // "XX省YY市" keeps "YY市" (one character after 省); for 自治区 the cut skips its three
        // characters.
        if (bill.getLocation().contains("省")) {
            location = bill.getLocation().substring(bill.getLocation().indexOf("省") + 1, bill.getLocation().length());
        } else if (bill.getLocation().contains("自治区")) {
            location = bill.getLocation().substring(bill.getLocation().indexOf("自治区") + 3, bill.getLocation().length());
        }
        bill.setLocation(location);
        return bill;
    }


    /**
     * Work order data for one row, used from the adapter. The scan path overrides as in the
     * no-argument version, and the bill path needs a non-null pivm.
     */
    public InspectionDispatch getInspectionDispatch(PointItemViewModel pivm) {
        InspectionDispatch result = new InspectionDispatch();

        result.setScanPointName(tv_xunjianname.getText().toString());
        if (pivm != null) {
            result.setHouseID(pivm.getHouse());
            result.setHouse(pivm.getHouseID());
        }
        if (scanEntity != null) {
            result.setScanBillID(scanEntity.getScanBillID());
            result.setScanPointItemID(scanEntity.getPointItemID());
            result.setEquipID(scanEntity.getEquipID());
            result.setScanIdx(Integer.parseInt(scanEntity.getShowNum()));
            result.setHouseID(scanEntity.getHouseNum());
            result.setHouse(scanEntity.getHouseID());
        } else {
            result.setScanBillID(pivm.getBillID());
            result.setScanPointItemID(pivm.getPI());
            result.setEquipID(pivm.getEQID());
            result.setScanIdx(pivm.getPointShowNo());
        }
        return result;
    }


    /**
     * A work order with house 0 goes to organisation selection first; otherwise it goes straight
     * to dispatch type selection.
     */
    private void dispatch() {
        InspectionDispatch inspection = getInspectionDispatch();
        Intent intent = null;
        if (inspection.getHouse() == 0) {
            intent = new Intent(mContext, OrgSelectActivity.class);
        } else {
            intent = new Intent(mContext, DispatchTypeActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("Inspection", inspection);
        intent.putExtras(bundle);

        startActivity(intent);
    }


    /**
     * Stops the location timer, closes the reader, ends the Bluetooth session and unregisters the
     * receiver registered in onCreate.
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
     * Loads the node's rows and expected scan code. With no rows it takes the code from the bill's
     * matching equipment or point, and in stopped-item mode it closes.
     */
    private void getScanCode() {
        try {
            List<PointItemViewModel> piList = new InspectionFactory(mContext).GetItems(mPointType).GetItems(billID, mEquipID, mShowNo, mIsStop);
            if (piList != null && piList.size() > 0) {
                // The expected code comes from the first row; checked nodes also show it and the
                // stored remark.
                mScanCode = piList.get(0).getGoalScanCode();
                String remark = piList.get(0).getRemark();
                if (isChecked == 1) {
                    if (mScanCode != null) {
                        mAutoScanCode.setText(mScanCode);
                    }
                    if (remark != null) {
                        mRemark.setText(remark);
                    }
                }
                mAutoScanCode.dismissDropDown();
                mEquipID = piList.get(0).getEQID();
                loadPointItems(piList, isChecked);
            } else {
                // Equipment points (TY 0) match on mEquipID; other points match on mPointID.
                if (mEquipmentBill != null && mEquipmentBill.getPoints() != null && mEquipmentBill.getPoints().getPoint() != null && mEquipmentBill.getPoints().getPoint().size() > 0) {
                    for (Point point : mEquipmentBill.getPoints().getPoint()) {
                        if (point.getTY() == 0) {
                            if (point.getEQS() != null && point.getEQS().getEQ() != null && point.getEQS().getEQ().size() > 0) {
                                for (EQ eq : point.getEQS().getEQ()) {
                                    if (eq.getEQID() == mEquipID) {
                                        mAutoScanCode.setText(eq.getScanCode());
                                        mScanCode = eq.getScanCode();
                                    }
                                }
                            }
                        } else {
                            if (point.getPID() == mPointID) {
                                mAutoScanCode.setText(point.getScanCode());
                                mScanCode = point.getScanCode();
                            }
                        }
                    }
                }
                // Stopped-item mode needs rows, so an empty result closes the screen.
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
     * Replaces the adapter with one over list, passing the result options and check state, and
     * sets the list height to fit every row.
     */
    private void loadPointItems(List<PointItemViewModel> list, int isChecked) {
        mInspectionPointItemsAdapter = new InspectionPointItemsCycleAdapter(mContext, list, mItemResult, isChecked);
        // setAssign is called twice; the second call, with IsScanBillReadOnly, sets the final
        // value.
        mInspectionPointItemsAdapter.setAssign(mEquipmentBill != null && mEquipmentBill.isAssigned());
        mInspectionPointItemsAdapter.setAssign(IsScanBillReadOnly);
        mInspectionPointItemsAdapter.setUnderLine(isUnderLine);
        mInspectionPointItemsAdapter.setUnusual(unusual);
        // The tapped row index is stored so the photo result from request
        // REQUEST_PICTURE_RECOGNIZE can be applied to that row.
        mInspectionPointItemsAdapter.setOnClickItemOption((curOperatePosition) -> {
            // A new recognizer is built on each tap; the tapped position is kept so the result
            // lands in that row. The camera returns a cropped picture and, when
            // ScanBillImageOcrPhoto is on, the original.
            initImageRecognizeAsync();
            this.curOperatePosition = curOperatePosition;
            Intent intent = new Intent(mContext, JeezCameraActivity.class);
            intent.putExtra("crop_photo", true);
            intent.putExtra("compress_num", 70);
            intent.putExtra("retain_origin_picture", CommonUtils.ScanBillImageOcrPhoto);
            intent.putExtra("show_tips", "此拍照识别功能存在一定的识别率问题，请注意核对检查。操作过程中请注意正对拍摄和保持适当距离，建议15~25厘米，尽量避免镜面反光，保持表面干净无污迹，并将所要识别的读数置于上面方框之内。");
            startActivityForResult(intent, REQUEST_PICTURE_RECOGNIZE);
        });
        // CommonHelper.setListViewHeight sets the list to the height of all its rows, so
        // getChildAt indexes match adapter positions.
        mListView.setAdapter(mInspectionPointItemsAdapter);
        CommonHelper.setListViewHeight(mListView);
        // Checked nodes disable the qualified radio group.
        if (isChecked == 1) {
            rg_qualified.setEnabled(false);
        } else {
            rg_qualified.setEnabled(true);
        }
    }


    /**
     * The recognizer's listener shows loading on start, writes the number into the tapped row on a
     * successful read, toasts on an unread result and reports a non-empty error through
     * sendErrorMsg.
     */
    private void initImageRecognizeAsync() {
        asyncImageOcr = new AsyncImageOcr(this, new AsyncImageOcr.ImageRecognizeListener() {
            @Override
            public void start() {
                loading(mContext, "识别中...");
            }

            @Override
            public void success(String result, boolean isRead) {
                hideLoadingBar();
                if (isRead) {
                    //设置文本
                    setNumberToEditText(result);
                } else {
                    ToastUtil.toastShort(mContext, "识别失败");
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
        // Type 2 is the recognizer mode used for meter readings here.
        asyncImageOcr.setType(2);
    }


    // 获取当前输入框小数的位数
    private int getDecimalPlaces() {
        // Decimal places of the tapped row's current value, sent to the recognizer: "12.345" has
        // its dot at index 2 and length 6, giving 3; "12" gives 0.
        String measureValue = ((EditText) (mListView.getChildAt(curOperatePosition).findViewById(R.id.etMeasureValue))).getText().toString();
        int dotIndex = measureValue.lastIndexOf(".");
        if (dotIndex == -1) {
            return 0;
        } else {
            return measureValue.length() - 1 - dotIndex;
        }
    }


    /**
     * 数字输入框设置文本
     *
     * @param result
     */
    private void setNumberToEditText(String result) {

        // The tag equals TAG_EDITTEXT_PICTURE_RECOGNIZE, marking the value as set by recognition
        // before the text changes.
        EditText etMeasureValue = (EditText) (mListView.getChildAt(curOperatePosition).findViewById(R.id.etMeasureValue));
        etMeasureValue.setTag("picture_recognize");
        etMeasureValue.setText(result);
    }


    /**
     * Removes the bill's stored records after the line completes online.
     */
    private void deleteInspectionBillInfos() {
        InspectionDb ins = new InspectionDb();
        ins.deleteInspectionBillInfo(String.valueOf(mEquipmentBill.getBillID()));
        DatabaseManager.getInstance().closeDatabase();
    }


    /**
     * Loads the result options (normal and abnormal values) used by the adapter and by the
     * abnormal-item checks.
     */
    private void getItemResult() {
        InspectionDb ins = new InspectionDb();
        mItemResult = ins.getInspectionItemResult();
        Log.i("@@@@", mItemResult.toString());
        DatabaseManager.getInstance().closeDatabase();
    }


    /**
     * Resetting Rfid.bInit makes operation_init re-initialise after the screen returns. ApiVersion
     * is reloaded so version gates reflect the stored server version.
     */
    @Override
    protected void onResume() {
        if (null != mRfid) {
            Rfid.bInit = false;
            mRfid.operation_init();
        }

        if (sp != null) {
            Config.ApiVersion = sp.getInt("ApiVersion", 0);
        }

        super.onResume();
    }


    /**
     * Shows the animated connecting dialog; dialog_textview then tracks the scanner's ack
     * broadcasts.
     */
    private void showCustomDialog() {
        dialog = new Dialog(this, R.style.load_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_blueconnection);
        dialog_textview = (TextView) dialog.findViewById(R.id.tv);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
        drawable.start();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }


    // 获取服务器时间作为开始/结束时间，结束时上传数据到服务器
    private void getServerTime(final int isBeginTime, final int type) {

        // The local time is stored first so the field is never empty while the server request
        // runs. isBeginTime 1 only sets the begin time; 0 sets the end time and then uploads, type
        // 0 for inspectionContent and otherwise SavecontentsList.
        if (isBeginTime == 1)
            mBeginTime = getNowDate() + getNowTimeWithSecond();
        else
            mEndTime = getNowDate() + getNowTimeWithSecond();

        // Uses the application context so the request does not keep this activity as its context.
        GetServerTimeAsync getServerTimeAsync = new GetServerTimeAsync(getApplicationContext());
        getServerTimeAsync.okListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object e) {

                // An empty server reply falls back to local time.
                if (isBeginTime == 1) {
                    mBeginTime = (String) e;
                    if (TextUtils.isEmpty(mBeginTime))
                        mBeginTime = getNowDate() + getNowTimeWithSecond();
                } else {
                    mEndTime = (String) e;
                    if (TextUtils.isEmpty(mEndTime))
                        mEndTime = getNowDate() + getNowTimeWithSecond();

                    // Uploads use the end time that was just resolved, whether it came from the
                    // server or the local fallback.
                    if (type == 0) {
                        inspectionContent.setBeginTime(mBeginTime);
                        inspectionContent.setEndTime(mEndTime);
                        saveToServer(inspectionContent);
                    } else {
                        saveToServerAll(SavecontentsList);
                    }


                }

            }
        });
        getServerTimeAsync.failListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object e) {

                // On failure the local clock is used and the upload still goes ahead.
                if (isBeginTime == 1) {
                    mBeginTime = getNowDate() + getNowTimeWithSecond();
                } else {
                    mEndTime = getNowDate() + getNowTimeWithSecond();
                    if (type == 0) {
                        inspectionContent.setBeginTime(mBeginTime);
                        inspectionContent.setEndTime(mEndTime);
                        saveToServer(inspectionContent);
                    } else {
                        saveToServerAll(SavecontentsList);
                    }

                }
            }
        });
        getServerTimeAsync.execute();
    }


    /**
     * 根据Barcode获取巡检资格
     */
    private void getDataByBarcode(String data) {
        // Looks up a scanned code on the server. A type 0 entity goes to message 200; other types,
        // empty replies and parse errors go to message 201; request failure goes to 501.
        GetScanInfoAsync getScanInfoAsync = new GetScanInfoAsync(this, data, 0);
        getScanInfoAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                if (e != null) {
                    String xmlDoc = e.toString();
                    if (!TextUtils.isEmpty(xmlDoc)) {
                        try {
                            ScanEntity scanEntry = XmlHelper.deScanEntitySerialize(xmlDoc);
                            Message message = handler.obtainMessage();
                            // Business type 0 carries device data; other types only pass the code
                            // on.
                            if (scanEntry.getBusinessType() == 0) {
                                message.obj = scanEntry;
                                message.what = 200;
                            } else {
                                message.obj = scanEntry.getScanCode();
                                message.what = 201;
                            }
                            handler.sendMessage(message);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // A reply that cannot be parsed still opens device info, with no code.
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

        /** 取消事件触发：启动失败 */
        getScanInfoAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                // A failed request is reported as HANDLER_CODE_ERROR, separately from an empty or
                // bad result.
                handler.sendEmptyMessage(HANDLER_CODE_ERROR);
            }
        });
        getScanInfoAsync.execute();
    }



    /**
     * Stores the fix, ends the pending request and redraws the locate button. An automatic fix
     * also cancels the timer, unless a manual locate was tapped.
     */
    private void handleLocation(double latitude, double longitude) {
        Billlatitude = latitude;
        Billlongitude = longitude;
        isLocation = false;
        hideLoadingBar();
        initLoctionButton();
        // 如果是通过点击定位控件去定位的，那么不走该方法；
        if (mIsAccLocation && !mIsManualClickLocate) {
            // A manual tap leaves the timer running; its later ticks do nothing because isLocation
            // is now false.
            isLocation = false;
            mIsAccLocation = false;
            countDownTimer.cancel();
            Log.d("百度地图定位-4：", "取消");
        }
    }






    /**
     * 点击EditText之外关闭键盘
     *
     * @param v     Current Focus
     * @param event Current Touch Event
     * @return View
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // True when the focused view is an EditText and the touch falls outside its window bounds.
        // With a field at left 100, width 200, a touch at x 350 is outside, so the keyboard hides.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Points on the edge count as outside, because the comparisons are strict.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }

        return false;
    }


    /**
     * 键盘隐藏
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        // A null token means nothing is focused, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 重写返回方法
     */
    @Override
    public void onBackPressed() {
        // Returns RESULT_OK so the caller reloads, as the back button does.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }


    /**
     * 解析二维码
     *
     * @param path 二维码图片
     * @return 解析结果，失败时为null
     */
    public static Result handleQRCodeFormBitmap(String path) {
        // Decodes a QR code from an image file, trying HybridBinarizer first and
        // GlobalHistogramBinarizer on failure. It returns null when both fail.
        Bitmap scanBitmap = BitmapUtil.compressImageFromFile(path);
        // Hints: UTF-8 content, slower but more thorough search, and QR codes only.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
        hints.put(DecodeHintType.TRY_HARDER, true);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
        byte[] bytes = BitmapUtil.bitampToByteArray(scanBitmap);
        Result result = null;
        int width = scanBitmap.getWidth();
        int height = scanBitmap.getHeight();
        // The bitmap's byte array is read as a planar YUV luminance buffer covering the whole
        // image.
        PlanarYUVLuminanceSource p = new PlanarYUVLuminanceSource(
                bytes, width, height, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(p));
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(binaryBitmap, hints);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // The global histogram binarizer reuses the same luminance source.
            BinaryBitmap binaryBitmap1 = new BinaryBitmap(new GlobalHistogramBinarizer(p));
            try {
                result = reader.decode(binaryBitmap1, hints);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }



    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Camera, crop and file results are handled only with RESULT_OK. The second switch runs
        // for every result code, and the RESULT_CANCELED block after it handles scanner results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A camera photo opens the doodle screen with watermark data; it comes back as
                // IMAGE_TUYA.
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    String datetime = CommonHelper.getCurrentTime();
                    Intent intent;
                    // The inner switch repeats the outer case value, so it always takes this
                    // branch.
                    switch (requestCode) {
                        case REQUEST_CODE_GETIMAGE_BYCAMERA:
                            intent = new Intent();
                            // Server API 41200 or later uses the inspection doodle screen with a
                            // watermark bill; older versions pass a location string.
                            if (Config.ApiVersion >= 41200) {
                                intent = new Intent(mContext, ImageTuyaInspecActivity.class);
                                intent.putExtra("WatermarkBill", getWaterBill(null));
                            } else {
                                intent = new Intent(mContext, ImageTuyaActivity.class);
                                String location = CommonHelper.getCoordinate(mContext);
                                // A zero-coordinate or empty location string is replaced by the
                                // current time.
                                if (("经度:0纬度:0").equals(location) || "".equals(location)) {
                                    intent.putExtra("location", datetime);
                                } else {
                                    intent.putExtra("location", location);
                                }
                            }
                            intent.putExtra("path", theLarge);
                            intent.putExtra("position", 0);
                            intent.putExtra("isWatermark", true);
                            startActivityForResult(intent, IMAGE_TUYA);
                            break;
                    }
                    break;
                // A cropped picture goes to the doodle screen with its resolved path.
                case REQUEST_CODE_GETIMAGE_BYCROP:
                    intent = new Intent(mContext, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(this, data));
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
                // A picked file is added as an attachment; a read error only alerts.
                case REQUEST_CODE_GETIMAGE_FILE:
                    // 读取所选文件
                    if (data == null) {
                        return;
                    }
                    try {
                        String filePath = getUriString(this, data);
                        if (filePath != null && !filePath.equals("")) {
                            av_checkwork.updateAccessoryView(filePath);
                        }
                    } catch (Exception e) {
                        alert("读取文件失败");
                    }
                    break;
            }
        }
        // This switch runs whatever the resultCode was. The REQUEST_CODE_SCAN and
        // REQUEST_PICTURE_RECOGNIZE cases return, so only other request codes reach the
        // RESULT_CANCELED block below.
        switch (requestCode) {
            // Request 1 returns a row's attachment list and its position; a missing position
            // defaults to row 0.
            case 1:
                if (data == null) {
                    return;
                }
                // 接收返回的附件集合
                List<Accessory> accs = (List<Accessory>) data.getSerializableExtra("accList");
                // 获取当前的点项项
                int position = data.getIntExtra("Position", 0);
                // 更新对应的适配器数据
                PointItemViewModel iC = mInspectionPointItemsAdapter.mSource.get(position);
                // The row keeps the returned list, and the adapter redraws to show it.
                iC.setAccList(accs);
                mInspectionPointItemsAdapter.notifyDataSetChanged();
                break;
            case IMAGE_TUYA:
                if (data == null) {
                    return;
                }
                // Doodle results can come as a list of images or a single url; either is added to
                // the attachments and the page scrolls to them.
                ArrayList<String> uris = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
                if (uris != null && uris.size() > 0) {
                    av_checkwork.updateAccessoryView(uris);
                    handler.postDelayed(runnable, 200);
                }
                // A single url is handled independently of the list, so a result carrying both
                // adds both.
                String url = data.getStringExtra("url");
                if (url != null && !url.equals("")) {
                    av_checkwork.updateAccessoryView(url);
                    handler.postDelayed(runnable, 200);
                }
                break;
            // A scan from the shortcut looks the code up on the server, except door-opening codes,
            // which are ignored. A missing result only toasts.
            case REQUEST_CODE_SCAN:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String code = bundle.getString("bar_code");
                        // 自动过门-扫条码
                        if (!code.contains("ScanSelOpenDoor")) {
                            // loading is shown here and hidden by the handler case that the lookup
                            // posts.
                            loading(this, "加载中");
                            getDataByBarcode(code);
                        }
                    }
                } else {
                    ToastUtils.showShort(this, "扫描失败");
                }
                return;
            // A recognition photo: the original, when returned and kept, becomes a watermarked
            // attachment on the tapped row. The cropped copy is base64 encoded, deleted, and sent
            // to the recognizer with the row's decimal places.
            case REQUEST_PICTURE_RECOGNIZE:
                if (data != null) {
                    String path;
                    Uri coyUri = data.getParcelableExtra("return_picture");
                    Uri orgUri = data.getParcelableExtra("return_origin_picture");
                    // The row's attachment list is created when absent, so the watermarked
                    // original can be appended.
                    if (orgUri != null && CommonUtils.ScanBillImageOcrPhoto) {
                        List<Accessory> accessories = mInspectionPointItemsAdapter.mSource.get(curOperatePosition).getAccList();
                        Accessory accessory = WatermarkUtils.handleInspectionItemWatermark(this, orgUri, getWaterBill(mInspectionPointItemsAdapter.mSource.get(curOperatePosition)), accessories, curOperatePosition);
                        if (accessory != null) {
                            if (accessories == null)
                                accessories = new ArrayList<>();
                            accessories.add(accessory);
                            mInspectionPointItemsAdapter.mSource.get(curOperatePosition).setAccList(accessories);
                            mInspectionPointItemsAdapter.notifyDataSetChanged();
                        }
                    }

                    // The cropped picture must be present here.
                    path = coyUri.getPath();

                    // base64编码
                    String encodeStr = UndertakeCheckUtil.encodeFileToBase64(path);
                    // 删除临时文件
                    boolean isDelete = new File(path).delete();
                    // The delete result is only logged; recognition goes on using the encoded
                    // text.
                    Log.d("图片识别-删除文件", String.valueOf(isDelete));

                    // 识别
                    asyncImageOcr.execute(encodeStr, String.valueOf(getDecimalPlaces()));
                }
                return;
            default:
                break;
        }
        // The scanner returns its code with RESULT_CANCELED. The code fills the scan field, starts
        // the begin time if unset, adds the polling photo, and is compared with mScanCode.
        if (resultCode == RESULT_CANCELED) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String code = bundle.getString("bar_code");
                    tv_diInfo.setVisibility(View.GONE);
                    // 65279 is U+FEFF, the byte order mark; a leading one is removed so the
                    // comparison with mScanCode works.
                    if (code.charAt(0) == 65279) {
                        code = code.substring(1);
                    }
                    mAutoScanCode.setText(code);
                    mAutoScanCode.performCompletion();
                    // The begin time is set once per node: local time offline, server time online.
                    if (TextUtils.isEmpty(mBeginTime)) {
                        //如果是离线巡检直接将当前时间赋值为开始时间
                        if (isUnderLine) {
                            mBeginTime = getNowDate() + getNowTimeWithSecond();
                        } else {
                            getServerTime(1, 0);
                        }
                    }

                    //如果轮巡的时候开启照相，把返回的图片加入附件
                    if (CommonUtils.IsOpenPollingPhotograph) {
                        String content = bundle.getString("Url");
                        if (!TextUtils.isEmpty(content)) {
                            av_checkwork.updateAccessoryViewCode(content);
                        }
                    }
                    Log.e("mScanCode", mScanCode);
                    // A mismatch alerts and moves focus back to the scan field; the code stays in
                    // the field.
                    if (!code.equals(mScanCode)) {
                        alert("条码不匹配，请重新扫描");
                        mAutoScanCode.requestFocus();
                    }

                }
            }
        }
    }


    /**
     * On each touch down, the keyboard is hidden and focus cleared when the touch lands outside
     * the focused EditText; the event is then handled normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus can be null; isHideInput returns false for it, so the token is not
            // read.
            if (isHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
