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

public class InspectionPointItemCycleActivity extends MapBaseActivity {

    private static final String ACTION_SMARTSHELL_DEVICE_ACK = "com.smartshell.device.ack";
    private static final String ACTION_SMARTSHELL_DEVICE_DATA = "action.broadcast.smartshell.data";

    private Context mContext;

    private Rfid mRfid;
    //扫码保存为全局变量
    private String mScanCode = "";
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

    private String pointName;
    private String pointScanCode;
    private String remarkFromLine;
    private String inspectionTime; //巡检时间
private RelativeLayout rl_slip_button;
    private int isChecked;

    private boolean isUnderLine; // 是否为在线巡检
    private boolean unusual; // 巡检是否异常
    private int billID; // 开单ID
    private int UserID; // 开单人ID
    private int mEquipID; // 设备ID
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
private SlipButton1 slipButton;
    // 巡检结果
    private List<ContentValue> mItemResult;

    private boolean mIsLost;
    private boolean mIsStop;
    private boolean hasRemark;

    private int QY_Equip_type = 0;
    private String QY_Cycle_type = "1";

    private TextView tView;
    private TextView titlestring;
    private boolean isPreItem = false;
    private boolean isLostFromLine = false;
    private int BillListposition =0;
    private boolean MustPhoto = false;
    private boolean isNext = false;
    private boolean isLocation = false;
    public static final String TAG_EDITTEXT_PICTURE_RECOGNIZE = "picture_recognize";
    private AsyncImageOcr asyncImageOcr;
    private boolean isFromScanBills = false;
    private List<BillPeriodType> BillPeriodTypeList = new ArrayList<>();
    private boolean mIsAccLocation = false;
    private boolean mIsManualClickLocate = false;// 是否手动点击定位按钮

private LinearLayout layoutllsubmint;
    TextView t1, t2, t3;
    TextView tv_Saoyisao_equip;
    TextView tv_status_bill;
    TextView tv_xunjianname;

    private String theLarge = "";
    private List<Accessory> accessories = new ArrayList<>();

    private static final int HANDLER_CODE_LOCATION_ERROR = 401;
    private static final int HANDLER_CODE_ERROR = 501;
    private int width;

    TextView bt_Equip, bt_QY;

private TextView tv_edit;
private TextView tv_diInfo;
    private boolean IsScanBillReadOnly;
    //预存巡检时间
    private String savedDate;

    private static final int Select_PHOTO = 10; // 【相册选择模式】
public static SharedPreferences sp;

    private SmartshellBt smartshellbtobj;
    private ToneGenerator mToneGenerator;
    private ScanEntity scanEntity;
    private Dialog dialog;
    private TextView dialog_textview;
    private static final int INSPECTION_REQUEST = 2;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Shows the error text when the message carries one, then clears the lost flag
                    // so a failed lost submission does not stay marked as lost.
                    if (msg.obj != null)
                        alert(msg.obj.toString());
                    if (mIsLost) {
                        mIsLost = false;
                    }
                    hideLoadingBar();
                    break;
                case 1://巡检结果提交成功
                    hideLoadingBar();
                    // Type 1 results live in the in-memory scan-bill list; every other type is
                    // held in the local database.
                    if (inspectionContent.getType() == 1) {
                        if (BillPeriodTypeList != null && BillPeriodTypeList.size() > 0) {
                            for (int i = 0; i < BillPeriodTypeList.size(); i++) {
                                // Only the first entry with the matching scan bill ID is removed;
                                // the break stops the loop before the shifted indexes can be read.
                                if (BillPeriodTypeList.get(i).getScanBillId() == inspectionContent.getBillID()) {
                                    BillPeriodTypeList.remove(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        // For types other than 1, the submitted point is deleted from the local
                        // inspection store by bill ID and equipment ID, and the shared database is
                        // closed right after.
                        InspectionDb inspectionDb = new InspectionDb(mContext);
                        inspectionDb
                                .deletePoint(String.valueOf(inspectionContent.getBillID()), String.valueOf(inspectionContent.getEquipID()));
                        DatabaseManager.getInstance().closeDatabase();
                    }

                    alert("提交成功");
                    // Reloads the list with the current equipment and cycle filters so the
                    // submitted item no longer shows.
                    findPointItem(QY_Equip_type, QY_Cycle_type);
                    break;
                case 200:
                    hideLoadingBar();
                    ScanEntity scanEntity = (ScanEntity) msg.obj;
                    int codeType = scanEntity.getCodeType();
                    // Only code types 1 and 2 carry device information; any other type ends with a
                    // toast instead of opening the detail screen.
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
                case 201:
                    hideLoadingBar();
                    String scanCode = (String) msg.obj;
                    // This path passes the raw scan code rather than a parsed ScanEntity, leaving
                    // DeviceInfoActivity to resolve it.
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
                case 4:
                    // The loading bar stays up in proportion to the list size, 20 ms per item: 50
                    // items keep it for 1000 ms while the list is rebuilt.
                    handler.sendEmptyMessageDelayed(3, AllpvmList.size() * 20);
                    loadPointItems(AllpvmList,isChecked);
                    break;
                case 2:
                    // Message 2 starts the RFID reader from the handler's thread.
                    mRfid.operation_init();
                    break;
                case 8000:
                    // Keeps a path or time value produced off the UI thread, so later reads see
                    // the value most recently posted.
                    theLarge = (String) msg.obj;
                    break;
                case 8001:
                    inspectionTime = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Ticks every 2 s over 8 s, so location is tried several times before onFinish gives up.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(8000, 2000) {
        @Override
        public void onTick(long arg0) {
            if (isLocation) {
                // This timer only locates through the Weizhi map, either when the Baidu map is off
                // or when Weizhi is forced.
                if (!CommonUtils.baiduMapUse || CommonUtils.UseWeiZhiMap) {
                    getCurrentPosWithWz((latitude, longitude, address) -> {
                        Log.d("维智地图定位：", longitude + "," + latitude + "," + address);
                        // An empty address leaves the last known CommonHelper.LocationStr in
                        // place.
                        if (!TextUtils.isEmpty(address)) {
                            CommonHelper.LocationStr = address;
                        }
                        handleLocation(longitude, latitude);
                    });
                }
            }
        }

        @Override
        public void onFinish() {
            // The failure message only appears while isLocation is still set when the 8 s run out.
            if (isLocation) {
                hideLoadingBar();
                alert("定位失败，请重试！");
            }
        }

    };

    /** 扫描 **/
    public static final int REQUEST_CODE_SCAN = 1001;
    public static final int RESULTCODE = 1;
    public static final int Finish_Inspection_Task = 1001;
/** 图片识别OCR **/
public static final int REQUEST_PICTURE_RECOGNIZE = 1002;

    private int preListItemID = -1;
    private InspectionPointItemsCycleAdapter mInspectionPointItemsAdapter;
    List<PointItemViewModel> AllpvmList = new ArrayList<>();
    private EquipmentBill mEquipmentBill;
    //全合格与不合格
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Before the adapter exists, a change to the radio group has no effect. A value of 1
            // marks every item qualified and 0 marks none.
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
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
            // A picked suggestion only counts when it equals the point's stored scan code. On a
            // mismatch the text stays recolored, an alert shows, and the error is not cleared.
            if (!mAutoScanCode.getText().toString().equals(mScanCode)) {
                mAutoScanCode.setTextColor(getResources().getColor(17170455));
                alert("条码不匹配");
            } else {
                mAutoScanCode.setTextColor(getResources().getColor(android.R.color.background_dark));
                mAutoScanCode.setError(null);
            }
        }
    };

}
