/*
 * Runs the screen where an employee starts a field-work trip, signs in along the way, ends it with
 * a work log and then goes through the approval steps that follow. onCreate reads an OutWork
 * passed in the intent. fillData picks a layout from its times: a start of "00:00:00" means not
 * started, a start with an end of "00:00:00" means running, and both set means ended. Without an
 * OutWork, initData asks the server for an unfinished trip. Tencent location updates keep
 * mLocationTencent current; start, sign-in and end each check and convert that reading, then send
 * it through an async task whose listener posts a numbered message to the one handler, which
 * updates views, the track list and map overlays on the main thread. While a trip runs, a timer
 * thread posts the elapsed time to that handler once a second.
 */
package jeez.pms.mobilesys.outwork;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jeez.pms.adapter.SigninTrackAdapter;
import jeez.pms.asynctask.AddOutWorkAsync;
import jeez.pms.asynctask.EmployeeLocationAsync;
import jeez.pms.asynctask.GetAccessoriesByIDAsync;
import jeez.pms.asynctask.GetEmployeeLocatioinAsync;
import jeez.pms.asynctask.GetNotBeginOutWorkAsync;
import jeez.pms.asynctask.GetNotEndOutWorkAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.UpdateOutWorkEndTimeAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.EmployeeLocation;
import jeez.pms.bean.OutWork;
import jeez.pms.bean.OutWorks;
import jeez.pms.bean.Position;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.bus.MapMessageEvent;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.OutWorkDb;
import jeez.pms.common.PhotoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.map.CoordinateConverter;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.data.BillType;
import jeez.pms.mobilesys.gps.JeezGPSService;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.TextBox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 开始外勤<br>
 */
public class StartOutWorkActivity extends BaseActivity {
    /**
     * Request code for WorkerSelectActivity opened from handler case 100; onActivityResult answers
     * it by storing the chosen ids and calling approve().
     */
    private static final int SELECTEMPLOYEE = 3;
    /**
     * Request code for WorkerSelectActivity opened by getSelectedUserList; onActivityResult
     * answers it with dealSelectedUser(mBillID).
     */
    private static final int AFTERSELECTEMPLOYEE = 6;
    /**
     * Request code for every OutWorkPictureActivity launch; the result carries accList and an
     * OutWorkType of 1 for a start or 2 for an end.
     */
    private static final int ADOutworkImg = 16;
    private static final String tag = StartOutWorkActivity.class.getSimpleName();
    private final int CONTENT_SIZE = 20;
    private final int LOCATION_TIP = 30 * 1000;
    private Context cxt;
    private Context mContext;
    private String content;
    private String address;
    private String linker;
    private String linkphone;
    private long newNow;
    /**
     * Static, so onCreate resets it for each new screen. selectDateDialog sets it to true when the
     * chosen start day is before today; getValues then sends the picked start and end texts, and
     * handler case 0 finishes the activity after a successful submit.
     */
    public static boolean IsPastTime = false;
    private AlertDialog alertDialog;
    View.OnClickListener btnClick;
    private SigninTrackAdapter adapter;
    private ImageView iv_outwork_arrow;
    private boolean isExp;
    private LinearLayout ll_place_reason;
    private LinearLayout ly_time;
    private TextView imgbt_starttime;
    private TextView imgbt_endtime, tv_stop;
    private EditText et_starttime;
    private EditText et_endtime;
    /**
     * Stays true until the timer thread has worked out newNow once. Handler case 0 sets it back to
     * true when a new outwork starts, and fillData when it shows a running one.
     */
    private boolean isFirstStart = true;
    /**
     * 0 means no trip is known. It is set from the server's new id in addOkListener and handler
     * case 0, from mOutWork in fillData, and back to 0 in handler case 2; every location and end
     * upload sends it.
     */
    private int mOutWorkID = 0;
    // Map定位监听
    private MyLocationTencentListener mMyLocationListenerTencent;
    // 地图位置
    private double mLatitude;
    private double mLongitude;
    private Polyline mPolylineTencent;
    // 标记
    private Marker mMarkerLocationTencent, mMarkerStartTencent;
    private BitmapDescriptor startPointTencent = null;
    private BitmapDescriptor endPointTencent = null;
    private BitmapDescriptor locationPointTencent = null;
    /**
     * Map points for the track line, rebuilt from the server's list in handler case 8 and cleared
     * in fillData before that list is requested.
     */
    private List<LatLng> pointsTencent = new ArrayList<>();
    public static final String EXTRA_KEY_SUCCESS = "success";
    public static final int RESULT_CODE = 1;
    private MediaPlayer player;
    /**
     * Bill id that IsAfterSelectedUser reads from the server's "id" value; dealSelectedUser sends
     * it after a user is chosen.
     */
    private int mBillID;
    /**
     * The server's "Return" text from IsAfterSelectedUser, passed on unchanged to both later
     * selection calls.
     */
    private String htReturn = "";
    /**
     * Message id that handler case 2 reads from the end-trip result; a positive value starts the
     * approval chain through agreeEndOutWork.
     */
    private int msgId;
    /**
     * BillType from the intent; when it equals BillType.MY_BILL, each success path posts a
     * REFRESH_TODO_LIST event.
     */
    private int mBillType;
    private boolean isUpdate = false;
    private FrameLayout flMapContainer;
    private AutoCompleteTextView mInputOrg, mInputAddress, mInputContent;
    private EditText mInputlinkPhone;
    private AutoCompleteTextView mInputLinker;
    private boolean isFirstLocation = true;
    private TencentLocationManager mLocationManager;
    private TencentLocation mLocationTencent;
    private MapView mTencentMapView;
    private TencentMap mTencentMap;
    private String org_2;//勾选指定客户中客户名称
    /**
     * Attachments picked for the current trip. The picture activity's result replaces the list,
     * getAccessoriesByID refills it in place, and handler case 2 clears it after an end. An empty
     * list blocks ending when OutWorkAccessoriesType is 1 or 2.
     */
    private List<Accessory> accessories = new ArrayList<>();
    private LinearLayout llDate;
    private TextView mDate;
    /**
     * Set just before a sign-in upload. employeeLocationOkListener reads it to choose the sign-in
     * path, case SIGNIN_OK plays its sound only while it is true, and cases 12 and 13 clear it.
     */
    private boolean isSignIn = false;
    /**
     * Lets MyLocationTencentListener move the camera to the first reading only; later readings
     * only move the marker.
     */
    private boolean isFocusPoint;

    private ScrollView sc_outwork_over;

    private LinearLayout ll_outwork_over;
    private LinearLayout ll_outwork_items_content;

    // 外勤-签到
    private Button btn_signin;
    private Button btn_chehui;
    private Button btn_outwork_acc;
    private TextView tv_outwork_acc;
    // 外勤-未结束
    private LinearLayout ll_outwork;
    private LinearLayout ll_sign_stop;
    // 外勤-开始
    private RelativeLayout rl_startbtn;
    private Button mStart;
    private Button mList;
    private RelativeLayout rl_out_unit;
    private TextView tv_out_unit;
    private TextView tv_out_place;
    private TextView tv_out_reason;
    private TextView tv_out_linker;
    private TextView tv_out_linkphone;
    // 外勤-结束
    private RelativeLayout rl_time;
    private TextView mOrg;
    private TextView mAddress;
    private TextView mContent;
    private TextBox tb_worklog;
    private TextView mLinker;
    private TextView mLinkPhone;
    private EditText et_worklog;
    private TextView mUserTime, mTime;
    private Button mStop;
    private TextView mStartTime;
    private ListView lv_track;
    private boolean isStop = false;// 是否点击了结束
    private boolean isEnd = true; // 是否已结束
    private boolean isStartLocation = false;//是否开始定位
    /**
     * myTask adds one after each one-second sleep. Handler case 0 resets it to 0 when a new
     * outwork starts, and fillData when it shows a running one.
     */
    private long perSecond;    // 计时秒数
    private OutWork mOutWork;
    private boolean isLocationOk = false;
    private boolean isHide = false;
    private EditText et_acc;
    private TextView imgbt_acc;
    private Intent mLocatioinIntent;
    // 存放轨迹
    private List<String> trackList = new ArrayList<>();
    /**
     * Comma-separated user ids picked in WorkerSelectActivity, sent as UserList by AsyhncApprove
     * and dealSelectedUser; the ';' to ',' replacement happens before it is stored.
     */
    private String mUserList = "";
    private Serializable serializableOutWork;
    private boolean isHasPermission = false;
    private boolean useTencentMap = false;
    /**
     * Shared by openInfoDialog and showLogDialog; each call builds a new dialog and overwrites
     * this reference, and the buttons dismiss whichever was built last.
     */
    private Dialog mAlertDialog;
    private Button mBack;
    private TextView mtViewTip;

    /**
     * Handler codes posted by the sign-in upload's listeners; they are chosen so they do not clash
     * with the numbered cases 0 to 14 and 100 to 101.
     */
    private static final int SIGNIN_OK = 102;
    private static final int SIGNIN_FAILED = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView; the platform refuses it
        // once content is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        cxt = this;
        CommonHelper.initSystemBar(this);
        setContentView(R.layout.activity_start_out_work);
        // Registration happens only here; MessageEventBus is the subscriber method, and onStop
        // unregisters.
        EventBus.getDefault().register(this);
        // IsPastTime is static and would otherwise carry the last screen's choice into this one.
        IsPastTime = false;
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(
                "外勤功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                "外勤功能需要位置权限，没有授权将无法使用。"
        );
        // A denial closes the screen, since start, sign-in and end all depend on a location
        // reading.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                isHasPermission = true;
            }

            @Override
            public void permissionDenied(String[] permissions) {
                finish();
            }
        }, JeezPermission.locationPermissions, true, tipInfo);
        mContext = this;
        isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");
        // 停止位置信息服务
        stopLocationService();
        Intent intent = getIntent();
        serializableOutWork = intent.getSerializableExtra("OutWork");
        mBillType = intent.getIntExtra("BillType", 0);
        // 传值赋对象
        if (serializableOutWork != null) {
            // A trip passed in the intent makes fillData show it directly and skips the server
            // lookup in initData.
            mOutWork = (OutWork) serializableOutWork;
        }
        if (CommonUtils.baiduMapUse) {
            initBaiduView();
        }
        // initView binds the views that fillData writes to, so it has to run first.
        initView();
        fillData();

        // With no trip passed in, hasNotEnd asks the server; its answer reaches handler case 6 or
        // 7.
        if (mOutWork == null)
            initData();
        // When UseWeiZhiMap is set, checkUseBaiduMap may finish this screen and open
        // StartOutWorkWzActivity with the same OutWork extra; otherwise, unless baiduMapUse is
        // set, the Tencent map and location updates are set up here.
        if (CommonUtils.UseWeiZhiMap) {
            checkUseBaiduMap();
        } else if (!CommonUtils.baiduMapUse) {
            mLocationManager = TencentLocationManager.getInstance(this);
            initTencentMap();
            // Asks for a reading every 3000 ms with GPS and indoor mode allowed; each one goes to
            // MyLocationTencentListener.onLocationChanged.
            TencentLocationRequest request = TencentLocationRequest.create().setAllowGPS(true)
                    .setIndoorLocationMode(true).setInterval(3000);
            mMyLocationListenerTencent = new MyLocationTencentListener();
            mLocationManager.requestLocationUpdates(request, mMyLocationListenerTencent);
            // These descriptors are kept as fields because onLocationChanged and
            // localCenterTencent recognise markers by comparing icon references with them.
            startPointTencent = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            endPointTencent = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            locationPointTencent = BitmapDescriptorFactory
                    .fromResource(R.drawable.location);
        }
        initTTS(cxt);
        CommonHelper.openGPS(cxt);
    }

    /**
     * 暂停地图
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTencentMapView != null) {
            mTencentMapView.onPause();
        }
    }

    /**
     * 恢复地图
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mTencentMapView != null) {
            mTencentMapView.onResume();
        }
    }

    /**
     * 界面不可见时停止地图并注销事件总线
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mTencentMapView != null) {
            mTencentMapView.onStop();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * --当Activity由onStop()状态变为onStart()状态时调用
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mTencentMapView != null) {
            mTencentMapView.onRestart();
        }
    }

    /**
     * Activity在onCreate()方法之后，就是调用的该方法让activity显示在用户面前
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mTencentMapView != null) {
            mTencentMapView.onStart();
        }
    }

    /**
     * 停止位置服务
     */
    private void stopLocationService() {
        // Static flag that JeezGPSService reads; startLocationService sets it back to false.
        JeezGPSService.StopSercvice = true;
    }

    /**
     * 签到：上传当前位置
     */
    private void saveLocationInfoToServer() {
        // Every failure path here calls hideLoadingBar because the sign-in caller has already
        // shown "正在签到...". onResume is called directly, which also resumes the map view.
        if (!checkBaiduMap() && mLocationTencent == null) {
            onResume();
            alert("定位失败,请重试");
            hideLoadingBar();
            return;
        }
        // The coordinates stay 0.0 unless converted; checkBaiduMap always returns false, so the
        // conversion with CoordinateConverter.gcj02ToBd09 always runs.
        double mLatitude1 = 0.0, mlongitude1 = 0.0;
        if (!checkBaiduMap()) {
            CoordinateConverter.Point bd09 = CoordinateConverter.gcj02ToBd09(mLocationTencent.getLatitude(), mLocationTencent.getLongitude());
            mlongitude1 = bd09.longitude;
            mLatitude1 = bd09.latitude;
        }
        String date = "";
        if (!checkBaiduMap()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The reading's own timestamp, kept for the freshness test below.
            date = sdf.format(new Date(mLocationTencent.getTime()));
        }
        // A longitude of 0.0 or Double.MIN_VALUE, the smallest positive double, is treated as no
        // reading.
        if (mlongitude1 == 0.0 || mlongitude1 == Double.MIN_VALUE) {
            onResume();
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }
        if (mLatitude1 == 0.0 || mLatitude1 == Double.MIN_VALUE) {
            onResume();
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }
        // A reading whose gap to now, as CommonHelper.gettimebetweenSS measures it, reaches 2 * 60
        // is refused as stale.
        if (!TextUtils.isEmpty(date)) {
            long between = CommonHelper.gettimebetweenSS(date, CommonHelper
                    .getCurrentTime());
            Log.i("wj", "定位中：between" + between);

            if (between >= 2 * 60) {
                onResume();
                alert("获取当前位置信息错误,请稍后再操作");

                hideLoadingBar();
                return;
            }
        }

        // One EmployeeLocation of type 0 tied to mOutWorkID and the configured employee id,
        // serialised by createEmployeeLocationListXml.
        List<EmployeeLocation> locationList = new ArrayList<EmployeeLocation>();
        EmployeeLocation employeeLocation = new EmployeeLocation();
        employeeLocation.setOutID(mOutWorkID);
        employeeLocation.setEmployeeID(CommonHelper.getConfigSingleIntKey(
                mContext, Config.EMPLOYEEID));
        employeeLocation.setType(0);
        employeeLocation.setLatitude(mLatitude1);
        employeeLocation.setLongitude(mlongitude1);
        locationList.add(employeeLocation);
        String xml = CommonHelper.createEmployeeLocationListXml(locationList);
        EmployeeLocationAsync employeeLocationAsync = new EmployeeLocationAsync(
                getApplicationContext(), xml);
        // On success employeeLocationOkListener sees isSignIn and posts SIGNIN_OK, then refreshes
        // the map points and the track list; on failure SIGNIN_FAILED shows the error.
        employeeLocationAsync.OkListenerSource
                .addListener(employeeLocationOkListener);
        employeeLocationAsync.FailedListenerSource
                .addListener(employeeLocationFailedListener);
        employeeLocationAsync.execute();
    }

    private void initData() {
        hasNotEnd();
    }

    private void fillData() {
        // No trip: show the start layout and reset the state flags so a later start begins clean.
        if (mOutWork == null) {
            Log.i(tag, "还未开始 ,OutWork = null");
            ll_outwork_over.setVisibility(View.GONE);
            sc_outwork_over.setVisibility(View.GONE);
            ll_outwork.setVisibility(View.VISIBLE);
            rl_startbtn.setVisibility(View.VISIBLE);
            ll_sign_stop.setVisibility(View.GONE);
            rl_out_unit.setVisibility(View.GONE);
            lv_track.setVisibility(View.GONE);
            if (CommonUtils.IsVideoOutWorkPunch)
                ly_time.setVisibility(View.VISIBLE);
            // btn_outwork_acc and tv_outwork_acc are rebound each time the layout changes: the
            // acc0 pair belongs to the start layout and the acc1 pair to the running layout.
            btn_outwork_acc = $(Button.class,
                    R.id.btn_outwork_acc0);
            tv_outwork_acc = $(TextView.class,
                    R.id.tv_outwork_acc0);
            btn_outwork_acc.setOnClickListener(buttonClickListener);
            // For ApiVersion 50001 and above with attachment type 1 or 2, both attachment rows
            // stay hidden until an attachment exists; type 1 labels the button for photos, and
            // video punch mode overrides the label last.
            if (Config.ApiVersion >= 50001) {
                if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                    $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                    $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                }
                if (CommonUtils.OutWorkAccessoriesType == 1) {
                    tv_outwork_acc.setText("拍照");
                }

                if (CommonUtils.IsVideoOutWorkPunch)
                    tv_outwork_acc.setText("拍摄");
            }
            isEnd = false;
            isStop = false;
            isStartLocation = false;
        }
        if (mOutWork != null) {
            // A positive message id means the trip is in a workflow, so the withdraw button is
            // shown.
            if (mOutWork.getMsgID() > 0) {
                btn_chehui.setVisibility(View.VISIBLE);
            }
            // These copies prefill openInfoDialog and are shown by handler case 0.
            org_2 = mOutWork.getCustomer();//勾选指定客户中客户名称
            content = mOutWork.getEventItem(); // 输入事由
            linker = mOutWork.getLinker();
            linkphone = mOutWork.getLinkPhone();

            isUpdate = true;
            mOutWorkID = mOutWork.getOutWorkID();
            String startTime = mOutWork.getStartTime();
            mStartTime.setText(startTime);
            String endTime = mOutWork.getEndTime();
            // Parsing both texts means a start or end text in another format throws
            // ParseException; the catch at the bottom then skips the rest of fillData, including
            // the attachment and track requests.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            try {
                Date parse12 = sdf1.parse(mOutWork.getDate() + " " + startTime);
                Calendar c = Calendar.getInstance();
                c.setTime(parse12);
                Date parse2 = sdf.parse(endTime);

                // Start time "00:00:00": the trip was applied for but not started, so the start
                // button is shown with the trip's details.
                if (mOutWork.getStartTime().equals("00:00:00")) {
                    ll_outwork_over.setVisibility(View.GONE);
                    sc_outwork_over.setVisibility(View.GONE);
                    ll_outwork.setVisibility(View.VISIBLE);
                    rl_startbtn.setVisibility(View.VISIBLE);
                    ll_sign_stop.setVisibility(View.GONE);
                    if (CommonUtils.IsVideoOutWorkPunch)
                        ly_time.setVisibility(View.VISIBLE);
                    else
                        rl_out_unit.setVisibility(View.VISIBLE);
                    tv_out_unit.setText(mOutWork.getCustomer());
                    tv_out_place.setText(mOutWork.getPlace());
                    tv_out_reason.setText(mOutWork.getEventItem());
                    tv_out_linker.setText(mOutWork.getLinker());
                    tv_out_linkphone.setText(mOutWork.getLinkPhone());
                    lv_track.setVisibility(View.GONE);
                    Log.i(tag, "还未开始 ");
                    isEnd = false;
                    isStop = false;
                    mUserTime.setText("用时:");
                    isStartLocation = false;
                    btn_outwork_acc = $(
                            Button.class, R.id.btn_outwork_acc0);
                    tv_outwork_acc = $(TextView.class,
                            R.id.tv_outwork_acc0);
                    btn_outwork_acc.setOnClickListener(buttonClickListener);
                    if (Config.ApiVersion >= 50001) {
                        if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                            $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                            $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                        }
                        if (CommonUtils.OutWorkAccessoriesType == 1) {
                            tv_outwork_acc.setText("拍照");
                        }

                        if (CommonUtils.IsVideoOutWorkPunch)
                            tv_outwork_acc.setText("拍摄");
                    }
                } else if (!mOutWork.getStartTime().equals("00:00:00")
                        && mOutWork.getEndTime().equals("00:00:00")) {
                    // Started and not ended: show sign-in and stop, load the track list, and
                    // restart the elapsed-time timer.
                    ll_outwork_over.setVisibility(View.GONE);
                    sc_outwork_over.setVisibility(View.GONE);
                    ll_outwork.setVisibility(View.VISIBLE);
                    // Fetches the sign-in track for mOutWorkID, which was set above; the result
                    // arrives in handler case 12.
                    getPositionInfo();
                    rl_startbtn.setVisibility(View.GONE);
                    ll_sign_stop.setVisibility(View.VISIBLE);
                    lv_track.setVisibility(View.VISIBLE);
                    if (CommonUtils.IsVideoOutWorkPunch)
                        ly_time.setVisibility(View.VISIBLE);
                    else
                        rl_out_unit.setVisibility(View.VISIBLE);
                    ly_time.setVisibility(View.GONE);
                    tv_out_unit.setText(mOutWork.getCustomer());
                    tv_out_place.setText(mOutWork.getPlace());
                    tv_out_reason.setText(mOutWork.getEventItem());
                    tv_out_linker.setText(mOutWork.getLinker());
                    tv_out_linkphone.setText(mOutWork.getLinkPhone());
                    Log.i(tag, "已经开始还未结束 ");
                    isEnd = false;
                    isStop = false;
                    // Each call starts a new timer thread and retires the previous one. A thread
                    // runs until isStop becomes true or a newer timer thread replaces it. Its first
                    // tick takes the offset from this outwork's start, and the counter starts at 0.
                    isFirstStart = true;
                    perSecond = 0;
                    startTimer();
                    mUserTime.setText("用时:");
                    // isStartLocation is also set in handler cases 0 and 2 and cleared in the
                    // other layouts.
                    isStartLocation = true;
                    btn_outwork_acc = $(
                            Button.class, R.id.btn_outwork_acc1);
                    tv_outwork_acc = $(TextView.class,
                            R.id.tv_outwork_acc1);
                    btn_outwork_acc.setOnClickListener(buttonClickListener);
                    if (Config.ApiVersion >= 50001) {
                        if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                            $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                            $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.VISIBLE);
                        }

                        if (CommonUtils.OutWorkAccessoriesType == 1) {
                            tv_outwork_acc.setText("拍照");
                        }

                        if (CommonUtils.IsVideoOutWorkPunch)
                            tv_outwork_acc.setText("拍摄");
                    }

                } else if (!mOutWork.getStartTime().equals("00:00:00")
                        && !mOutWork.getEndTime().equals("00:00:00")) {
                    // Ended trip: isStop ends any timer loop and stops location markers; isEnd
                    // makes handler case 8 add the end marker and centre on the last point.
                    isStop = true;
                    isEnd = true;
                    ll_outwork_over.setVisibility(View.VISIBLE);
                    sc_outwork_over.setVisibility(View.VISIBLE);
                    ll_outwork.setVisibility(View.GONE);
                    ll_outwork_items_content.setVisibility(View.VISIBLE);
                    mOrg.setText(mOutWork.getCustomer());
                    mAddress.setText(mOutWork.getPlace());
                    mContent.setText(mOutWork.getEventItem());
                    mLinker.setText(mOutWork.getLinker());
                    mLinkPhone.setText(mOutWork.getLinkPhone());
                    // Read-only view of a finished trip.
                    mOrg.setEnabled(false);
                    mAddress.setEnabled(false);
                    mContent.setEnabled(false);
                    mLinker.setEnabled(false);
                    mLinkPhone.setEnabled(false);
                    tb_worklog.setText(mOutWork.getWorkLog());
                    tb_worklog.setClickable(false);
                    tb_worklog.setEnabled(false);
                    rl_startbtn.setVisibility(View.GONE);
                    ll_sign_stop.setVisibility(View.GONE);
                    rl_out_unit.setVisibility(View.GONE);
                    rl_time.setVisibility(View.VISIBLE);
                    ly_time.setVisibility(View.GONE);
                    $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                    $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                    llDate.setVisibility(View.VISIBLE);
                    mDate.setText("日期：" + mOutWork.getDate());
                    mUserTime.setText("结束时间:");
                    mTime.setText(endTime);
                    isStartLocation = false;
                    Log.i(tag, "已经结束 ");

                    // The first text comes from whatever accessories already holds;
                    // getAccessoriesByID updates et_acc and imgbt_acc once the server answers.
                    if (Config.ApiVersion >= 50001) {
                        findViewById(R.id.Fl_acc).setVisibility(View.VISIBLE);
                        et_acc = ((TextBox) findViewById(R.id.et_acc))
                                .getEditText();
                        et_acc.setText("无附件");
                        imgbt_acc = (TextView) findViewById(R.id.imgbt_acc);
                        imgbt_acc
                                .setOnClickListener(buttonClickListener);
                        if (accessories.size() > 0) {
                            et_acc.setText("有附件");
                            imgbt_acc.setVisibility(View.VISIBLE);
                        } else {
                            et_acc.setText("无附件");
                            imgbt_acc.setVisibility(View.GONE);
                        }
                    }
                }

                // Attachments are looked up only for a saved trip on ApiVersion 50001 and above;
                // getAccessoriesByID also returns early for an attachment id of 0.
                if (Config.ApiVersion >= 50001 && mOutWork.getOutWorkID() != 0) {
                    getAccessoriesByID(mOutWork.getAccessoriesID());
                }

                // Old points are cleared before getEmployeeLocatioin asks for this trip's points,
                // which handler case 8 draws.
                if (!checkBaiduMap()) {
                    pointsTencent.clear();
                }
                getEmployeeLocatioin();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * An id of 0 means no attachments, so no loading bar is shown and no request is made.
     */
    private void getAccessoriesByID(int accID) {
        if (accID == 0)
            return;
        loading(cxt, "请稍候...");
        GetAccessoriesByIDAsync a = new GetAccessoriesByIDAsync(cxt, accID, true);
        // Runs the result on the listener's thread and replaces accessories in place, so other
        // holders of the list see the new items.
        a.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object param) {
                hideLoadingBar();
                if (param != null) {
                    List<Accessory> list = (List<Accessory>) param;
                    accessories.clear();
                    accessories.addAll(list);
                    if (!accessories.isEmpty()) {
                        // Only the start layout shows the acc0 row once attachments exist.
                        if (rl_startbtn.getVisibility() == View.VISIBLE) {
                            $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.VISIBLE);
                            $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                        }
                        // The same start and end test as fillData's ended branch; only that branch
                        // binds et_acc and imgbt_acc, so the other layouts take the label path
                        // instead.
                        if (!mOutWork.getStartTime().equals("00:00:00")
                                && !mOutWork.getEndTime().equals("00:00:00")) {
                            if (accessories.size() > 0) {
                                et_acc.setText("有附件");
                                imgbt_acc.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_outwork_acc.setText("拍摄(已添加)");
                            if (CommonUtils.OutWorkAccessoriesType == 1) {
                                tv_outwork_acc.setText("拍照(已添加)");
                            }

                            if (CommonUtils.IsVideoOutWorkPunch)
                                tv_outwork_acc.setText("重新拍摄");
                        }
                    }
                }
            }
        });
        // A failure posts nothing to the handler.
        a.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object param) {

            }
        });
        a.execute();
    }

    private void getPositionInfo() {
        // Runs the SOAP call on a plain background thread and hands the result to the main thread
        // through the handler; mOutWorkID is read when the thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("DbName", CommonHelper.getConfigSingleStringKey(
                        mContext, "DbNumber"));
                params.put("UserID", CommonHelper.getConfigSingleIntKey(
                        mContext, "UserID"));
                params.put("Value", mOutWorkID);
                Log.i(tag, "获取轨迹mOutWorkID = " + mOutWorkID);
                SoapObject object = null;
                try {
                    object = ServiceHelper.Invoke(Config.GETPOSITIONINFOBYID, params,
                            mContext);
                } catch (Exception e) {
                    // A call that throws leaves object null, so only message 13 is sent and no
                    // track list follows.
                    handler.sendEmptyMessage(13);
                    e.printStackTrace();
                }
                List<String> list = new ArrayList<String>();
                if (object != null) {
                    // The first property of the SOAP reply holds the XML ResponseResult.
                    String xmlResult = object.getProperty(0).toString();
                    Log.i(tag, "获取轨迹xml = " + xmlResult);
                    try {
                        ResponseResult result = XmlHelper
                                .deResponseResultSerialize(xmlResult);
                        // Positions are read only when the result succeeded and has a tag; each
                        // becomes "time address", for example "10:05 some street".
                        if (result.isSuccess() && result.getTag() != null) {
                            for (Position position : XmlHelper
                                    .dePositionSerialize(result.toString()).getPositions()) {
                                String pString = position.getTime() + " "
                                        + position.getAddress();
                                list.add(pString);
                            }
                        }
                        // Message 12 is sent even with an empty list, so case 12 still clears the
                        // shown track.
                        handler.sendMessage(handler.obtainMessage(12, list));
                    } catch (Exception e) {
                        handler.sendEmptyMessage(13);
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Points arrive at handler case 8. Failure goes to code 15, whose text the default case shows.
     */
    private void getEmployeeLocatioin() {
        GetEmployeeLocatioinAsync getEmployeeLocatioinAsync = new GetEmployeeLocatioinAsync(
                mContext, mOutWorkID);
        getEmployeeLocatioinAsync.OkListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object sender, Object param) {
                        Message msg = handler.obtainMessage();
                        msg.obj = param;
                        msg.what = 8;
                        handler.sendMessage(msg);
                    }
                });
        getEmployeeLocatioinAsync.FailedListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object sender, Object param) {
                        Message msg = handler.obtainMessage();
                        msg.obj = param;
                        msg.what = 15;
                        handler.sendMessage(msg);
                    }
                });
        getEmployeeLocatioinAsync.execute();
    }

    /**
     * Type 1 edits the start field; any other type edits the end field. Both pickers start at the
     * current date and time.
     */
    protected void selectDateDialog(final int type) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker datePicker = (DatePicker) layout
                .findViewById(R.id.datepicker);
        TimePicker timePicker = (TimePicker) layout
                .findViewById(R.id.timepicker);
        TextView dialog_title = (TextView) layout.findViewById(R.id.tv_title);
        dialog_title.setText("选择日期和时间");
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);

        // A final array so the picker listeners can write to it; element 0 holds the date as
        // yyyy-MM-dd and element 1 the time as HH:mm, both filled with the current values until
        // the user changes them.
        final String dt[] = {
                year + "-" + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":"
                        + CommonHelper.doubleFormat(minute)};

        // DatePicker months run from 0, hence the + 1 before formatting.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker picker, int year, int month,
                                      int day) {
                String date = year + "-"
                        + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day);
                dt[0] = date;
            }
        });

        // 24-hour mode keeps dt[1] in the same HH:mm form that the "yyyy-MM-dd HH:mm" parser below
        // expects.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker
                .setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker picker, int hour,
                                              int minute) {
                        String time = CommonHelper.doubleFormat(hour) + ":"
                                + CommonHelper.doubleFormat(minute);
                        dt[1] = time;
                    }
                });
        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Pressing the button closes the dialog even when an alert refuses
                                // the choice; the user has to open it again.
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm");
                                try {

                                    if (type == 1) {
                                        // Removing the dashes turns yyyy-MM-dd into the
                                        // eight-digit number yyyyMMdd, which orders the same way
                                        // as the dates, and getNowDate0() is stripped the same
                                        // way. A later day is refused.
                                        if (Integer.parseInt(dt[0].replace("-", "")) > Integer.parseInt(getNowDate0().replace("-", ""))) {
                                            alert("开始时间不能晚于今天");
                                            return;
                                        }
                                        // Choosing a start also sets the end to the same moment,
                                        // so the end can never be left before the start.
                                        et_starttime.setText(dt[0] + " " + dt[1]);
                                        et_endtime.setText(dt[0] + " " + dt[1]);
                                        // Any day before today marks the punch as past time, which
                                        // getValues and handler case 0 act on.
                                        if (Integer.parseInt(dt[0].replace("-", ""))
                                                == Integer.parseInt(getNowDate0().replace("-", ""))) {
                                            IsPastTime = false;
                                        } else
                                            IsPastTime = true;
                                    } else {
                                        if (Integer.parseInt(dt[0].replace("-", "")) > Integer.parseInt(getNowDate0().replace("-", ""))) {
                                            alert("结束时间不能晚于今天");
                                            return;
                                        }


                                        // A start text that this format cannot read throws into
                                        // the empty catch, and the end field is left unchanged.
                                        Date d1 = sdf.parse(dt[0] + " " + dt[1]);

                                        if (!TextUtils.isEmpty(et_starttime.getText().toString())) {
                                            Date d2 = sdf.parse(et_starttime.getText().toString());
                                            // A negative difference in milliseconds means the end
                                            // is before the start and is refused; equal times are
                                            // accepted.
                                            long diff = d1.getTime() - d2.getTime();
                                            if (diff < 0) {
                                                alert("结束时间不能早于开始时间");
                                                return;
                                            }


                                            et_endtime.setText(dt[0] + " " + dt[1]);
                                        } else
                                            et_endtime.setText(dt[0] + " " + dt[1]);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }).setNegativeButton("取消", null).show();
    }

    private void initView() {
        btn_chehui = (Button) findViewById(R.id.btn_chehui);
        // Withdraws the trip's workflow message through the inherited Cehui, passing the intent's
        // IsFinish flag.
        btn_chehui.setOnClickListener(view -> {
            if (mOutWork != null) {
                Boolean IsFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(mContext, mOutWork.getMsgID(), 3, IsFinish);
            }
        });
        mStartTime = (TextView) findViewById(R.id.tv_startlocationtime);
        mUserTime = $(TextView.class, R.id.tv_usertime1);
        mOrg = $(AutoCompleteTextBox.class, R.id.tv_org)
                .getAuto();
        mTime = (TextView) findViewById(R.id.tv_time);
        mAddress = $(AutoCompleteTextBox.class, R.id.tv_address)
                .getAuto();
        mContent = $(AutoCompleteTextBox.class, R.id.tv_content)
                .getAuto();
        mLinker = $(AutoCompleteTextBox.class, R.id.tv_Linker)
                .getAuto();
        mLinkPhone = $(AutoCompleteTextBox.class,
                R.id.tv_LinkPhone).getAuto();
        tb_worklog = (TextBox) findViewById(R.id.tb_worklog);
        mDate = (TextView) findViewById(R.id.tv_date);
        llDate = $(LinearLayout.class, R.id.ll_date);
        lv_track = $(ListView.class, R.id.lv_track);
        // Called while trackList is still empty, so the list starts with a height of 0.
        setListViewHeight();
        adapter = new SigninTrackAdapter(mContext, trackList);
        lv_track.setAdapter(adapter);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_startbtn = $(RelativeLayout.class,
                R.id.rl_startbtn);
        ll_sign_stop = $(LinearLayout.class,
                R.id.ll_sign_stop);
        ll_outwork_items_content = $(LinearLayout.class,
                R.id.ll_outwork_items_content);
        btn_signin = $(Button.class, R.id.btn_signin);
        rl_out_unit = (RelativeLayout) findViewById(R.id.rl_out_unit);
        tv_out_unit = (TextView) findViewById(R.id.tv_out_unit);
        iv_outwork_arrow = $(ImageView.class,
                R.id.iv_outwork_arrow);
        ll_place_reason = $(LinearLayout.class,
                R.id.ll_place_reason);
        tv_out_place = (TextView) findViewById(R.id.tv_out_place);
        tv_out_reason = (TextView) findViewById(R.id.tv_out_reason);
        tv_out_linker = (TextView) findViewById(R.id.tv_out_linker);
        tv_out_linkphone = (TextView) findViewById(R.id.tv_out_linkphone);
        tv_stop = $(TextView.class,
                R.id.tv_stop);
        // In video punch mode the stop button submits the punch instead of opening the log dialog.
        if (CommonUtils.IsVideoOutWorkPunch)
            tv_stop.setText("提交");
        ly_time = $(LinearLayout.class,
                R.id.ly_time);
        imgbt_starttime = $(TextView.class,
                R.id.imgbt_starttime);
        imgbt_endtime = $(TextView.class,
                R.id.imgbt_endtime);
        et_starttime = $(TextBox.class,
                R.id.et_starttime).getEditText();
        et_endtime = $(TextBox.class,
                R.id.et_endtime).getEditText();
        // The start field starts at the current date and time; selectDateDialog replaces it.
        et_starttime.setText(getNowDate() + getNowTime());
        imgbt_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog(1);
            }
        });
        imgbt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog(2);
            }
        });
        ll_outwork = $(LinearLayout.class,
                R.id.ll_outwork);
        ll_outwork_over = $(LinearLayout.class,
                R.id.ll_outwork_over);
        // Both containers stay hidden until fillData picks a layout.
        ll_outwork.setVisibility(View.GONE);
        ll_outwork_over.setVisibility(View.GONE);
        sc_outwork_over = $(ScrollView.class,
                R.id.sc_outwork_over);
        sc_outwork_over.setVisibility(View.GONE);
        flMapContainer = (FrameLayout) findViewById(R.id.flMapContainer);
        mStart = $(Button.class, R.id.btn_start);
        mList = $(Button.class, R.id.btn_outwork_list);
        mBack = (Button) findViewById(R.id.btn_photoBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mStop = (Button) findViewById(R.id.btn_stop);
        // One shared listener tells the buttons apart by view id.
        mStart.setOnClickListener(buttonClickListener);
        mList.setOnClickListener(buttonClickListener);
        mStop.setOnClickListener(buttonClickListener);
        btn_signin.setOnClickListener(buttonClickListener);
        rl_out_unit.setOnClickListener(buttonClickListener);
    }

    private void checkUseBaiduMap() {
        // Finishing before starting the other screen closes this one; its finish override also
        // plays the slide transition.
        if (!CommonUtils.baiduMapUse) {
            finish();
            Intent intent = new Intent(this, StartOutWorkWzActivity.class);
            intent.putExtra("OutWork", getIntent().getSerializableExtra("OutWork"));
            startActivity(intent);
        }
    }

    private void initTencentMap() {
        flMapContainer.setVisibility(View.VISIBLE);
        // The map view is created in code and placed in flMapContainer, and onPause, onResume and
        // the other lifecycle methods forward to it when it exists.
        mTencentMapView = new MapView(this);
        flMapContainer.addView(mTencentMapView);
        mTencentMap = mTencentMapView.getMap();
        mTencentMap.setBuilding3dEffectEnable(false);
        useTencentMap = true;
        // Zoom 17 is used here, after a new start in handler case 0, and for an ended trip in case
        // 8.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(17f);
        mTencentMap.moveCamera(cu);
    }

    private void drawTencentMark(LatLng point, int resId) {
        // The anchor at the bottom centre puts the pin's tip on the point; z 20 keeps markers
        // above the track line at z 10.
        mTencentMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .anchor(0.5f, 1.0f).zIndex(20));
    }

    private Marker drawTencentMark(LatLng point, BitmapDescriptor myBitmap) {
        return mTencentMap.addMarker(new MarkerOptions().position(point).icon(myBitmap)
                .anchor(0.5f, 1.0f).zIndex(20));
    }

    private Marker drawTencentMark(LatLng point, BitmapDescriptor myBitmap, int zIndex) {
        return mTencentMap.addMarker(new MarkerOptions().position(point).icon(myBitmap)
                .anchor(0.5f, 1.0f).zIndex(zIndex));
    }

    /**
     * The colour 0xAAFF0000 is red with an alpha of 0xAA, so the line is partly see-through; it is
     * 8 wide.
     */
    private Polyline drawTencentLine(List<LatLng> pointsTencent) {
        //绘制折线
        PolylineOptions ooPolyline = new PolylineOptions().addAll(pointsTencent)
                .color(0xAAFF0000)
                .width(8).zIndex(10);
        return mTencentMap.addPolyline(ooPolyline);
    }

    private boolean isStartOut503() {
        return Config.ApiVersion >= 50300 && mOutWorkID != 0;
    }

    /**
     * Posts the elapsed milliseconds as handler message 9 once per second until isStop is set or
     * a newer timer thread replaces this one.
     * Without an outwork, elapsed is perSecond * 1000. With one, the first pass sets newNow = now
     * − (date + start text), and ticks are added to it. Example: a start of 09:00:00 seen first at
     * 09:30:00 gives newNow = 1,800,000. Five ticks later msg.obj is 1,805,000, which displays as
     * "00:30:05".
     */
    private volatile Thread mTimerThread;

    private void startTimer() {
        // The field is set before start() so the new thread passes the identity check in its loop
        // condition; from then on any older timer thread fails that check and leaves its loop.
        mTimerThread = new Thread(myTask);
        mTimerThread.start();
    }

    private Runnable myTask = new Runnable() {
        @Override
        public void run() {
            // Reads isStop and mOutWork from the UI thread's writes on every pass; only
            // mTimerThread is volatile.
            while (!isStop && Thread.currentThread() == mTimerThread) {
                Message msg;
                Date start = null;
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                try {
                    msg = handler.obtainMessage();
                    msg.what = 9;
                    // After a new start in handler case 0 there may be no mOutWork, so the elapsed
                    // time is the tick count alone: perSecond 90 gives 90000 ms, shown as
                    // 00:01:30.
                    if (mOutWork == null) {
                        msg.obj = perSecond * 1000;
                    } else {
                        // Depends on mStartTime already holding this trip's start; fillData and
                        // handler case 0 both set it before calling startTimer.
                        start = sdf.parse(mOutWork.getDate() + " "
                                + mStartTime.getText().toString());
                        if (isFirstStart) {
                            long now = System.currentTimeMillis();
                            newNow = now
                                    - start.getTime();
                            isFirstStart = false;
                        }
                        msg.obj = newNow + perSecond * 1000;
                    }
                    handler.sendMessage(msg);
                    Thread.sleep(1000);
                    // A replaced thread wakes from its last sleep and does not add to the counter
                    // the new timer has just reset.
                    if (Thread.currentThread() == mTimerThread)
                        perSecond++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls onResume directly, which also resumes the map view, before handling the result.
        onResume();
        if (requestCode == SELECTEMPLOYEE) {
            String id = "";
            // Without data the selection is dropped and approve is not called.
            if (data == null) {
                alert("没有选择用户");
                hideLoadingBar();
                return;
            } else
                id = data.getStringExtra("id");
            if (!TextUtils.isEmpty(id)) {
                // Turns "12;15" into "12,15", the separator the server calls expect in UserList.
                id = id.replace(';', ',');
                mUserList = id;
            }

            approve();
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // When no data comes back, mUserList is left empty and processing continues.
            mUserList = "";
            String id = "";
            if (data != null)
                id = data.getStringExtra("id");
            if (!TextUtils.isEmpty(id)) {
                id = id.replace(';', ',');
                mUserList = id;
            }
            dealSelectedUser(mBillID);
        } else if (resultCode == RESULT_CODE) {
            mOutWork = (OutWork) data.getSerializableExtra("OutWork");
            mOutWorkID = mOutWork.getOutWorkID();
            fillData();
        } else if (requestCode == ADOutworkImg) {
            if (data == null)
                return;
            // The picture screen's list replaces accessories; the label then shows whether
            // attachments exist, and video punch mode overrides it last.
            accessories = (List<Accessory>) data.getSerializableExtra("accList");
            if (!accessories.isEmpty()) {
                tv_outwork_acc.setText("拍摄(已添加)");
                if (CommonUtils.OutWorkAccessoriesType == 1) {
                    tv_outwork_acc.setText("拍照(已添加)");
                }

                if (CommonUtils.IsVideoOutWorkPunch)
                    tv_outwork_acc.setText("重新拍摄");
            } else {
                tv_outwork_acc.setText("拍摄");
                if (CommonUtils.OutWorkAccessoriesType == 1) {
                    tv_outwork_acc.setText("拍照");
                }
                if (CommonUtils.IsVideoOutWorkPunch)
                    tv_outwork_acc.setText("拍摄");
            }
            // OutWorkType 1 means the photos were taken for a start, 2 for an end, and 0 when the
            // extra is missing, which triggers nothing further.
            int outWorkType = data.getIntExtra("OutWorkType", 0);
            if (outWorkType == 1) {
                if (rl_startbtn.getVisibility() == View.VISIBLE) {
                    $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.VISIBLE);
                    $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                }
                // A past-time video punch without attachments is not submitted.
                if (CommonUtils.IsVideoOutWorkPunch && accessories.isEmpty() && IsPastTime)
                    return;
                // With NotWfWorkFlowDefID set, GetWfWorkflow runs first and its reply reaches
                // handler case Config.HandleWfWorkf, which calls startLocation(true).
                if (Config.NotWfWorkFlowDefID)
                    GetWfWorkflow(cxt, 2271154, handler);
                else
                    startLocation(true);
            } else if (outWorkType == 2) {
                // An end happens only if attachments came back; isStop is set first to end the
                // timer loop and the location marker updates.
                if (!accessories.isEmpty()) {
                    isStop = true;
                    if (CommonUtils.IsVideoOutWorkPunch)
                        updateOutWorkEndTime();
                    else
                        showLogDialog();
                }
            }
        }

    }

    /**
     * 设置中心点
     *
     * @param point 经纬度
     */
    private void localCenterTencent(LatLng point, BitmapDescriptor myBitmap) {
        // A null bitmap adds nothing; handler case 8 passes null for the last point of an ended
        // trip and draws the end marker separately.
        if (myBitmap != null) {
            try {
                MarkerOptions option = new MarkerOptions().position(point)
                        .icon(myBitmap).anchor(0.5f, 1.0f).draggable(true);
                option.zIndex(9);
                // Compared by reference with the field's descriptor, the same way
                // onLocationChanged recognises the location marker.
                if (myBitmap == locationPointTencent) {
                    mMarkerLocationTencent = mTencentMap.addMarker(option);
                    showText();
                } else {
                    Marker m = mTencentMap.addMarker(option);
                    if (myBitmap == startPointTencent)
                        mMarkerStartTencent = m;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startLocationService() {
        // Runs only for a trip that has not ended; it clears the stop flag and passes the trip, a
        // type of 0 and the employee id to JeezGPSService. The intent is kept so
        // buttonClickListener can stop the service.
        if (!isEnd) {
            JeezGPSService.StopSercvice = false;
            mLocatioinIntent = new Intent(this, JeezGPSService.class);
            mLocatioinIntent.putExtra("OutID", mOutWorkID);
            mLocatioinIntent.putExtra("Type", 0);
            mLocatioinIntent.putExtra("EmployeeID", CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID));
            startService(mLocatioinIntent);
        }
    }

    /**
     * 保存当前定位点到服务器上
     */
    protected void savelocationtoserver() {
        // Sends the last raw mLatitude and mLongitude, without the conversion or checks that
        // saveLocationInfoToServer applies, and registers no listeners.
        List<EmployeeLocation> locationList = new ArrayList<EmployeeLocation>();
        EmployeeLocation employeeLocation = new EmployeeLocation();
        employeeLocation.setOutID(mOutWorkID);
        employeeLocation.setEmployeeID(CommonHelper.getConfigSingleIntKey(
                mContext, Config.EMPLOYEEID));
        employeeLocation.setType(0);
        employeeLocation.setLatitude(mLatitude);
        employeeLocation.setLongitude(mLongitude);
        locationList.add(employeeLocation);
        String xml = CommonHelper.createEmployeeLocationListXml(locationList);
        new EmployeeLocationAsync(getApplicationContext(), xml).execute();
    }

    private boolean checkBaiduMap() {
        // Always false, so every "!checkBaiduMap()" branch in this class takes the Tencent path.
        return false;
    }

    private void initBaiduView() {
    }

    private void showText() {
    }

    /**
     * 开始、结束、签到、列表、附件等按钮点击
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_start) {// 开始
                Log.i(tag, "btn_start被点击");
                // In video punch mode, start goes through the picture screen; if attachments
                // already exist the trip is submitted directly.
                if (CommonUtils.IsVideoOutWorkPunch) {
                    if (!accessories.isEmpty()) {
                        if (Config.NotWfWorkFlowDefID)
                            GetWfWorkflow(cxt, 2271154, handler);
                        else
                            startLocation(true);
                        return;
                    }
                    Intent intent = new Intent(cxt, OutWorkPictureActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("WatermarkBill", getWaterBill());
                    intent.putExtra("OutWorkType", 1);
                    if (accessories != null && accessories.size() > 0) {
                        intent.putExtra("accList", (Serializable) accessories);
                    } else {
                        intent.putExtra("accList", new ArrayList<Accessory>());
                    }
                    // An id of 0 tells the picture screen that no trip exists yet; its result
                    // comes back with OutWorkType 1.
                    intent.putExtra("OutWorkID", 0);
                    startActivityForResult(intent, ADOutworkImg);
                    return;
                }
                // Otherwise the details dialog collects unit, address and reason, and its OK
                // button (btnClick) submits.
                openInfoDialog();
            } else if (view.getId() == R.id.rl_out_unit) {
                // Toggles the details rows under the unit line and switches the arrow icon.
                if (isExp) {
                    isExp = false;
                    iv_outwork_arrow.setImageResource(R.drawable.outwork_pull_selector);
                    ll_place_reason.setVisibility(View.GONE);
                } else {
                    isExp = true;
                    iv_outwork_arrow.setImageResource(R.drawable.outwork_push_selector);
                    ll_place_reason.setVisibility(View.VISIBLE);
                }
            } else if (view.getId() == R.id.btn_stop) {
                // When attachment type 1 or 2 is required and none exist, ending asks for photos
                // first; the picture result with OutWorkType 2 then ends the trip in
                // onActivityResult.
                if (Config.ApiVersion >= 50001 && accessories.size() == 0 && (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2)) {
                    String message = "结束外勤前请先拍摄";
                    // Type 2 keeps the video message; any other value uses the photo message.
                    if (CommonUtils.OutWorkAccessoriesType == 2) {
                    } else
                        message = "结束外勤前请先拍照上传，点击确定进行拍照";
                    CommonDialog dialog = new CommonDialog(cxt, message, "取消", "确定") {
                        @Override
                        public void onBtnLeftClick() {
                            dismiss();
                        }

                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                            Intent intent = new Intent(cxt, OutWorkPictureActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("WatermarkBill", getWaterBill());
                            intent.putExtra("OutWorkID", mOutWorkID);
                            intent.putExtra("OutWorkType", 2);
                            if (accessories != null && accessories.size() > 0) {
                                intent.putExtra("accList", (Serializable) accessories);
                            } else {
                                intent.putExtra("accList", new ArrayList<Accessory>());
                            }
                            startActivityForResult(intent, ADOutworkImg);
                        }
                    };
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    return;
                } else {
                    // isStop ends the timer loop and stops location marker updates; the log
                    // dialog's cancel button clears it again.
                    isStop = true;
                    if (CommonUtils.IsVideoOutWorkPunch) {
                        updateOutWorkEndTime();
                        return;
                    } else
                        showLogDialog();
                }
            } else if (view.getId() == R.id.btn_outwork_list) {
                // Request code 1; a pick returns RESULT_CODE and is shown through fillData in
                // onActivityResult.
                Intent intent = new Intent(mContext, MyApplicationActivity.class);
                intent.putExtra("Title", "申请列表");
                intent.putExtra("EntityID", 2271154);
                startActivityForResult(intent, 1);
            } else if (view.getId() == R.id.btn_signin) {// 签到
                // The loading bar and flag are set before the upload because its failure paths
                // hide the bar and its listeners read the flag.
                loading(StartOutWorkActivity.this, "正在签到...");
                isSignIn = true;
                saveLocationInfoToServer();
            } else if (view.getId() == R.id.imgbt_acc || view.getId() == R.id.btn_outwork_acc0 || view.getId() == R.id.btn_outwork_acc1) {// 添加附件
                Intent intent = new Intent(cxt, OutWorkPictureActivity.class);
                // When both the start and stop rows are hidden the trip has ended, so the picture
                // screen opens with type 0; otherwise imgbt_acc opens type 0 and the other buttons
                // type 1.
                if (rl_startbtn.getVisibility() == View.GONE && ll_sign_stop.getVisibility() == View.GONE) {
                    intent.putExtra("type", 0);
                } else {
                    if (view.getId() == R.id.imgbt_acc)
                        intent.putExtra("type", 0);
                    else
                        intent.putExtra("type", 1);
                }
                intent.putExtra("OutWorkID", mOutWorkID);
                intent.putExtra("WatermarkBill", getWaterBill());
                if (accessories != null && accessories.size() > 0) {
                    intent.putExtra("accList", (Serializable) accessories);
                } else {
                    intent.putExtra("accList", new ArrayList<Accessory>());
                }
                startActivityForResult(intent, ADOutworkImg);

            }
            // Runs after every click in this listener: if startLocationService created a service
            // intent, the service is stopped and an end marker is drawn at the last raw reading.
            if (mLocatioinIntent != null) {
                stopService(mLocatioinIntent);
                if (!checkBaiduMap()) {
                    LatLng point = new LatLng(mLatitude, mLongitude);
                    drawTencentMark(point, endPointTencent);
                }
            }
        }
    };

    /**
     * 外勤输入框
     */
    {
        // An instance initializer runs before onCreate, while the mInput fields are still null;
        // the listener reads them only when clicked, after openInfoDialog has bound them.
        btnClick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // isFastClick returns false for a click that comes too soon after the last one, so
                // the second of two quick taps does nothing.
                if (!CommonHelper.isFastClick())
                    return;
                // Unit, address and reason are required; linker and phone may be empty.
                if (mInputOrg.getText().length() == 0) {
                    alert("请输入单位");
                    mInputOrg.requestFocus();
                    return;
                }
                if (mInputAddress.getText().length() == 0) {
                    alert("请输入地址");
                    mInputAddress.requestFocus();
                    return;
                }
                if (mInputContent.getText().length() == 0) {
                    alert("请输入事由");
                    mInputContent.requestFocus();
                    return;
                }
                // Copying the text into fields lets handler case 0 show it and lets openInfoDialog
                // refill the form after handler case 1 reopens it on failure.
                org_2 = mInputOrg.getText().toString();
                content = mInputContent.getText().toString();
                address = mInputAddress.getText().toString();
                linker = mInputLinker.getText().toString();
                linkphone = mInputlinkPhone.getText().toString();
                hideInputSoft(mInputContent);
                mAlertDialog.dismiss();
                // On ApiVersion 50001 and above with attachment type 1 or 2 and no attachments,
                // the user can take photos first or submit without them.
                if (Config.ApiVersion >= 50001 && accessories.size() == 0 && (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2)) {
                    String message = "是否拍摄视频上传";
                    if (CommonUtils.OutWorkAccessoriesType == 2)
                        message = "是否拍摄视频上传";
                    else
                        message = "是否拍照上传";

                    CommonDialog dialog = new CommonDialog(cxt, message, "否", "是") {
                        @Override
                        public void onBtnLeftClick() {
                            dismiss();
                            // This path also requires ApiVersion 40800 or above before calling
                            // GetWfWorkflow.
                            if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID)
                                GetWfWorkflow(cxt, 2271154, handler);
                            else
                                startLocation(true);
                        }

                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                            Intent intent = new Intent(cxt, OutWorkPictureActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("WatermarkBill", getWaterBill());
                            intent.putExtra("OutWorkType", 1);
                            if (accessories != null && accessories.size() > 0) {
                                intent.putExtra("accList", (Serializable) accessories);
                            } else {
                                intent.putExtra("accList", new ArrayList<Accessory>());
                            }
                            // An id of 0 marks the photos as taken for a new trip; the result with
                            // OutWorkType 1 then submits in onActivityResult.
                            intent.putExtra("OutWorkID", 0);
                            startActivityForResult(intent, ADOutworkImg);
                        }
                    };
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    return;
                }
                // Handler case HandleWfWorkf runs startLocation(true).
                if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID)
                    GetWfWorkflow(cxt, 2271154, handler);
                else
                    startLocation(true);
            }
        };
    }

    /**
     * 输出框的焦点点击
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The cast assumes the listener is attached only to AutoCompleteTextView fields.
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
            if (hasFocus) {
                autoCompleteTextView.showDropDown();
            } else {
                autoCompleteTextView.dismissDropDown();
            }
        }
    };

    private MyEventListener addOkListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object Params) {
            // The result is the new trip id as text; a value that is not a number makes parseInt
            // throw out of the listener.
            int ID = Integer.parseInt(Params.toString());
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = ID;
            handler.sendMessage(msg);
            // Also set here on the listener's thread so the local copy below carries the id before
            // handler case 0 runs.
            mOutWorkID = msg.arg1;
            try {
                if (mOutWorkID != 0) {
                    List<OutWork> arrayList = new ArrayList<>();
                    // getValues reads mLocationTencent again, so the stored copy holds the latest
                    // reading's converted coordinates and the current time.
                    OutWork outWork = getValues();
                    outWork.setOutWorkID(mOutWorkID);
                    outWork.setEmployeeID(CommonHelper.getConfigSingleIntKey(
                            mContext, Config.EMPLOYEEID));
                    arrayList.add(outWork);
                    // The local OutWorkDb copy is written only for a non-zero id; failures are
                    // logged and do not affect the handler message already sent.
                    OutWorkDb db = new OutWorkDb(mContext);
                    db.insert(arrayList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    private MyEventListener addFailedListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object params) {
            // Handler case 1 speaks the failure, shows the message and reopens the details dialog.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = params;
            handler.sendMessage(msg);
        }
    };

    public WaterInspecBill getWaterBill() {
        WaterInspecBill waterBill = new WaterInspecBill();
        // Builds the watermark data passed to OutWorkPictureActivity: coordinates from
        // CommonHelper.getCoordinate1, the current minute, the type "外勤", the user's name and the
        // last address stored by the location listener.
        waterBill.setLongitude(CommonHelper.getCoordinate1(cxt));
        String Time = CommonHelper.getCurrentMin();
        waterBill.setPointTime(Time);
        waterBill.setPointType("外勤");
        waterBill.setPointName("");
        waterBill.setCustomerName(SelfInfo.Name);
        waterBill.setLocation(CommonHelper.LocationStr);
        // 去掉省、自治区前缀
        String showtxt = waterBill.getLocation();
        // Drops everything up to the first "省": "甲省乙市丙区" becomes "乙市丙区". For "自治区" the + 3 skips
        // its three characters, so "甲自治区乙市" becomes "乙市".
        if (waterBill.getLocation().contains("省")) {
            showtxt = waterBill.getLocation().substring(waterBill.getLocation().indexOf("省") + 1, waterBill.getLocation().length());
        } else if (waterBill.getLocation().contains("自治区")) {
            showtxt = waterBill.getLocation().substring(waterBill.getLocation().indexOf("自治区") + 3, waterBill.getLocation().length());
        }
        waterBill.setLocation(showtxt);
        return waterBill;
    }

    /**
     * 获取当前的输入值
     *
     * @return OutWork信息
     */
    private OutWork getValues() {
        OutWork outWork = new OutWork();
        // In video punch mode the text fields are not sent, since that mode never opens the
        // details dialog.
        if (!CommonUtils.IsVideoOutWorkPunch) {
            outWork.setOutWorkID(mOutWorkID);
            outWork.setUnit(mInputOrg.getText().toString());
            outWork.setAddress(mInputAddress.getText().toString());
            outWork.setLinker(mInputLinker.getText().toString());
            outWork.setLinkPhone(mInputlinkPhone.getText().toString());
            outWork.setEventItem(mInputContent.getText().toString());
        }
        outWork.setEmployeeID(CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID));
        double longitude = 0, mLatitude = 0;
        // Reads mLocationTencent without a null test; startLocation and addOkListener call this
        // only after a reading exists.
        if (!checkBaiduMap()) {
            CoordinateConverter.Point bd09 = CoordinateConverter.gcj02ToBd09(mLocationTencent.getLatitude(), mLocationTencent.getLongitude());
            longitude = bd09.getLongitude();
            mLatitude = bd09.getLatitude();
        }
        outWork.setLatitude(mLatitude);
        outWork.setLongitude(longitude);
        outWork.setImages(accessories);
        // Only a past-time video punch sends the picked start and end texts; other trips use the
        // server-side times.
        if (CommonUtils.IsVideoOutWorkPunch && IsPastTime) {
            outWork.setOutWorkBeginTime(et_starttime.getText().toString());
            outWork.setOutWorkEndTime(et_endtime.getText().toString());
        }
        Log.i("empID",
                CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID)
                        + "");
        long now = System.currentTimeMillis();
        Date d = new Date();
        d.setTime(now);
        // 格式化长整型
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Date and start time both get the full "yyyy-MM-dd HH:mm:ss" of now.
        outWork.setDate(sdf.format(d));
        outWork.setStartTime(sdf.format(d));
        return outWork;
    }

    /**
     * 获取位置并添加外勤
     *
     * @param showLoading 是否显示Loading对话框
     */
    private void startLocation(boolean showLoading) {
        if (showLoading) {
            loading(mContext, "正在提交...");
        }
        // The same checks as saveLocationInfoToServer: a missing reading, zero or Double.MIN_VALUE
        // coordinates, or a reading aged 2 * 60 or more each end the submit with an alert.
        if (!checkBaiduMap() && mLocationTencent == null) {
            onResume();
            alert("定位失败，请重试");
            hideLoadingBar();
            return;
        }
        double mLatitude1 = 0.0, mlongitude1 = 0.0;
        if (!checkBaiduMap()) {
            CoordinateConverter.Point bd09 = CoordinateConverter.gcj02ToBd09(mLocationTencent.getLatitude(), mLocationTencent.getLongitude());
            mlongitude1 = bd09.getLongitude();
            mLatitude1 = bd09.getLatitude();
        }
        String date = "";
        if (!checkBaiduMap()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            date = sdf.format(new Date(mLocationTencent.getTime()));
        }
        if (mlongitude1 == 0.0 || mlongitude1 == Double.MIN_VALUE) {
            onResume();
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }
        if (mLatitude1 == 0.0 || mLatitude1 == Double.MIN_VALUE) {
            onResume();
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }
        if (!TextUtils.isEmpty(date)) {
            long between = CommonHelper.gettimebetweenSS(date, CommonHelper
                    .getCurrentTime());
            Log.i("wj", "定位中：between" + between);
            if (between >= 2 * 60) {
                onResume();
                alert("获取当前位置信息错误,请稍后再操作");
                hideLoadingBar();
                return;
            }
        }

        // The XML is built from getValues, which converts the same reading again; the result goes
        // to addOkListener (handler case 0) or addFailedListener (case 1).
        String xml = CommonHelper.createOutWorkXml(getValues());
        Log.d("外勤-提交外勤信息", xml);
        AddOutWorkAsync addOutWorkAsync = new AddOutWorkAsync(mContext, xml);
        addOutWorkAsync.OkListenerSource.addListener(addOkListener);
        addOutWorkAsync.FailedListenerSource.addListener(addFailedListener);
        addOutWorkAsync.execute();
    }

    /**
     * 打开位置对话框
     */
    private void openInfoDialog() {
        Log.i(tag, "显示Dialog");
        // A new dialog is built on each call and replaces mAlertDialog, so fields are rebound to
        // the new views each time.
        mAlertDialog = new Dialog(mContext, R.style.myDialogTheme1);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View alertDialogView = inflater.inflate(R.layout.start_out_work_location_info, null);

        mInputOrg = ((AutoCompleteTextBox) alertDialogView
                .findViewById(R.id.auto_org)).getAuto();
        // 输入地址与事件内容
        mInputAddress = ((AutoCompleteTextBox) alertDialogView
                .findViewById(R.id.auto_address)).getAuto();
        mInputContent = ((AutoCompleteTextBox) alertDialogView
                .findViewById(R.id.auto_case)).getAuto();
        mInputLinker = ((AutoCompleteTextBox) alertDialogView
                .findViewById(R.id.auto_Linker)).getAuto();
        mInputlinkPhone = ((TextBox) alertDialogView.findViewById(R.id.auto_LinkPhone))
                .getEditText();
        // Text remembered from the last attempt is put back, which matters when handler case 1
        // reopens the dialog after a failed submit.
        if (!TextUtils.isEmpty(org_2))//勾选指定客户中客户名称
            mInputOrg.setText(org_2);
        if (!TextUtils.isEmpty(address))
            mInputAddress.setText(address);
        if (!TextUtils.isEmpty(content))
            mInputContent.setText(content);
        if (!TextUtils.isEmpty(linker))
            mInputLinker.setText(linker);
        if (!TextUtils.isEmpty(linkphone))
            mInputlinkPhone.setText(linkphone);
        // An existing trip overrides the remembered text, shows "无" for empty values and locks
        // unit, address and reason.
        if (mOutWork != null) {
            mInputOrg.setText(TextUtils.isEmpty(mOutWork
                    .getCustomer()) ? "无" : mOutWork.getCustomer());
            mInputAddress.setText(TextUtils.isEmpty(mOutWork
                    .getPlace()) ? "无" : mOutWork.getPlace());
            mInputContent.setText(TextUtils.isEmpty(mOutWork
                    .getEventItem()) ? "无" : mOutWork.getEventItem());
            mInputLinker.setText(TextUtils.isEmpty(mOutWork.getLinker()) ? "无"
                    : mOutWork.getLinker());
            mInputlinkPhone.setText(TextUtils.isEmpty(mOutWork
                    .getLinkPhone()) ? "无" : mOutWork.getLinkPhone());
            mInputOrg.setEnabled(false);
            mInputAddress.setEnabled(false);
            mInputContent.setEnabled(false);
        }
        Button btn_ok = (Button) alertDialogView
                .findViewById(R.id.btn_outwork_ok);
        Button btn_cancel = (Button) alertDialogView
                .findViewById(R.id.btn_outwork_cancel);

        mAlertDialog.setContentView(alertDialogView, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = mAlertDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.dimAmount = 0.8f;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 90% of the screen width: on a 1080-pixel-wide display the dialog is 972 pixels wide.
        lp.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的90%
        dialogWindow.setAttributes(lp);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // btnClick validates the fields and submits.
        btn_ok.setOnClickListener(btnClick);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideInputSoft(mInputContent);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    private void showLogDialog() {
        Log.i(tag, "显示Dialog");
        mAlertDialog = new Dialog(mContext, R.style.myDialogTheme1);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View alertDialogView = inflater.inflate(R.layout.worklog_dialog, null);

        et_worklog = (EditText) alertDialogView
                .findViewById(R.id.et_worklog);
        et_worklog.requestFocus();

        // The trip's WorkLog1 is preferred and WorkLog is used only when WorkLog1 is empty.
        if (mOutWork != null) {
            if (!TextUtils.isEmpty(mOutWork.getWorkLog1())) {
                et_worklog.setText(mOutWork.getWorkLog1());
            } else if (!TextUtils.isEmpty(mOutWork.getWorkLog())) {
                et_worklog.setText(mOutWork.getWorkLog());
            }
        }
        Button btn_ok = (Button) alertDialogView
                .findViewById(R.id.btn_outwork_ok);
        Button btn_cancel = (Button) alertDialogView
                .findViewById(R.id.btn_outwork_cancel);

        mAlertDialog.setContentView(alertDialogView, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = mAlertDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.dimAmount = 0.8f;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的90%
        dialogWindow.setAttributes(lp);
        mAlertDialog.setCanceledOnTouchOutside(false);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A log is required; updateOutWorkEndTime reads it from et_worklog.
                if (TextUtils.isEmpty(et_worklog.getText())) {
                    alert("请填写日志");
                } else {
                    hideInputSoft(et_worklog);
                    mAlertDialog.dismiss();
                    updateOutWorkEndTime();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel clears isStop so the location marker resumes, since the stop button set
                // it before opening this dialog.
                isStop = false;
                hideInputSoft(et_worklog);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * 业务处理handler
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Hidden for every message, so each async path that showed the loading bar only needs
            // to post here.
            hideLoadingBar();
            switch (msg.what) {
                case Config.HandleWfWorkf:
                    startLocation(true);
                    break;
                // Result of a new trip: arg1 holds the id, and 0 skips the reset but still
                // switches the layout below.
                case 0:
                    try {
                        if (msg.arg1 != 0) {
                            isStop = false;
                            // Clears the start photos that onDestroy may have stored, since they
                            // now belong to a submitted trip.
                            CommonHelper.setConfigSingleStringKey(mContext, "OutWorkStartImageList", "");
                            mOutWorkID = msg.arg1;
                            getPositionInfo();
                            long now = System.currentTimeMillis();
                            Date d = new Date(now);
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "HH:mm:ss");
                            // The timer reads this start text only when mOutWork is set; for a new
                            // trip it counts perSecond from 0.
                            mStartTime.setText(sdf.format(d));
                            if (!checkBaiduMap() && mTencentMap != null)
                                mTencentMap.clearAllOverlays();
                            isFirstStart = true;
                            isStartLocation = true;
                            isFirstLocation = true;
                            isUpdate = false;
                            if (!checkBaiduMap()) {// 腾讯地图
                                LatLng point = new LatLng(mLatitude, mLongitude);
                                // The start pin is stored in mMarkerLocationTencent;
                                // onLocationChanged does not remove it because its icon is not
                                // locationPointTencent, and handler case 2 removes it.
                                mMarkerLocationTencent = drawTencentMark(new LatLng(mLatitude, mLongitude), startPointTencent);
                                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(point, 17);
                                mTencentMap.moveCamera(cu);
                            }
                            // The counter is reset before startTimer so the new timer starts at
                            // 00:00:00.
                            perSecond = 0;
                            isEnd = false;
                            checkBaiduMap();
                            startTimer();
                            alert("提交成功");
                            initTTS(cxt, "提交成功");
                        }
                        rl_startbtn.setVisibility(View.GONE);
                        ll_sign_stop.setVisibility(View.VISIBLE);
                        if (CommonUtils.IsVideoOutWorkPunch) {
                            // A past-time video punch is complete once submitted, so the screen
                            // closes.
                            if (IsPastTime)
                                finish();
                            ly_time.setVisibility(View.VISIBLE);
                        } else
                            rl_out_unit.setVisibility(View.VISIBLE);
                        ly_time.setVisibility(View.GONE);
                        btn_outwork_acc = $(Button.class, R.id.btn_outwork_acc1);
                        tv_outwork_acc = $(TextView.class, R.id.tv_outwork_acc1);
                        btn_outwork_acc.setOnClickListener(buttonClickListener);
                        if (Config.ApiVersion >= 50001) {
                            $(TextView.class, R.id.tv_outwork_acc0).setText("拍摄");
                            $(TextView.class, R.id.tv_outwork_acc1).setText("拍摄");
                            if (CommonUtils.OutWorkAccessoriesType == 1) {
                                $(TextView.class, R.id.tv_outwork_acc0).setText("拍照");
                                $(TextView.class, R.id.tv_outwork_acc1).setText("拍照");
                            }
                            if (CommonUtils.IsVideoOutWorkPunch) {
                                $(TextView.class, R.id.tv_outwork_acc0).setText("拍摄");
                                $(TextView.class, R.id.tv_outwork_acc1).setText("拍摄");
                            }
                            // Marking the attachments as not new keeps onDestroy from saving them
                            // again for the next start.
                            if (!accessories.isEmpty()) {
                                for (int i = 0; i < accessories.size(); i++) {
                                    accessories.get(i).setIsNew(false);
                                }
                                tv_outwork_acc.setText("拍摄(已添加)");
                                if (CommonUtils.OutWorkAccessoriesType == 1) {
                                    tv_outwork_acc.setText("拍照(已添加)");
                                }

                                if (CommonUtils.IsVideoOutWorkPunch)
                                    tv_outwork_acc.setText("重新拍摄");
                            }
                            if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                                $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                                $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.VISIBLE);
                            }
                        }
                        // Shows the values btnClick stored; in video punch mode they stay as they
                        // were.
                        tv_out_unit.setText(org_2);//勾选指定客户中客户名称
                        tv_out_place.setText(address);
                        tv_out_reason.setText(content);
                        tv_out_linker.setText(linker);
                        tv_out_linkphone.setText(linkphone);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // After speaking and showing the failure, the details dialog reopens with the
                    // text remembered by btnClick.
                    initTTS(cxt, "提交失败");
                    if (msg.obj != null)
                        alert(msg.obj.toString(), true);
                    openInfoDialog();
                    break;
                // Result of ending a trip: the state goes back to the start layout and the
                // attachments, track list and remembered text are cleared.
                case 2:
                    try {
                        mOutWorkID = 0;
                        mOutWork = null;
                        isStop = true;
                        isEnd = true;
                        rl_startbtn.setVisibility(View.VISIBLE);
                        if (CommonUtils.IsVideoOutWorkPunch) {
                            ly_time.setVisibility(View.VISIBLE);
                        }
                        ll_sign_stop.setVisibility(View.GONE);
                        rl_out_unit.setVisibility(View.GONE);
                        btn_outwork_acc = $(Button.class, R.id.btn_outwork_acc0);
                        tv_outwork_acc = $(TextView.class, R.id.tv_outwork_acc0);
                        btn_outwork_acc.setOnClickListener(buttonClickListener);
                        if (Config.ApiVersion >= 50001) {

                            if (!accessories.isEmpty()) {
                                accessories.clear();
                            }
                            $(TextView.class, R.id.tv_outwork_acc0).setText("拍摄");
                            $(TextView.class, R.id.tv_outwork_acc1).setText("拍摄");
                            if (CommonUtils.OutWorkAccessoriesType == 1) {
                                $(TextView.class, R.id.tv_outwork_acc0).setText("拍照");
                                $(TextView.class, R.id.tv_outwork_acc1).setText("拍照");
                            }

                            if (CommonUtils.IsVideoOutWorkPunch) {
                                $(TextView.class, R.id.tv_outwork_acc0).setText("拍摄");
                                $(TextView.class, R.id.tv_outwork_acc1).setText("拍摄");
                            }
                            if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                                $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                                $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                            }
                        }
                        trackList.clear();
                        adapter.notifyDataSetChanged();
                        lv_track.setVisibility(View.GONE);
                        org_2 = "";//勾选指定客户中客户名称
                        address = "";
                        content = "";
                        linker = "";
                        linkphone = "";
                        if (!checkBaiduMap()) {
                            // Removes the start pin stored by case 0; a failure here is caught and
                            // logged by the catch below.
                            mMarkerLocationTencent.remove();
                        }
                        isStartLocation = true;

                        // msg.obj is the result of UpdateOutWorkEndTimeAsync. A positive id starts
                        // the approval chain; otherwise the result is set and initData looks for
                        // another unfinished trip.
                        if (msg.obj != null) {
                            msgId = Integer.parseInt(msg.obj.toString());
                            if (msgId > 0) {
                                agreeEndOutWork();
                            } else {
                                alert("处理成功");
                                if (mBillType == BillType.MY_BILL.getNumber())
                                    EventBus.getDefault().post(new WebMessageEvent(WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST));
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_KEY_SUCCESS, true);
                                setResult(RESULT_CODE, intent);
                                initData();
                            }
                        }
                    } catch (Exception ex) {
                        Log.d("外勤-错误", ex.getMessage());
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        Location loc = (Location) msg.obj;
                    }
                    break;
                case 4:
                    if (msg.obj != null) {
                        Location loc = (Location) msg.obj;
                    }
                    break;
                case 5:
                    break;
                case 6:
                    // Answer from hasNotEnd. An empty OutWorks document means no running trip, so
                    // hasNotBegin looks for one that was applied for; otherwise the first trip is
                    // shown.
                    if (msg.obj != null) {
                        String outWorkXml = String.valueOf(msg.obj);
                        Log.i("xml", outWorkXml);
                        if (!TextUtils.isEmpty(outWorkXml)) {
                            if (outWorkXml
                                    .equals("<?xml version='1.0' encoding='utf-8'?><OutWorks></OutWorks>")) {
                                hasNotBegin();
                                return;
                            }
                            try {
                                OutWorks outWorks = XmlHelper
                                        .deOutWorksSerialize(outWorkXml);
                                if (outWorks != null) {
                                    List<OutWork> temp = outWorks.getOutWorks();
                                    if (temp != null && temp.size() > 0) {
                                        mOutWork = temp.get(0);
                                        fillData();
                                    }
                                }
                            } catch (Exception e) {
                                // XML that does not parse is treated the same as an empty answer.
                                hasNotBegin();
                            }

                        }
                    }
                    break;
                case 7:
                    // Shows the failure text and then, with no break, falls into case 8 with that
                    // same msg.obj; text that is not a JSON array makes JSONArray throw into case
                    // 8's catch.
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    // 继续绘制轨迹
                case 8:
                    try {
                        // Expects a JSON array of objects with latitude and longitude. Each parsed
                        // array replaces the points in pointsTencent. The redraw clears
                        // the map and puts a start marker on the first point. For an ended
                        // outwork, it then adds an end marker and moves the camera to the last
                        // point; otherwise it marks the current position. With no points, get(0)
                        // throws, the catch takes it, and the map stays cleared.
                        if (msg.obj != null) {
                            String pointsJson = msg.obj.toString();
                            JSONArray array = new JSONArray(pointsJson);
                            pointsTencent.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                if (!checkBaiduMap()) {// 腾讯地图
                                    CoordinateConverter.Point bd09ToGcj02 = CoordinateConverter.bd09ToGcj02(object.getDouble("latitude"), object.getDouble("longitude"));
                                    pointsTencent.add(new LatLng(bd09ToGcj02.latitude, bd09ToGcj02.longitude));
                                }
                            }
                        }
                        if (!checkBaiduMap()) {// 腾讯地图
                            mTencentMap.clearAllOverlays();

                            // Every redraw starts from a cleared map, so the start pin and line
                            // are added again each time.
                            localCenterTencent(pointsTencent.get(0), startPointTencent);

                            if (isEnd) {
                                // A null bitmap adds nothing here; the end pin comes from
                                // drawTencentMark below.
                                localCenterTencent(pointsTencent.get(pointsTencent.size() - 1), null);
                                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(pointsTencent.get(pointsTencent.size() - 1), 17);
                                mTencentMap.moveCamera(cu);
                            } else {
                                localCenterTencent(new LatLng(mLatitude, mLongitude), locationPointTencent);
                            }
                            if (isEnd)
                                drawTencentMark(pointsTencent.get(pointsTencent.size() - 1), endPointTencent);

                            // Kept so case 10 can remove the line when no trip is found.
                            mPolylineTencent = drawTencentLine(pointsTencent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    if (msg.obj != null) {
                        // Milliseconds to whole seconds, then split: 3725000 ms gives 3725 s, then
                        // hour 1 leaves 125 s, then minute 2 leaves 5 s, shown as hour 1, minute
                        // 2, second 5.
                        long wel = Long.parseLong(msg.obj.toString()) / 1000;
                        long secondCount = 60;
                        long minuteCount = 3600;
                        long hour = 0, minute = 0;
                        if (wel >= minuteCount) {
                            hour = wel / minuteCount;
                            wel = wel - hour * 3600;
                        }
                        if (wel >= secondCount) {
                            minute = wel / secondCount;
                            wel = wel - minute * 60;
                        }
                        mTime.setText(CommonHelper.doubleFormat((int) hour)
                                + ":" + CommonHelper.doubleFormat((int) minute)
                                + ":" + CommonHelper.doubleFormat((int) wel));
                    }
                    break;
                case 10:
                    // 加载外勤
                    if (msg.obj != null) {
                        String outWorkXml = String.valueOf(msg.obj);
                        OutWorks outWorks = null;
                        Log.i("outwork_xml", outWorkXml);
                        try {
                            outWorks = XmlHelper.deOutWorksSerialize(outWorkXml);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (outWorks != null) {
                            List<OutWork> temp = outWorks.getOutWorks();
                            if (temp == null || temp.size() <= 0) {
                                isStop = false;

                                if (checkBaiduMap())
                                    return;
                                if (mMarkerLocationTencent != null)
                                    mMarkerLocationTencent.remove();
                                if (mMarkerStartTencent != null)
                                    mMarkerStartTencent.remove();
                                if (mPolylineTencent != null)
                                    mPolylineTencent.remove();

                                return;
                            }
                            mOutWork = temp.get(0);
                            fillData();
                            alert("已为你成功加载未开始的外勤单");
                        }
                    }
                    break;
                case 11:
                    hasNotBegin();
                    break;
                case 12:
                    // Track list from getPositionInfo; receiving it also ends a sign-in cycle.
                    if (isSignIn)
                        isSignIn = false;
                    if (msg.obj != null) {
                        trackList.clear();
                        trackList.addAll((List<String>) msg.obj);
                        adapter.notifyDataSetChanged();
                    }
                    // An empty list clears the shown rows and leaves the list's height and
                    // visibility unchanged.
                    if (trackList.size() == 0) {
                        Log.i(tag, "trackList.size = " + trackList.size());
                        return;
                    }
                    Log.i(tag, "trackList.size = " + trackList.size());
                    Log.i(tag, "tester_trackList.size = " + trackList.size());
                    // The height is set from the new row count before the list is shown, so one
                    // row gives 50 dp and four or more give 200 dp.
                    setListViewHeight();
                    adapter.notifyDataSetChanged();
                    lv_track.setVisibility(View.VISIBLE);
                    lv_track.setSelection(0);
                    break;
                case 13:
                    if (isSignIn)
                        isSignIn = false;
                    alert("获取轨迹出现异常");
                    break;
                // Sent when dealSelectedUser fails; the screen closes.
                case 14:
                    finish();
                    break;
                case SIGNIN_OK:// 签到成功
                    // employeeLocationOkListener posts this before starting the track fetch, so it
                    // normally runs while isSignIn is still true; cases 12 and 13 clear the flag
                    // later.
                    if (isSignIn) {
                        alert("签到成功");
                        player = MediaPlayer.create(cxt, R.raw.sign_success);
                        player.setLooping(false);
                        player.start();
                        isSignIn = false;
                    }
                    break;
                case SIGNIN_FAILED:// 签到失败
                    initTTS(cxt, "签到失败");
                    // The second alert argument is passed for failures here and in case 1.
                    if (msg.obj != null)
                        alert(msg.obj.toString(), true);
                    break;
                // The ids in msg.obj are preselected in WorkerSelectActivity; its result returns
                // under SELECTEMPLOYEE and leads to approve().
                case 100:
                    hideLoadingBar();
                    String id = "";
                    if (msg.obj != null)
                        id = msg.obj.toString();
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(id))
                        intent.putExtra("key", id);
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);

                    break;
                // No user selection is needed, so approval goes ahead directly.
                case 101:
                    approve();
                    break;
                // Handles the codes without their own case, such as 15 from the track and end-trip
                // failures, by showing msg.obj when present.
                default:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    break;

            }
        }

    };

    private MyEventListener employeeLocationOkListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object Params) {
            // A sign-in also refreshes the track list; other uploads only refresh the map points.
            if (isSignIn) {
                handler.sendEmptyMessage(SIGNIN_OK);
                getEmployeeLocatioin();
                getPositionInfo();
            } else {
                getEmployeeLocatioin();
            }
        }
    };
    private MyEventListener employeeLocationFailedListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object Params) {
            Message msg = handler.obtainMessage();
            msg.what = SIGNIN_FAILED;
            msg.obj = Params;
            handler.sendMessage(msg);
        }
    };

    private void setListViewHeight() {
        int height = 0;
        // 50 dp per row up to four rows: three rows give 150 dp, and an empty list gives 0.
        if (trackList.size() == 1)
            height = CommonUtils.dip2px(mContext, 50);
        else if (trackList.size() == 2)
            height = CommonUtils.dip2px(mContext, 100);
        else if (trackList.size() == 3)
            height = CommonUtils.dip2px(mContext, 150);
        else if (trackList.size() >= 4)
            height = CommonUtils.dip2px(mContext, 200);
        ViewGroup.LayoutParams params = lv_track.getLayoutParams();
        params.height = height;
        lv_track.setLayoutParams(params);
    }

    /**
     * 未结束的外勤
     */
    private void hasNotEnd() {
        // The answer goes to handler case 6 and a failure to case 7, which shows the text and then
        // goes on into the track drawing of case 8.
        loading(mContext, "请稍后...");
        GetNotEndOutWorkAsync notEndOutWorkAsync = new GetNotEndOutWorkAsync(
                mContext);
        notEndOutWorkAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object Params) {
                Message msg = handler.obtainMessage();
                msg.obj = Params;
                msg.what = 6;
                handler.sendMessage(msg);
            }
        });
        notEndOutWorkAsync.FailedListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object sender, Object Params) {
                        Message msg = handler.obtainMessage();
                        msg.obj = Params;
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                });
        notEndOutWorkAsync.execute();
    }

    /**
     * 已申请的未开启外勤
     */
    private void hasNotBegin() {
        // Video punch mode never loads a trip that was applied for but not started.
        if (CommonUtils.IsVideoOutWorkPunch)
            return;
        GetNotBeginOutWorkAsync beginOutWorkAsync = new GetNotBeginOutWorkAsync(
                mContext);
        beginOutWorkAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object Params) {
                Message msg = handler.obtainMessage();
                msg.obj = Params;
                msg.what = 10;
                handler.sendMessage(msg);
            }
        });
        beginOutWorkAsync.FailedListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object sender, Object Params) {
                        Message msg = handler.obtainMessage();
                        msg.obj = Params;
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                });
        beginOutWorkAsync.execute();
    }

    /**
     * 结束外勤
     */
    private void updateOutWorkEndTime() {
        // The loading bar goes up first; each check below hides it before returning.
        loading(mContext, "正在提交数据...");
        // The same reading checks as startLocation: missing, zero or Double.MIN_VALUE coordinates,
        // or a gap of 2 * 60 or more, each stop the end.
        if (!checkBaiduMap() && mLocationTencent == null) {
            onResume();
            alert("定位失败,请重试");
            hideLoadingBar();
            return;
        }
        double mLatitude1 = 0.0, mlongitude1 = 0.0;
        if (!checkBaiduMap()) {
            CoordinateConverter.Point bd09 = CoordinateConverter.gcj02ToBd09(mLocationTencent.getLatitude(), mLocationTencent.getLongitude());
            mlongitude1 = bd09.getLongitude();
            mLatitude1 = bd09.getLatitude();
        }
        String date = "";
        if (!checkBaiduMap()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            date = sdf.format(new Date(mLocationTencent.getTime()));
        }
        if (mlongitude1 == 0.0 || mlongitude1 == Double.MIN_VALUE) {
            onResume();
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }
        if (mLatitude1 == 0.0 || mLatitude1 == Double.MIN_VALUE) {
            onResume();
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }
        if (!TextUtils.isEmpty(date)) {
            long between = CommonHelper.gettimebetweenSS(date, CommonHelper
                    .getCurrentTime());
            Log.i("wj", "定位中：between" + between);

            if (between >= 2 * 60) {
                onResume();
                alert("获取当前位置信息错误,请稍后再操作");

                hideLoadingBar();
                return;
            }
        }

        // In video punch mode the log dialog is never shown, so an empty log is sent unless
        // et_worklog was bound earlier.
        String workLog = "";
        if (et_worklog != null)
            workLog = et_worklog.getText().toString();
        UpdateOutWorkEndTimeAsync endTimeAsync = new UpdateOutWorkEndTimeAsync(
                mContext, mOutWorkID, mLatitude1, mlongitude1, workLog);
        // The success value reaches handler case 2 as msg.obj, which reads it as the workflow
        // message id.
        endTimeAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object Params) {
                Log.d("外勤-结束外勤", "param=" + Params + ",Object=" + sender.toString());
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = Params;
                handler.sendMessage(msg);
            }
        });
        endTimeAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object Params) {
                // Code 15 has no case of its own: the default case shows the failure's text.
                Message msg = handler.obtainMessage();
                msg.what = 15;
                msg.obj = Params;
                handler.sendMessage(msg);
            }
        });
        endTimeAsync.execute();
    }

    private TencentMap.OnMarkerClickListener mOnMarkerClickListenerTencent = new TencentMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            try {
                // A tap signs in only on the current location pin and only while mStart shows
                // "结束".
                if (marker == mMarkerLocationTencent && mStart.getText().toString().equals("结束")) {
                    loading(StartOutWorkActivity.this, "正在签到...");
                    isSignIn = true;
                    saveLocationInfoToServer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the map's default marker click handling in place.
            return false;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MapMessageEvent msg) {
    }

    @Override
    public void onDestroy() {
        // Stops Tencent location updates so the listener no longer draws on a destroyed map.
        if (mLocationManager != null)
            mLocationManager.removeUpdates(mMyLocationListenerTencent);
        // Clearing the field makes the running timer thread fail its identity check and leave its
        // loop after its current sleep.
        mTimerThread = null;
        if (player != null) {
            player.stop();
            player = null;
        }
        if (mTencentMapView != null) {
            mTencentMapView.onDestroy();
            mTencentMapView = null;
        }
        // On the start layout, unsubmitted new attachments are saved as JSON under
        // OutWorkStartImageList; only the first item's isNew flag is checked, and handler case 0
        // clears the key after a start.
        if (rl_startbtn.getVisibility() == View.VISIBLE) {
            if (accessories.size() > 0 && accessories.get(0).getIsNew()) {
                CommonHelper.setConfigSingleStringKey(mContext, "OutWorkStartImageList", CommonUtils.object2json(accessories));
            }
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from handler cases and checkUseBaiduMap, plays the
        // slide-out animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Sends the approval with the bill data and the chosen users on a background thread, then
     * decides in onPostExecute whether another user selection follows.
     */
    private class AsyhncApprove extends AsyncTask<Boolean, Void, SoapObject> {
        String msg = null;

        @Override
        protected SoapObject doInBackground(Boolean... prams) {
            // Reads up to 25 file names from PhotoDb and closes the shared database right after.
            List<String> fileNames = new PhotoDb().getFileNames(
                    25, 0);
            DatabaseManager.getInstance().closeDatabase();
            // CreateFlowInfoXml does not read the list, so BillData is always an empty PicFiles
            // document.
            String xml = CreateFlowInfoXml(fileNames);

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,
                    "DbNumber"));
            params.put("UserID", CommonHelper.getConfigSingleIntKey(cxt,
                    "UserID"));
            params.put("MsgID", msgId);
            // prams[0] is the bApprove flag; approve() always passes true.
            params.put("bApprove", prams[0]);
            params.put("BillData", xml);
            params.put("AproveOpinion", "");
            params.put("UserList", mUserList);
            params.put("version", 3);
            Log.d("外勤-节点后选人参数", params.toString());
            SoapObject object = null;
            try {
                object = ServiceHelper.Invoke("HandleUnDealAndSaveData", params, cxt);
            } catch (Exception e) {
                msg = e.getMessage();
            }
            // A failed call reports its message through sendErrorMsg here, and onPostExecute then
            // returns on the null result.
            if (object == null) {
                hideLoadingBar();
                sendErrorMsg(msg);
            }
            return object;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            hideLoadingBar();
            if (result == null) {
                return;
            }
            // The first property holds the ResponseResult XML; an empty text ends the step
            // silently.
            String xmlResult = result.getProperty(0).toString();
            if (TextUtils.isEmpty(xmlResult))
                return;
            try {
                ResponseResult responseResult = XmlHelper
                        .deResponseResultSerialize(xmlResult);
                if (OkListenerSource != null && responseResult != null && responseResult.isSuccess()) {
                    String param = responseResult.toString();
                    // A successful result goes on to IsAfterSelectedUser; a failure shows the
                    // server's error message.
                    IsAfterSelectedUser(param);
                } else {
                    alert(responseResult.getErrorMessage());
                }
            } catch (Exception e) {
                alert(e.getMessage());
            }
        }
    }

    /**
     * Returns a fixed document with an empty PicFiles element whatever list is passed.
     */
    public static String CreateFlowInfoXml(List<String> picFileList) {
        StringBuilder sb = new StringBuilder(256);
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<PicFiles>");
        sb.append("</PicFiles>");
        return sb.toString();
    }

    private void IsAfterSelectedUser(Object param) {
        if (param == null)
            return;
        try {
            Log.d("外勤-节点后选人", param.toString());
            // Expects a JSON object with "IsSelected", "id" and "Return"; a missing key throws
            // JSONException, which is logged and ends the step.
            JSONObject json = new JSONObject(param.toString());
            boolean isSelectedUser = json.getBoolean("IsSelected");
            try {
                // An "id" that is not a number keeps the previous mBillID.
                mBillID = Integer.parseInt(json.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = json.getString("Return");
            // If the server wants users picked after this node, getSelectedUserList opens the
            // picker; otherwise the approval is done and the screen closes with RESULT_CODE.
            if (isSelectedUser)
                getSelectedUserList();
            else {
                hideLoadingBar();
                alert("处理成功");
                if (mBillType == BillType.MY_BILL.getNumber())
                    EventBus.getDefault().post(new WebMessageEvent(WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST));
                Intent intent = getIntent();
                intent.putExtra(EXTRA_KEY_SUCCESS, true);
                setResult(RESULT_CODE, intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getSelectedUserList() {
        // Sends htReturn and turns the returned ids from ';' to ',' before passing them as
        // preselected keys.
        GetWorkFlowAfterSelectedUserListAsync asy = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
        asy.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object param) {
                String id = "";
                if (param != null)
                    id = param.toString().replace(';', ',');// 分号换成逗号
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(id)) {
                    intent.putExtra("key", id);
                    // "aftersubmit" is set only when ids came back; the result returns under
                    // AFTERSELECTEMPLOYEE and onActivityResult calls dealSelectedUser.
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        asy.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object param) {
                hideLoadingBar();
                sendErrorMsg(param != null ? param.toString() : null);
            }
        });
        asy.execute();
    }

    private void dealSelectedUser(int id) {
        // Sends msgId, the entity number also used for the list screen, the bill id, mUserList and
        // htReturn; success closes the screen with RESULT_CODE and failure posts handler code 14.
        WorkFlowAfterSelectedUserAsync asy = new WorkFlowAfterSelectedUserAsync(cxt, msgId, 2271154, id,
                mUserList, htReturn);
        asy.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object param) {
                alert("处理成功");
                if (mBillType == BillType.MY_BILL.getNumber())
                    EventBus.getDefault().post(new WebMessageEvent(WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST));
                Intent intent = getIntent();
                intent.putExtra(EXTRA_KEY_SUCCESS, true);
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
        asy.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object param) {
                handler.sendEmptyMessage(14);
            }
        });
        asy.execute();
    }

    private void agreeEndOutWork() {
        // Shows the loading bar that handler cases 100 and 101 or sendErrorMsg later close.
        loading(cxt, "正在处理...");
        selectedUserAsync();
    }

    private void selectedUserAsync() {
        // The server's JSON says whether users must be picked before this node: true posts handler
        // case 100 with "UserList", false posts 101 to approve directly.
        WorkFlowSelectedUserAsync asy = new WorkFlowSelectedUserAsync(cxt, msgId, 2271154);
        asy.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object Params) {
                if (Params != null) {
                    String param = Params.toString();
                    Log.d("外勤-节点前选人", param);
                    // An empty answer posts nothing to the handler.
                    if (!TextUtils.isEmpty(param)) {
                        try {
                            JSONObject json = new JSONObject(param);
                            if (json.getBoolean("IsSelected")) {
                                Message msg = handler.obtainMessage();
                                msg.what = 100;
                                msg.obj = json.getString("UserList");
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(101);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoadingBar();
                            sendErrorMsg(e.getMessage());
                        }
                    }
                }
            }
        });
        asy.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object param) {
                hideLoadingBar();
                sendErrorMsg(param != null ? param.toString() : null);
            }
        });
        asy.execute();
    }

    private void approve() {
        loading(cxt, "请稍候...");
        // Passes true as the bApprove value to AsyhncApprove.
        new AsyhncApprove().execute(true);
    }

    public class MyLocationTencentListener implements TencentLocationListener {

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
            if (tencentLocation != null) {
                try {
                    // Kept as the latest reading for the start, sign-in and end uploads; the raw
                    // coordinates serve the map markers.
                    mLocationTencent = tencentLocation;
                    mLatitude = tencentLocation.getLatitude();
                    mLongitude = tencentLocation.getLongitude();
                    // The address goes into the shared CommonHelper.LocationStr, which
                    // getWaterBill reads for the photo watermark.
                    if (!TextUtils.isEmpty(tencentLocation.getAddress()))
                        CommonHelper.LocationStr = tencentLocation
                                .getAddress();
                    Log.i("腾讯地图", "定位中：" + mLatitude + ", " + mLongitude + "**" + mLocationTencent.getAddress());
                    // The reading's age is only logged here; the uploads apply the 2 * 60 limit.
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(mLocationTencent.getTime()));
                    if (!TextUtils.isEmpty(date)) {
                        long between = CommonHelper.gettimebetweenSS(date, CommonHelper.getCurrentTime());
                        Log.i("腾讯地图", "定位中：" + between);
                    }
                    LatLng point = new LatLng(mLatitude, mLongitude);
                    // Only the blue location pin is replaced; when mMarkerLocationTencent holds
                    // the start pin from handler case 0, its icon differs and the pin stays.
                    if (mMarkerLocationTencent != null && mMarkerLocationTencent.getOptions().getIcon() == locationPointTencent) {
                        mMarkerLocationTencent.remove();
                    }
                    // While isStop is set the old pin is removed and no new one is drawn.
                    if (isStop)
                        return;
                    // z 99 keeps the location pin above the start and end pins at 20 and the track
                    // line at 10.
                    mMarkerLocationTencent = drawTencentMark(point, locationPointTencent, 99);
                    // Set on each update so the marker click listener is in place once the map
                    // exists.
                    mTencentMap.setOnMarkerClickListener(mOnMarkerClickListenerTencent);
                    // The camera moves only for the first reading, so later readings do not pull
                    // the view away from where the user scrolled.
                    if (!isFocusPoint) {
                        isFocusPoint = true;
                        CameraUpdate cu = CameraUpdateFactory.newLatLng(point);
                        mTencentMap.moveCamera(cu);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    }
}
