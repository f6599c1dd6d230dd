/*
 * Runs the mobile attendance screen. It loads the attendance machines from the server and tracks
 * the phone's position with one of three providers, chosen by CommonUtils flags. The punch button
 * is enabled only while invalate finds a machine within Config.Distance and, where the machine
 * lists WiFi networks, the phone is on one of them. Fixes are turned into bd09 before the range
 * check, because machine coordinates are held in bd09, and the last converted fix is shared
 * through CommonHelper.Commlatitude/Commlongitude. Punches go through AddMobileKaoQinAsync, and
 * background results reach the UI through the handler's message codes.
 */
package jeez.pms.mobilesys.attendance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.common.widget.dialog.box.CustomDialogFragment;
import com.mitevia.common.widget.toast.ToastUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.wayz.location.WzException;
import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;
import com.wayz.location.WzLocationClientOption;
import com.wayz.location.WzLocationListener;
import com.wayz.location.WzLocationMode;
import com.wz.location.map.Map;
import com.wz.location.map.model.CircleOptions;
import com.wz.location.map.model.LatLng;
import com.wz.location.map.model.MarkerOptions;
import com.wz.location.map.util.Constants;
import com.wz.location.map.view.WZMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import jeez.pms.adapter.FeeChooseAdapter;
import jeez.pms.asynctask.AddMobileKaoQinAsync;
import jeez.pms.asynctask.GetHistoryRecordAsync;
import jeez.pms.asynctask.GetRecordStatusAsync;
import jeez.pms.asynctask.GetTimeMachineAsync;
import jeez.pms.bean.Employee;
import jeez.pms.bean.HistoryRecord;
import jeez.pms.bean.HistoryRecordTime;
import jeez.pms.bean.HistoryRecords;
import jeez.pms.bean.HouseBean;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.StatisticsDataItem;
import jeez.pms.bean.TimeMachine;
import jeez.pms.bean.TimeMachines;
import jeez.pms.bean.WifiItem;
import jeez.pms.bean.pojo.Bd09Coordinate;
import jeez.pms.bean.pojo.Gcj02Coordinate;
import jeez.pms.cache.CoordinateCache;
import jeez.pms.calendarview.CalendarPickerView;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.chat.view.SlowScrollView;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.map.CoordinateConverter;
import jeez.pms.map.SensorEventHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.net.service.MapNetService;
import jeez.pms.utils.FileUtil;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.CommonClockDialog;
import jeez.pms.view.CommonClockDialog1;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 移动考勤
 */

public class AttendanceNewActivity extends BaseActivity implements WzLocationListener
        , SensorEventListener, Map.MapReadyListener, Map.StyleReadyListener {

    /**
     * Built only in initWzMapView, so the mapNetService made from it, and with it gcj02ToBd09 and
     * bd09ToGcj02, exist only on the Wz map path.
     */
    private Retrofit retrofit;

    /**
     * Stays null until initWzMapView runs; when the Mapbox token is not ready yet, it is only
     * created inside the initMapbox callback. Every lifecycle forward checks it for null.
     */
    private WZMap wzMap;
    private WzLocationClient wzLocationClient;
    private WzLocationClientOption clientOption;
    /**
     * Latest raw fix from the Wz client, in the client's coordinate type. drawWZTimeMachine and
     * onStyleReady do nothing until it is set, and initData converts it if it arrived before the
     * machine list.
     */
    private WzLocation curLocation;

    /**
     * Replaced by the server list in initData. Until then it is empty, so invalate finds nothing
     * in range and keeps the punch button disabled.
     */
    private List<TimeMachine> timeMachineList = new ArrayList<>();
    /**
     * Per-day records of the queried month from the statistics request. MyBroadCast searches it
     * for the tapped date. It is replaced only when the response carries a day list, so a response
     * without one leaves the previous month's list.
     */
    private List<HistoryRecords> Recordslist = new ArrayList<>();
    /**
     * These five static lists hold integers parsed from comma-separated server fields in
     * initRecordStatus. onCreate nulls NormalArr and BanArr, and the statistics panel uses
     * NormalArr == null to decide that statistics still have to be loaded.
     */
    public static List<Integer> NormalArr;//正常
    public static List<Integer> AbnormalArr;//异常
    public static List<Integer> OtherArr;//其他
    public static List<Integer> ManyArr;//多次
    public static List<Integer> BanArr;//已经排班

    private TextView title;
    private LinearLayout llActionBar;
    private ImageButton bt_back;
    private Button bt_tlist;
    private TextView tvList;
    private ImageView imhead, RePunch, kqMap, kqMap0;
    private TextView CustomerName, CustomerGanwei, CustomerDep;
    private TextView NowTime, ShiftType, locationHint;
    private TextView workType1, workType2, workType3, workType4;
    private TextView noworkType1, noworkTypeinfo1, noworkType2, noworkTypeinfo2, noworkType3, noworkTypeinfo3, noworkType4, noworkTypeinfo4;
    private TextView noworkType5, noworkTypeinfo5;
    private TextView Mouth;
    private LinearLayout lyTXinfo;
    private ImageView KQshow_iv, TJshow_iv;
    private RelativeLayout KQshow_rl, TJshow_rl;
    private LinearLayout KQ_ly, ll_content, ly_signin, KQshow_ly;
    private SlowScrollView sl_content;
    private View vi_tomap;

    /**
     * Container for today's shift rows. initRecordData(0, …) empties it before each rebuild, so
     * repeated resumes do not stack duplicate rows.
     */
    private LinearLayout clockTimeVi;
    private CalendarPickerView calendar_view;
    /**
     * Bounds passed to calendar_view.init. initView sets them to today and tomorrow. The month
     * picker sets them to the 15th and the 16th of the chosen month, and initRecordStatus
     * re-initializes the calendar with them once statistics arrive.
     */
    private Calendar nextYear, lastYear;
    //弹框
    private Dialog mdialog;
    //弹窗选择框--
    private Dialog mAlertDialog;
    private LinearLayout paiban_view;

    private SensorManager sensorManager = null;
    private Sensor gyroSensor = null;

    private MapView mTencentMapView;
    private TencentMap mTencentMap;
    private TimeMachine nearestTimeMachine;

    /**
     * Set by MyTencentLocationSource.activate and cleared in deactivate. The Tencent listener
     * forwards fixes to the map's location dot only while this is non-null.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;// 定位源对象
    /**
     * Chosen in onCreate from Config.Distance. The Tencent camera uses ZoomInt - 1.5 and
     * WZMap.zoomInt uses ZoomInt - 2.6, so for a Distance of 200 (zoom 17) these are 15.5 and
     * 14.4.
     */
    int ZoomInt = 20;

    private final int MY_READ_PHONE_STATE = 101;

    /**
     * Background callbacks post here to reach the main thread; the handler is created during
     * construction, which Android runs on the main thread. Codes: 2 shows an error text, 5 a
     * failed punch, 3 a successful punch, 4 asks for GPS, 6 scrolls to the statistics and 4097
     * sets the month label.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 2://获取数据失败
                    hideLoadingBar();
                    if (msg.obj != null)
                        alert(msg.obj.toString(), true);
                    break;
                case 5:
                    hideLoadingBar();
                    if (msg.obj != null) {
                        alert(msg.obj.toString(), true);
                    }
                    // The dialog is neither cancelable nor dismissed by outside touches, so the
                    // overridden right button, which dismisses it, is the only way to close it.
                    CommonClockDialog clockDialog1 = new CommonClockDialog(AttendanceNewActivity.this, "打卡失败！", BaseActivity.getNowTime(), R.drawable.clock_no) {
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                        }
                    };
                    clockDialog1.setCanceledOnTouchOutside(false);
                    clockDialog1.setCancelable(false);
                    clockDialog1.show();
                    break;
                case 3://打卡成功
                    // Reloads today's records first, so the inline list already shows the new
                    // punch once the success dialog closes.
                    initRecordData(0, getNowDate0());
                    hideLoadingBar();
                    // The player is kept in a field so that onDestroy can stop it. Each success
                    // replaces it with a new MediaPlayer that plays once.
                    player = MediaPlayer.create(AttendanceNewActivity.this, R.raw.punch_success);
                    player.setLooping(false);
                    player.start();
                    final CommonClockDialog clockDialog2 = new CommonClockDialog(AttendanceNewActivity.this, "打卡成功！", BaseActivity.getNowTime(), R.drawable.clock_ok) {
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                        }
                    };
                    clockDialog2.setCanceledOnTouchOutside(false);
                    clockDialog2.setCancelable(false);
                    clockDialog2.show();
                    break;
                case 4:
                    CommonHelper.openGPS(AttendanceNewActivity.this);
                    break;
                case 6:
                    // Sent 100 ms after the statistics panel becomes visible. Calling
                    // onWindowFocusChanged(true) re-reads top3 from the laid-out KQshow_ly, and
                    // the scroll then takes 1000 ms to reach it.
                    onWindowFocusChanged(true);
                    sl_content.smoothScrollToSlow(0, top3, 1000);
                    break;
                case 4097:
                    if(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        // Turns a "YYYY-MM" text into "YYYY年MM月". Replacing the dash supplies the
                        // year character, and the month character is appended.
                        Mouth.setText(msg.obj.toString().replace("-", "年") + "月");
                    }
                    break;
            }
        }
    };
    Boolean isOncreat = true;
    /**
     * Created in onCreateDialog only to seed the picker with the current year, month and day.
     */
    private Calendar calendar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. Views must exist before initData and the map setup touch them, and the
        // machine request starts before any position is known; invalate is rerun from later fixes
        // and from initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_new);
        initView();
        initData();
        // These lists are static and outlive an earlier instance of this screen. Nulling them
        // makes the statistics panel reload on its first opening.
        NormalArr = null;
        BanArr = null;

        String text = "考勤功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
        String permissionInfo = "考勤功能需要位置权限，没有授权将无法使用。";
        // Both location-permission callbacks are empty, so the provider setup below does not wait
        // for the user's answer, except on the Wz branch.
        PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo(text, permissionInfo);
        // 申请定位权限
        PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                    }

                    @Override
                    public void permissionDenied(String[] permission) {
                    }
                }, JeezPermission.locationPermissions, true, info);

        // Larger punch radii get a wider view. For example, a Distance of 200 falls in (151, 301]
        // and gives 17, 1000 gives 15, and 3000 gives 14; the two ranges up to 2501 both map to
        // 15.
        if (Config.Distance <= 80) {
            ZoomInt = 19;
        } else if (81 < Config.Distance && Config.Distance <= 151) {
            ZoomInt = 18;
        } else if (151 < Config.Distance && Config.Distance <= 301) {
            ZoomInt = 17;
        } else if (301 < Config.Distance && Config.Distance <= 601) {
            ZoomInt = 16;
        } else if (601 < Config.Distance && Config.Distance <= 1201) {
            ZoomInt = 15;
        } else if (1201 < Config.Distance && Config.Distance <= 2501) {
            ZoomInt = 15;
        } else {
            ZoomInt = 14;
        }

        // On the Wz branch, the map view and the location client are created only in the
        // READ_PHONE_STATE grant callback. onResume separately starts a client itself when
        // wzLocationClient is still null.
        if (CommonUtils.UseWeiZhiMap) {//如果使用维智地图进行定位，需要获取手机信息读取权限
            text = "考勤功能需要读取设备信息通话状态和识别码权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
            permissionInfo = "考勤功能需要读取设备信息通话状态和识别码权限，没有授权将无法使用。";
            PermissionsUtil.TipInfo phoneInfo = new PermissionsUtil.TipInfo(text, permissionInfo);
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permission) {
                            initWzMapView(savedInstanceState);
                            initWzLocationClient();
                        }

                        @Override
                        public void permissionDenied(String[] permission) {
                        }
                    }, new String[]{Manifest.permission.READ_PHONE_STATE},
                    true, phoneInfo);
        } else if (CommonUtils.baiduMapUse) {//是否使用百度地图
            // On this branch only the orientation sensor is registered: onSensorChanged stores the
            // heading, onDestroy unregisters it, and initBaiduView has an empty body.
            sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
            initBaiduView();
        } else {
            initTencentMap(savedInstanceState);
        }

        // Other screens send "HistoryRecordByDate" with a "DateTime" extra to open that day's
        // records here. The receiver is unregistered in onDestroy.
        IntentFilter gpsFilter = new IntentFilter();
        gpsFilter.addAction("HistoryRecordByDate");
        mMyBroadCast = new MyBroadCast();
        registerReceiver(mMyBroadCast, gpsFilter);
        // Message 4, one second later, calls CommonHelper.openGPS, after the permission prompts
        // have started.
        handler.sendEmptyMessageDelayed(4, 1000);
    }

    @Override
    protected void onStart() {
        // Only one provider path creates a map, so each map is forwarded the lifecycle call only
        // when it exists.
        super.onStart();
        if(wzMap != null) wzMap.onStart();
        if (mTencentMapView != null) mTencentMapView.onStart();
    }

    @Override
    protected void onResume() {
        // Today's records are reloaded on every resume, so punches made from other screens show up
        // when the user comes back.
        initRecordData(0, getNowDate0());
        // Runs the range check from (0,0), resetting the button and hint so that a position from
        // before the pause does not keep the button enabled. Machines with a zero coordinate are
        // skipped in that check.
        invalate(0.0, 0.0);
        if (CommonUtils.UseWeiZhiMap) {//使用维智地图定位
            // The Wz client is stopped in onPause and restarted here, or created when the grant
            // callback has not created it yet.
            if(wzLocationClient != null) {
                wzLocationClient.startLocation(AttendanceNewActivity.this);
            } else initWzLocationClient();
        }
        if(wzMap != null) wzMap.onResume();
        super.onResume();
        if (mTencentMapView != null) mTencentMapView.onResume();
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    @Override
    protected void onPause() {
        // Stops Wz location updates while the screen is hidden. The sensor helper is unregistered
        // and dropped, with its marker cleared.
        super.onPause();
        if(wzMap != null) wzMap.onPause();
        if (mTencentMapView != null) mTencentMapView.onPause();
        if(wzLocationClient != null) wzLocationClient.stopLocation();

        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
    }

    /**
     * Binds the views and applies feature gates. RePunch appears only with the mend-punch flag,
     * the extra leave row only for ApiVersion 50100 and above, and the month picker only for
     * ApiVersion 50000 and above together with IsOtherMonthlyQuery.
     */
    private void initView() {
        llActionBar = $(LinearLayout.class, R.id.layoutl);
        title = $(TextView.class, R.id.titlestring);
        title.setText("移动考勤");
        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);

        tvList = $(TextView.class, R.id.tv_cehui);
        tvList.setText("考勤记录");
        tvList.setVisibility(View.VISIBLE);
        bt_tlist = $(Button.class, R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);

        imhead = $(ImageView.class, R.id.imhead);
        RePunch = $(ImageView.class, R.id.RePunch);
        if(CommonUtils.isIsworkClassMendProgram)//补签功能开放
            RePunch.setVisibility(View.VISIBLE);

        kqMap = $(ImageView.class, R.id.kqMap);
        kqMap0 = $(ImageView.class, R.id.kqMap0);
        CustomerName = $(TextView.class, R.id.CustomerName);
        CustomerGanwei = $(TextView.class, R.id.CustomerGanwei);
        CustomerDep = $(TextView.class, R.id.CustomerDep);

        clockTimeVi = $(LinearLayout.class, R.id.clockTimeVi);
        NowTime = $(TextView.class, R.id.NowTime);
        ShiftType = $(TextView.class, R.id.ShiftType);
        locationHint = $(TextView.class, R.id.locationHint);
        workType1 = $(TextView.class, R.id.workType1);
        workType2 = $(TextView.class, R.id.workType2);
        workType3 = $(TextView.class, R.id.workType3);
        workType4 = $(TextView.class, R.id.workType4);
        noworkType1 = $(TextView.class, R.id.noworkType1);
        noworkTypeinfo1 = $(TextView.class, R.id.noworkTypeinfo1);
        noworkType2 = $(TextView.class, R.id.noworkType2);
        noworkTypeinfo2 = $(TextView.class, R.id.noworkTypeinfo2);
        noworkType3 = $(TextView.class, R.id.noworkType3);
        noworkTypeinfo3 = $(TextView.class, R.id.noworkTypeinfo3);
        noworkType4 = $(TextView.class, R.id.noworkType4);
        noworkTypeinfo4 = $(TextView.class, R.id.noworkTypeinfo4);
        Mouth = $(TextView.class, R.id.Mouth);

        lyTXinfo = $(LinearLayout.class, R.id.lyTXinfo);//调休
        noworkType5 = $(TextView.class, R.id.noworkType5);
        noworkTypeinfo5 = $(TextView.class, R.id.noworkTypeinfo5);
        // Uses the same 50100 threshold as initRecordStatus, which fills noworkType5 and
        // noworkTypeinfo5 only under that condition.
        if(Config.ApiVersion >= 50100){
            lyTXinfo.setVisibility(View.VISIBLE);
        }

        KQshow_iv = $(ImageView.class, R.id.KQshow_iv);
        TJshow_iv = $(ImageView.class, R.id.TJshow_iv);
        KQ_ly = $(LinearLayout.class, R.id.KQ_ly);

        KQshow_rl = $(RelativeLayout.class, R.id.KQshow_rl);
        TJshow_rl = $(RelativeLayout.class, R.id.TJshow_rl);
        sl_content = $(SlowScrollView.class, R.id.sl_content);
        ll_content = $(LinearLayout.class, R.id.ll_content);

        paiban_view = $(LinearLayout.class, R.id.paiban_view);
        if (Config.ApiVersion >= 50000 && CommonUtils.IsOtherMonthlyQuery) {
            paiban_view.setVisibility(View.VISIBLE);
            Mouth.setOnClickListener(view -> {
                selectMonthDialog();
            });
            TJshow_iv.setVisibility(View.VISIBLE);
            TJshow_iv.setOnClickListener(v -> {
                selectMonthDialog();
            });
        }
        KQshow_ly = $(LinearLayout.class, R.id.KQshow_ly);
        ly_signin = $(LinearLayout.class, R.id.ly_signin);
        vi_tomap = $(View.class, R.id.vi_tomap);
        // Setting a click listener makes the view clickable, so taps on it are consumed without
        // doing anything.
        vi_tomap.setOnClickListener(view -> {

        });

        calendar_view = (CalendarPickerView) findViewById(R.id.calendar_view);

        flMapContainer = (FrameLayout) findViewById(R.id.flMapContainer);

        // Adding 0 days leaves lastYear at today, so the first calendar range runs from today to
        // tomorrow with today selected.
        final Date today = new Date();
        nextYear = Calendar.getInstance();
        lastYear = Calendar.getInstance();
        nextYear.add(Calendar.DAY_OF_MONTH, 1);
        lastYear.add(Calendar.DAY_OF_MONTH, 0);
        calendar_view.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(today);

        setListener();
        setSmallHead();
    }

    /**
     * Opens the month picker and hides its day field, so that only a year and a month are chosen.
     * showDialog creates the dialog through onCreateDialog only for the first request with an id
     * and reuses it after that, so mdialog keeps that first dialog.
     */
    private void selectMonthDialog() {
        showDialog(0);
        int SDKVersion = getSDKVersionNumber();
        System.out.println("SDKVersion = " + SDKVersion);
        // Searches the dialog's view tree for the DatePicker, because DatePickerDialog does not
        // hand it out here.
        DatePicker dp = findDatePicker((ViewGroup) mdialog.getWindow().getDecorView());
        bt_back = $(ImageButton.class, R.id.bt_back);
        if (dp != null) {
            try {
                // Child index 2 is taken as the day field. The depth of the field differs by
                // release: one level below HONEYCOMB, two above ICE_CREAM_SANDWICH, and releases
                // 11 to 14 hide nothing. The try catches layouts that do not match.
                if (SDKVersion < Build.VERSION_CODES.HONEYCOMB) {
                    ((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                } else if (SDKVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Depth-first search that returns the first DatePicker in child order, or null when the group
     * is null or holds none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * 获得SDK版本号
     *
     * @return
     */
    private int getSDKVersionNumber() {
        // Build.VERSION.SDK is a string. A value that cannot be parsed gives 0, which
        // selectMonthDialog treats as below HONEYCOMB.
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 builds a dialog; any other id returns null.
        mdialog = null;
        switch (id) {
            case 0:
                calendar = Calendar.getInstance();
                mdialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based. For example, March arrives as 2,
                        // becomes 3 and is padded to "03", giving Day = "YYYY-03".
                        monthOfYear += 1;
                        String Day = year + "-" + (monthOfYear < 10 ? ("0" + monthOfYear) : monthOfYear);
                        Mouth.setText(year + "年" + (monthOfYear < 10 ? ("0" + monthOfYear) : monthOfYear) + "月");
                        //结束时间
                        nextYear.clear();
                        // nextYear is cleared first so no time fields remain from the earlier
                        // value. It becomes the 16th of the chosen month and lastYear the 15th,
                        // the range passed to the calendar when statistics arrive.
                        nextYear.set(Calendar.YEAR, year);
                        nextYear.set(Calendar.MONTH, monthOfYear - 1);
                        nextYear.set(Calendar.DAY_OF_MONTH, 16);
                        //开始时间
                        lastYear.clear();
                        lastYear.set(Calendar.YEAR, year);
                        lastYear.set(Calendar.MONTH, monthOfYear - 1);
                        lastYear.set(Calendar.DAY_OF_MONTH, 15);
                        // For the current month the query uses today's date, and for any other
                        // month the 1st. initRecordDate is set before the call because
                        // initRecordStatus ignores any date that differs from it.
                        if (getNowDate0().contains(Day)) {
                            initRecordDate = getNowDate0();
                            initRecordStatus(getNowDate0());
                        } else {
                            initRecordDate = Day + "-01";
                            initRecordStatus(Day + "-01");
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
        }
        return mdialog;
    }

    /**
     * Y position of KQshow_ly within its parent, used as the scroll target by message 6. It is 0
     * until the window first gains focus.
     */
    int top3 = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        top3 = KQshow_ly.getTop();
    }

    private void setListener() {
        // Back finishes the screen; the overridden finish() adds the slide-out animation.
        bt_back.setOnClickListener(view -> {
            finish();
        });
        RePunch.setOnClickListener(view -> {//补签
            Intent mIntent = new Intent(AttendanceNewActivity.this,AddRePunchBillActivity.class);
            startActivity(mIntent);
        });
        // Toggles the statistics panel. Statistics are requested only when NormalArr is null; once
        // initRecordStatus has started, the lists exist even if the request later fails, so
        // reopening the panel does not retry.
        KQshow_rl.setOnClickListener(v -> {
            if (KQ_ly.getVisibility() == View.GONE) {
                //如果没有获取到
                if (NormalArr == null)
                {
                    initRecordStatus(getNowDate0());
                }
                KQ_ly.setVisibility(View.VISIBLE);
                KQshow_iv.setImageResource(R.drawable.kq_arrowup);
                handler.sendEmptyMessageDelayed(6,100);
            } else {
                KQ_ly.setVisibility(View.GONE);
                KQshow_iv.setImageResource(R.drawable.kq_arrowdown);
            }
        });

        // kqMap always opens the map screen. kqMap0 opens it only while kqMap is hidden and the
        // punch button is enabled.
        kqMap.setOnClickListener(v -> {
            Intent mIntent = new Intent(AttendanceNewActivity.this, AttendanceBDNewActivity.class);
            startActivity(mIntent);
        });

        kqMap0.setOnClickListener(v -> {
            if (kqMap.getVisibility() == View.GONE && ly_signin.isEnabled()) {
                Intent mIntent = new Intent(AttendanceNewActivity.this, AttendanceBDNewActivity.class);
                startActivity(mIntent);
            }
        });
        tvList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(AttendanceNewActivity.this, AttendanceListActivity.class);
                startActivity(mIntent);
            }
        });
        // invalate disables ly_signin while out of range, and Android does not deliver clicks to a
        // disabled view. The block below applies only when developer options are on and
        // CommonUtils.canCheckInUnderDev is also set.
        ly_signin.setOnClickListener(view -> {
            if (checkCondition() && CommonUtils.canCheckInUnderDev) {
                CustomDialogFragment.create(getFragmentManager())
                        .setTitle("打卡失败")
                        .setContent("当前系统已设置不允许在开启开发者模式情况下使用移动考勤功能，请关闭开发者模式后再重试！")
                        .setOkContent("确定")
                        .setOkListener(v1 -> {
                            CustomDialogFragment.dismissDialogFragment();
                        }).show();
                return;
            }
            // nearestTimeMachine is set by invalate and by actualDrawWZTimeMachine and is not
            // cleared when the user leaves the range. With several machines in range the user
            // picks one; otherwise the punch is submitted at once.
            if( nearestTimeMachine != null){
                // The list is copied because invalate clears and refills nearestTimeMachineList on
                // every fix, which could change it while the dialog is open.
                if (nearestTimeMachineList.size() > 1) {//打卡范围内有多台打卡机，需要选择
                    List<TimeMachine> machinelist = new ArrayList<>();
                    for (TimeMachine timelist : nearestTimeMachineList) {
                        machinelist.add(timelist);
                    }
                    try {
                        showMachineDialog(machinelist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    submitData(); //同步打卡
                }
            } else {
                alert("1000米范围内无可用的考勤机");
            }
        });
    }

    /**
     * Shows a picker of the machines in range. Choosing one re-checks that machine's distance
     * against the shared last bd09 position and either submits or warns. The dialog is dismissed
     * after both outcomes, and cancel only dismisses.
     */
    private void showMachineDialog(final List<TimeMachine> MachineList) {
        mAlertDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.fee_select_dialog, null);
        mAlertDialog.setContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));
        Window mWindow = mAlertDialog.getWindow();  //获取对话框的window
        Display mDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dialog window is 65% of the display width, with its height following the content.
        mLayoutParams.width = (int) (mDisplay.getWidth() * 0.65);
        mWindow.setAttributes(mLayoutParams);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mAlertDialog.onWindowAttributesChanged(mLayoutParams);

        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        final ListView lv_houseBeanList = (ListView) view.findViewById(R.id.lv_prohouse);
        TextView tv_tital = (TextView) view.findViewById(R.id.tv_tital);
        tv_tital.setText("请选择考勤机");
        TextView tv_puxiao = (TextView) view.findViewById(R.id.tv_puxiao);
        // isSelected runs parallel to houseBeanList: one false flag per machine name, in the same
        // order as MachineList. The adapter's initData receives the tapped position to change the
        // selection state.
        final List<Boolean> isSelected = new ArrayList<>();//保存选中的状态
        final List<HouseBean> houseBeanList = new ArrayList<>();
        for (int i = 0; i < MachineList.size(); i++) {
            isSelected.add(false);
            HouseBean bean = new HouseBean();
            bean.setName(MachineList.get(i).getTimeMachineName());
            houseBeanList.add(bean);
        }
        final FeeChooseAdapter proAdapter = new FeeChooseAdapter(this, houseBeanList, isSelected);
        lv_houseBeanList.setAdapter(proAdapter);
        // Past 6 entries the list gets a fixed height of 306 dp, converted to pixels, so a long
        // list scrolls inside the dialog.
        if (MachineList.size() > 6) {
            ViewGroup.LayoutParams params = lv_houseBeanList.getLayoutParams();
            params.height = CommonUtils.dip2px(this, 306);//具体高度
            lv_houseBeanList.setLayoutParams(params);
        }
        lv_houseBeanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                //设置选中的状态
                proAdapter.initData(position);

                // The position used is CommonHelper.Commlongitude/Commlatitude, the last fix
                // already converted to bd09 by whichever provider is active. It is not the
                // position stored on the machine when it was found in range.
                double distance = CommonHelper.getDistance1(
                        MachineList.get(position).getLongitude(), MachineList.get(position)
                                .getLatitude(), CommonHelper.Commlongitude,
                        CommonHelper.Commlatitude);
                if (distance <= Config.Distance) {
                    nearestTimeMachine = MachineList.get(position);

                    // submitData sends these now-coordinates, so the punch carries the position
                    // that passed this check.
                    nearestTimeMachine.setNowLatitude(CommonHelper.Commlatitude);
                    nearestTimeMachine.setNowLongitude(CommonHelper.Commlongitude);

                    submitData(); //同步打卡
                } else {
                    alert("当前不在考勤范围内");
                }
                mAlertDialog.dismiss();
            }
        });
        tv_puxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    private MyBroadCast mMyBroadCast;

    private MediaPlayer player;

    /**
     * Default label of the punch button. A non-empty BtnClockName from the records response
     * replaces it, and invalate shows it before any more specific label is chosen.
     */
    String BtnClockName = "打卡";
    /**
     * Initialized to today while the activity is constructed. It acts as a guard for
     * initRecordStatus, and the month picker changes it.
     */
    String initRecordDate = getNowDate0();

    /**
     * Doing 0 rebuilds today's inline list quietly, and any other value shows a loading bar and
     * then a popup with the records; this file itself only passes 0. str is the date to query.
     * Each call runs on a new single-thread executor.
     */
    private void initRecordData(final int Doing, String str) {
        if (Doing == 1)
            this.loading(AttendanceNewActivity.this, "请稍后...");
        GetHistoryRecordAsync async = new GetHistoryRecordAsync(AttendanceNewActivity.this, str);
        // The callback ends the loading bar only for Doing 1, since no bar was started for Doing
        // 0.
        async.OkListenerSource.addListener((source, rusult) -> {
            if (Doing == 1)
                hideLoadingBar();
            if (rusult != null) {
                try {
                    // The result is parsed as XML. A null parse result posts message 2 with a "no
                    // valid attendance information" text, and any exception from here on is only
                    // printed.
                    HistoryRecords Hrecord = XmlHelper.deHistoryRecordsSerialize(rusult.toString());
                    if (Hrecord != null) {
                        if (Doing == 0) {
                            clockTimeVi.removeAllViews();
                            if (Hrecord.getRecordlist() != null && Hrecord.getRecordlist().getHistoryRecord() != null
                                    && Hrecord.getRecordlist().getHistoryRecord().size() > 0) {
                                // The shift-type label and BtnClockName are replaced only when the
                                // server sends a non-empty name, so an empty name keeps the
                                // previous one.
                                if (!TextUtils.isEmpty(Hrecord.getBtnClockName())) {
                                    ShiftType.setText(Hrecord.getBtnClockName());
                                    BtnClockName = Hrecord.getBtnClockName();
                                }
                                // Each shift gets a header row "name(hours)", followed by one
                                // timeline row per expected punch. Shifts without punch times get
                                // only the header.
                                for (int i = 0; i < Hrecord.getRecordlist().getHistoryRecord().size(); i++) {
                                    HistoryRecord historyRecord = Hrecord.getRecordlist().getHistoryRecord().get(i);
                                    View view1 = LayoutInflater.from(this).inflate(R.layout.item_addview_shiftsystem, null);
                                    TextView ShiftSystem = (TextView) view1.findViewById(R.id.ShiftSystem);
                                    ShiftSystem.setText(" " + historyRecord.getTimeName() + "(" + historyRecord.getWorkHours() + ")");
                                    clockTimeVi.addView(view1);
                                    if (historyRecord.getHistoryrecordtimes() != null && historyRecord.getHistoryrecordtimes().getHistoryRecordTime() != null && historyRecord.getHistoryrecordtimes().getHistoryRecordTime().size() > 0) {
                                        List<HistoryRecordTime> historyRecordTime = historyRecord.getHistoryrecordtimes().getHistoryRecordTime();
                                        for (int j = 0; j < historyRecordTime.size(); j++) {
                                            HistoryRecordTime time = historyRecordTime.get(j);
                                            View view2 = LayoutInflater.from(this).inflate(R.layout.item_addview_clockin1, null);
                                            TextView tv_line_top = (TextView) view2.findViewById(R.id.tv_line_top);
                                            ImageView iv_line0 = (ImageView) view2.findViewById(R.id.iv_line0);
                                            TextView tv_line_bottom = (TextView) view2.findViewById(R.id.tv_line_bottom);
                                            TextView noworkTypeinfo = (TextView) view2.findViewById(R.id.noworkTypeinfo);
                                            TextView noworkType = (TextView) view2.findViewById(R.id.noworkType);
                                            TextView workTypestatus = (TextView) view2.findViewById(R.id.workTypestatus);
                                            tv_line_top.setVisibility(View.VISIBLE);
                                            tv_line_bottom.setVisibility(View.VISIBLE);
                                            // Timeline edges: the first row hides its upper line
                                            // but keeps its space. In this inline list the last
                                            // row's lower line is removed (GONE), while the popup
                                            // variants only make it invisible.
                                            if (j == 0) {//第一个
                                                tv_line_top.setVisibility(View.INVISIBLE);
                                            }
                                            if (j == historyRecordTime.size() - 1) {//最后一个
                                                tv_line_bottom.setVisibility(View.GONE);
                                            }
                                            noworkTypeinfo.setText(time.getCommuting() + " " + time.getAnswerClockDate());
                                            // An actual punch time switches the node icon to
                                            // lin_00 and shows the time. Without one, lin2_00 is
                                            // used and the time row is hidden.
                                            if (!TextUtils.isEmpty(time.getClockDate())) {
                                                iv_line0.setImageDrawable(getResources().getDrawable(R.drawable.lin_00));
                                                noworkType.setText("打卡时间 " + time.getClockDate());
                                            } else {
                                                iv_line0.setImageDrawable(getResources().getDrawable(R.drawable.lin2_00));
                                                noworkType.setVisibility(View.GONE);
                                            }
                                            if (!TextUtils.isEmpty(time.getClockInStatusName())) {
                                                workTypestatus.setText(time.getClockInStatusName());
                                                // Only statuses 2 and 3 get their own colour and
                                                // background; any other status keeps the layout's
                                                // default style.
                                                if (time.getClockInStatus() == 2) {
                                                    workTypestatus.setTextColor(Color.parseColor("#EC6941"));
                                                    workTypestatus.setBackgroundResource(R.drawable.clock_solid_status2);
                                                } else if (time.getClockInStatus() == 3) {
                                                    workTypestatus.setTextColor(Color.parseColor("#787878"));
                                                    workTypestatus.setBackgroundResource(R.drawable.clock_solid_status3);
                                                }
                                            } else {
                                                workTypestatus.setVisibility(View.GONE);
                                            }
                                            if (TextUtils.isEmpty(time.getClockDate()) && TextUtils.isEmpty(time.getClockInStatusName())) {
                                                noworkType.setVisibility(View.GONE);
                                                workTypestatus.setVisibility(View.GONE);
                                            }
                                            clockTimeVi.addView(view2);
                                        }
                                    }
                                }
                            } else {
                                // An empty record list yields a single header row saying that no
                                // shift is scheduled today.
                                clockTimeVi.removeAllViews();
                                View view0 = LayoutInflater.from(this).inflate(R.layout.item_addview_shiftsystem, null);
                                TextView ShiftSystem0 = (TextView) view0.findViewById(R.id.ShiftSystem);
                                ShiftSystem0.setText(" 今日未排班");
                                clockTimeVi.addView(view0);
                            }
                        } else {
                            // Popup variant for Doing other than 0. It builds the same rows into
                            // the dialog's ll_addview, adds the date, weekday and any holiday
                            // text, and can be closed by tapping outside.
                            final CommonClockDialog1 clockDialog = new CommonClockDialog1(AttendanceNewActivity.this, new HistoryRecords()) {
                                @Override
                                public void onBtnRightClick() {
                                    dismiss();
                                }
                            };
                            clockDialog.tv_time.setText(Hrecord.getDate()+"  "+Hrecord.getWeek());
                            if(!TextUtils.isEmpty(Hrecord.getHolidayInterval())){
                                clockDialog.tv_Holiday.setVisibility(View.VISIBLE);
                                clockDialog.tv_Holiday.setText(Hrecord.getHolidayInterval());
                            }
                            clockDialog.ll_addview.removeAllViews();
                            if (Hrecord.getRecordlist() != null && Hrecord.getRecordlist().getHistoryRecord() != null
                                    && Hrecord.getRecordlist().getHistoryRecord().size() > 0) {
                                for (int i = 0; i < Hrecord.getRecordlist().getHistoryRecord().size(); i++) {
                                    HistoryRecord historyRecord = Hrecord.getRecordlist().getHistoryRecord().get(i);
                                    View view1 = LayoutInflater.from(this).inflate(R.layout.item_addview_shiftsystem, null);
                                    TextView ShiftSystem = (TextView) view1.findViewById(R.id.ShiftSystem);
                                    ShiftSystem.setText(" " + historyRecord.getTimeName() + "(" + historyRecord.getWorkHours() + ")");
                                    clockDialog.ll_addview.addView(view1);
                                    if (historyRecord.getHistoryrecordtimes() != null && historyRecord.getHistoryrecordtimes().getHistoryRecordTime() != null && historyRecord.getHistoryrecordtimes().getHistoryRecordTime().size() > 0) {
                                        List<HistoryRecordTime> historyRecordTime = historyRecord.getHistoryrecordtimes().getHistoryRecordTime();
                                        for (int j = 0; j < historyRecordTime.size(); j++) {
                                            HistoryRecordTime time = historyRecordTime.get(j);
                                            View view2 = LayoutInflater.from(this).inflate(R.layout.item_addview_clockin1, null);
                                            TextView tv_line_top = (TextView) view2.findViewById(R.id.tv_line_top);
                                            ImageView iv_line0 = (ImageView) view2.findViewById(R.id.iv_line0);
                                            TextView tv_line_bottom = (TextView) view2.findViewById(R.id.tv_line_bottom);
                                            TextView noworkTypeinfo = (TextView) view2.findViewById(R.id.noworkTypeinfo);
                                            TextView noworkType = (TextView) view2.findViewById(R.id.noworkType);
                                            TextView workTypestatus = (TextView) view2.findViewById(R.id.workTypestatus);
                                            tv_line_top.setVisibility(View.VISIBLE);
                                            tv_line_bottom.setVisibility(View.VISIBLE);
                                            if (j == 0) {//第一个
                                                tv_line_top.setVisibility(View.INVISIBLE);
                                            }
                                            if (j == historyRecordTime.size() - 1) {//最后一个
                                                tv_line_bottom.setVisibility(View.INVISIBLE);
                                            }
                                            noworkTypeinfo.setText(time.getCommuting() + " " + time.getAnswerClockDate());
                                            if (!TextUtils.isEmpty(time.getClockDate())) {
                                                iv_line0.setImageDrawable(getResources().getDrawable(R.drawable.lin_00));
                                                noworkType.setText("打卡时间 " + time.getClockDate());
                                            } else {
                                                iv_line0.setImageDrawable(getResources().getDrawable(R.drawable.lin2_00));
                                                noworkType.setVisibility(View.GONE);
                                            }
                                            if (!TextUtils.isEmpty(time.getClockInStatusName())) {
                                                workTypestatus.setText(time.getClockInStatusName());
                                                if (time.getClockInStatus() == 2) {
                                                    workTypestatus.setTextColor(Color.parseColor("#EC6941"));
                                                    workTypestatus.setBackgroundResource(R.drawable.clock_solid_status2);
                                                } else if (time.getClockInStatus() == 3) {
                                                    workTypestatus.setTextColor(Color.parseColor("#787878"));
                                                    workTypestatus.setBackgroundResource(R.drawable.clock_solid_status3);
                                                }
                                            } else {
                                                workTypestatus.setVisibility(View.GONE);
                                            }
                                            clockDialog.ll_addview.addView(view2);
                                        }
                                    }
                                }
                            }
                            clockDialog.setCanceledOnTouchOutside(true);
                            clockDialog.setCancelable(true);
                            clockDialog.show();
                        }
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = "没有获取到有效的考勤信息";
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A failure is forwarded unchanged as message 2, whose handler alerts eventData's text
        // when it is non-null.
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = eventData;
                handler.sendMessage(message);
            }
        });
        //noinspection unchecked
        async.executeOnExecutor(Executors.newSingleThreadExecutor());
        // Runs right after the request is scheduled, without waiting for it. Statistics are
        // refreshed only while the statistics panel is open.
        if (Doing == 0) {
            if (KQ_ly.getVisibility() == View.VISIBLE) {
                initRecordStatus(getNowDate0());
            }
        }
    }

    /**
     * Loads monthly statistics for str into the counters, the five status lists and the calendar.
     */
    private void initRecordStatus(final String str) {
        // Calls for any date other than initRecordDate are dropped. For example, after picking
        // another month initRecordDate is "YYYY-MM-01", so the today-refresh from initRecordData
        // does not overwrite that month.
        if (!initRecordDate.equals(str)) return;
        // The lists are replaced with empty ones before the request, so during the request, and
        // after a failure, NormalArr is non-null but empty.
        NormalArr = new ArrayList<Integer>();
        AbnormalArr = new ArrayList<Integer>();
        OtherArr = new ArrayList<Integer>();
        ManyArr = new ArrayList<Integer>();
        BanArr = new ArrayList<Integer>();
        GetRecordStatusAsync async = new GetRecordStatusAsync(AttendanceNewActivity.this, str);
        async.OkListenerSource.addListener((source, rusult) -> {
            if (rusult != null) {
                try {
                    StatisticsDataItem sdi = XmlHelper.deStatisticsSerialize(rusult.toString());
                    if (sdi != null) {
                        if (sdi.getRecordDays() != null && sdi.getRecordDays().getList() != null) {
                            // Recordslist is kept from the earlier response unless this one
                            // carries a day list.
                            Recordslist = sdi.getRecordDays().getList();
                        }
                        workType1.setText(sdi.getAttendance());
                        workType2.setText(sdi.getFieldService());
                        workType3.setText(sdi.getAbsenteeismNumber());
                        workType4.setText(sdi.getSupplementClockNumber());
                        noworkType1.setText(sdi.getBeLateNumber());
                        noworkTypeinfo1.setText(sdi.getBeLateHour());

                        noworkType2.setText(sdi.getLeaveEarlyNumber());
                        noworkTypeinfo2.setText(sdi.getLeaveEarlyHour());

                        noworkType3.setText(sdi.getAskForLeaveNumber());
                        noworkTypeinfo3.setText(sdi.getAskForLeaveHour());

                        noworkType4.setText(sdi.getWorkOvertimeNumber());
                        noworkTypeinfo4.setText(sdi.getWorkOvertimeHour());

                        noworkType4.setText(sdi.getWorkOvertimeNumber());
                        noworkTypeinfo4.setText(sdi.getWorkOvertimeHour());

                        if(Config.ApiVersion >= 50100){
                            noworkType5.setText(sdi.getTiaoXiu());
                            noworkTypeinfo5.setText(sdi.getTiaoXiuHour());
                        }

                        // Each status field is a comma-separated list of integers, e.g. "3,5,12"
                        // gives [3,5,12]. A non-numeric entry ends that list at the entry before
                        // it. Every list has its own try, so one bad list leaves the others
                        // intact.
                        try {
                            if (!TextUtils.isEmpty(sdi.getNormalStatus())) {
                                String NormalStr = sdi.getNormalStatus();
                                String[] strings = NormalStr.split(",");
                                for (int i = 0; i < strings.length; i++) {
                                    String str1 = strings[i];
                                    NormalArr.add(Integer.parseInt(str1));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!TextUtils.isEmpty(sdi.getAbnormalStatus())) {
                                String NormalStr = sdi.getAbnormalStatus();
                                String[] strings = NormalStr.split(",");
                                for (int i = 0; i < strings.length; i++) {
                                    String str1 = strings[i];
                                    AbnormalArr.add(Integer.parseInt(str1));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!TextUtils.isEmpty(sdi.getOtherStatus())) {
                                String NormalStr = sdi.getOtherStatus();
                                String[] strings = NormalStr.split(",");
                                for (int i = 0; i < strings.length; i++) {
                                    String str1 = strings[i];
                                    OtherArr.add(Integer.parseInt(str1));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try{
                            if (!TextUtils.isEmpty(sdi.getManyStatus())) {
                                String NormalStr = sdi.getManyStatus();
                                String[] strings = NormalStr.split(",");
                                for (int i = 0; i < strings.length; i++) {
                                    String str1 = strings[i];
                                    ManyArr.add(Integer.parseInt(str1));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try{
                            if (!TextUtils.isEmpty(sdi.getAlreadyScheduled())) {
                                String NormalStr = sdi.getAlreadyScheduled();
                                String[] strings = NormalStr.split(",");
                                for (int i = 0; i < strings.length; i++) {
                                    String str1 = strings[i];
                                    BanArr.add(Integer.parseInt(str1));

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The calendar is re-initialized only after the five lists are filled,
                        // using the month bounds from lastYear and nextYear with today selected.
                        calendar_view.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());

                    }else {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = "没有获取到有效的考勤信息";
                        handler.sendMessage(message);
                        // Ends this callback after posting the error, so the calendar is left as
                        // it was.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = eventData;
                handler.sendMessage(message);
            }
        });
        //noinspection unchecked
        async.executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    /**
     * Opens the record popup for the date in the "DateTime" extra, looking it up in the month's
     * Recordslist without a new request. When no day matches, message 2 reports that the day is
     * not scheduled.
     */
    private class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "HistoryRecordByDate":
                    if (!TextUtils.isEmpty(intent.getStringExtra("DateTime"))) {
                        boolean isHistory = false;
                        try {
                            if (Recordslist == null || Recordslist.size() <= 0) {
                                isHistory = false;
                            } else {
                                for (int i = 0; i < Recordslist.size(); i++) {
                                    String string = Recordslist.get(i).getDate();
                                    // Server dates use Chinese year, month and day characters,
                                    // e.g. "YYYY年MM月DD日" becomes "YYYY-MM-DD", matching the form
                                    // of the broadcast date.
                                    string = string.replace("年", "-").replace("月", "-").replace("日", "");
                                    // Both sides get the same 12:00 time, so the day difference
                                    // depends only on the dates. Each matching day opens its own
                                    // popup, because the loop does not stop at the first match.
                                    if (CommonHelper.getTimeDetalDay(intent.getStringExtra("DateTime") + " 12:00", string +
                                            " 12:00") == 0) {
                                        final CommonClockDialog1 clockDialog =
                                                new CommonClockDialog1(AttendanceNewActivity.this, new HistoryRecords()) {
                                                    @Override
                                                    public void onBtnRightClick() {
                                                        dismiss();
                                                    }
                                                };
                                        clockDialog.tv_time.setText(Recordslist.get(i).getDate()+"  "+Recordslist.get(i).getWeek());
                                        if(!TextUtils.isEmpty(Recordslist.get(i).getHolidayInterval())){
                                            clockDialog.tv_Holiday.setVisibility(View.VISIBLE);
                                            clockDialog.tv_Holiday.setText(Recordslist.get(i).getHolidayInterval());
                                        }
                                        clockDialog.ll_addview.removeAllViews();
                                        if (Recordslist.get(i).getRecordlist() != null && Recordslist.get(i).getRecordlist().getHistoryRecord() != null) {
                                            for (int i2 = 0; i2 < Recordslist.get(i).getRecordlist().getHistoryRecord().size(); i2++) {
                                                HistoryRecord historyRecord = Recordslist.get(i).getRecordlist().getHistoryRecord().get(i2);
                                                View view1 = LayoutInflater.from(AttendanceNewActivity.this).inflate(R.layout.item_addview_shiftsystem, null);
                                                TextView ShiftSystem = (TextView) view1.findViewById(R.id.ShiftSystem);
                                                ShiftSystem.setText(" " + historyRecord.getTimeName() + "(" + historyRecord.getWorkHours() + ")");
                                                clockDialog.ll_addview.addView(view1);
                                                if (historyRecord.getHistoryrecordtimes() != null && historyRecord.getHistoryrecordtimes().getHistoryRecordTime() != null && historyRecord.getHistoryrecordtimes().getHistoryRecordTime().size() > 0) {
                                                    List<HistoryRecordTime> historyRecordTime = historyRecord.getHistoryrecordtimes().getHistoryRecordTime();
                                                    for (int j = 0; j < historyRecordTime.size(); j++) {
                                                        HistoryRecordTime time = historyRecordTime.get(j);
                                                        View view2 = LayoutInflater.from(AttendanceNewActivity.this).inflate(R.layout.item_addview_clockin1, null);
                                                        TextView tv_line_top = (TextView) view2.findViewById(R.id.tv_line_top);
                                                        ImageView iv_line0 = (ImageView) view2.findViewById(R.id.iv_line0);
                                                        TextView tv_line_bottom = (TextView) view2.findViewById(R.id.tv_line_bottom);
                                                        TextView noworkTypeinfo = (TextView) view2.findViewById(R.id.noworkTypeinfo);
                                                        TextView noworkType = (TextView) view2.findViewById(R.id.noworkType);
                                                        TextView workTypestatus = (TextView) view2.findViewById(R.id.workTypestatus);
                                                        tv_line_top.setVisibility(View.VISIBLE);
                                                        tv_line_bottom.setVisibility(View.VISIBLE);
                                                        if (j == 0) {//第一个
                                                            tv_line_top.setVisibility(View.INVISIBLE);
                                                        }
                                                        if (j == historyRecordTime.size() - 1) {//最后一个
                                                            tv_line_bottom.setVisibility(View.INVISIBLE);
                                                        }
                                                        noworkTypeinfo.setText(time.getCommuting() + " " + time.getAnswerClockDate());
                                                        if (!TextUtils.isEmpty(time.getClockDate())) {
                                                            iv_line0.setImageDrawable(getResources().getDrawable(R.drawable.lin_00));
                                                            noworkType.setText("打卡时间 " + time.getClockDate());
                                                        } else {
                                                            iv_line0.setImageDrawable(getResources().getDrawable(R.drawable.lin2_00));
                                                            noworkType.setVisibility(View.GONE);
                                                        }
                                                        if (!TextUtils.isEmpty(time.getClockInStatusName())) {
                                                            workTypestatus.setText(time.getClockInStatusName());
                                                            if (time.getClockInStatus() == 2) {
                                                                workTypestatus.setTextColor(Color.parseColor("#EC6941"));
                                                                workTypestatus.setBackgroundResource(R.drawable.clock_solid_status2);
                                                            } else if (time.getClockInStatus() == 3) {
                                                                workTypestatus.setTextColor(Color.parseColor("#787878"));
                                                                workTypestatus.setBackgroundResource(R.drawable.clock_solid_status3);
                                                            }
                                                        } else {
                                                            workTypestatus.setVisibility(View.GONE);
                                                        }
                                                        clockDialog.ll_addview.addView(view2);
                                                    }
                                                }
                                            }
                                        }
                                        clockDialog.setCanceledOnTouchOutside(true);
                                        clockDialog.setCancelable(true);
                                        clockDialog.show();
                                        isHistory = true;
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Also reached when Recordslist is empty or an exception was thrown during
                        // the search.
                        if (isHistory == false) {
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            message.obj = "未排班";
                            handler.sendMessage(message);
                        }
                    }
                    break;
            }
        }
    }

    //设置头像
    private void setSmallHead() {
        // Fills the profile header and head image. Any failure, such as missing profile data, is
        // printed, and the remaining fields keep their layout defaults.
        try {
            SelfInfoDb selfInfoDb = new SelfInfoDb();
            PersonalData selfInfo = selfInfoDb.getPersonalData();

            // The profile is read first, then the shared database is closed before any further
            // work.
            DatabaseManager.getInstance().closeDatabase();

            String CusName = selfInfo.getName();
            String DeptName = selfInfo.getDeptName();
            String DutyName = selfInfo.getGangWei();

            CustomerName.setText(CusName);
            CustomerGanwei.setText(DutyName);
            CustomerDep.setText(DeptName);
            NowTime.setText(getNowTime());
            Mouth.setText(getYearMonth());

            String employeeId = String.valueOf(selfInfo.getEmployeeID());
            Log.e("my", Environment.getExternalStorageDirectory().getPath());
            String dbName = CommonHelper.getConfigSingleStringKey(AttendanceNewActivity.this, "DbNumber");
            // The cached head image file is named from the DbNumber setting and the employee id
            // with a ".jhi" extension under JeezPath.headImageLocalPath.
            String thumbnailPath = JeezPath.headImageLocalPath + dbName + employeeId + ".jhi";
            String name = dbName + employeeId + ".jhi";
            File file = new File(thumbnailPath);
            if (file.exists()) {
                try (FileInputStream ins = new FileInputStream(file)) {
                    // Decoded as a 300×300 thumbnail and rounded with radius 100. When decoding
                    // returns null, the image view keeps what the layout gave it.
                    Bitmap bitmap = CommonHelper.getImageThumbnail(thumbnailPath, 300, 300);
                    if (bitmap != null) {
                        Bitmap roundedCornerBitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100.0f);
                        imhead.setImageBitmap(roundedCornerBitmap);  //显示截取的bitmap对象
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setDefaultHeadImg(employeeId, name, imhead);
                }
            } else {
                setDefaultHeadImg(employeeId, name, imhead);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fallback when the cached file is absent or unreadable. It tries the external copy at
     * 200×200; failing that, it uses a gendered default from the employee database, where sex 2
     * gives the female picture and anything else or a missing employee the male one.
     */
    private void setDefaultHeadImg(String employeeId, String fileName, ImageView view) {
        Bitmap localbMap = FileUtil.getBitmapFromExternal(this, fileName, 200, 200);
        if (localbMap != null) {
            Bitmap roundedCornerBitmap = CommonHelper.getRoundedCornerBitmap(localbMap, 100.0f);
            view.setImageBitmap(roundedCornerBitmap);
        } else {
            Employee info = new EmployeeDb().getWorkmateInfoByEmployeeId(employeeId);
            DatabaseManager.getInstance().closeDatabase();
            if (info != null) {
                if (info.getSex() == 2) {//女
                    imhead.setImageResource(R.drawable.head_female);
                } else {
                    imhead.setImageResource(R.drawable.head_male);
                }
            } else {
                imhead.setImageResource(R.drawable.head_male);
            }
        }
    }

    //打卡范围内可以打卡的打卡机列表，如果不只一个则需要选择打卡的打卡机，只有一个则直接打卡
    private List<TimeMachine> nearestTimeMachineList = new ArrayList<>();

    //初始化出距离，判断是否在打卡范围内
    private boolean invalate(double lng, double lat) {
        // Runs the range check for a bd09 position and sets the button, hint and label, returning
        // true when punching is allowed. It is called on every fix, from onResume with (0,0) and
        // from initData. nearestTimeMachine becomes the first machine in range and is left
        // unchanged when none is in range.
        NowTime.setText(getNowTime());
        nearestTimeMachineList.clear();
        if (timeMachineList != null && timeMachineList.size() > 0) {
            for (TimeMachine timelist : timeMachineList) {
                // Machines with a zero coordinate have no usable position and are never counted as
                // in range.
                if (timelist.getLongitude() == 0 || timelist.getLatitude() == 0) {
                    continue;
                }
                // getDistance1 takes the machine first and the user second, each as longitude then
                // latitude. The result is compared directly with Config.Distance.
                double distance = CommonHelper.getDistance1(
                        timelist.getLongitude(), timelist
                                .getLatitude(), lng,
                        lat);

                if (distance <= Config.Distance) {
                    nearestTimeMachine = timelist;
                    nearestTimeMachine.setNowLongitude(lng);
                    nearestTimeMachine.setNowLatitude(lat);
                    // Once one machine is in range, the whole list is scanned again to collect
                    // every machine in range, the first one included, for the picker in
                    // showMachineDialog.
                    for (TimeMachine timelist1 : timeMachineList) {
                        if (timelist.getLongitude() == 0 || timelist.getLatitude() == 0) {
                            continue;
                        }
                        double distance1 = CommonHelper.getDistance1(
                                timelist1.getLongitude(), timelist1
                                        .getLatitude(), lng,
                                lat);
                        if (distance1 <= Config.Distance) {
                            nearestTimeMachineList.add(timelist1);
                        }
                    }
                    // Label choice: several machines give the generic "打卡". A single machine with
                    // InOutType 1 gives the on-duty label and InOutType 2 the off-duty label. Any
                    // other type keeps BtnClockName.
                    ShiftType.setText(BtnClockName);
                    if (nearestTimeMachineList.size() > 0) {
                        if (nearestTimeMachineList.size() > 1) {
                            ShiftType.setText("打卡");
                        } else {
                            if (nearestTimeMachineList.get(0).getInOutType() == 1) {
                                ShiftType.setText("上班打卡");
                            } else if (nearestTimeMachineList.get(0).getInOutType() == 2) {
                                ShiftType.setText("下班打卡");
                            }
                        }
                    }
                    // Only the first in-range machine's WiFi list is checked. An empty or missing
                    // list skips the WiFi requirement.
                    if (nearestTimeMachine.getWiFiList() != null
                            && nearestTimeMachine.getWiFiList().getWifiList() != null
                            && nearestTimeMachine.getWiFiList().getWifiList().size() > 0) {
                        List<WifiItem> wifiItem = nearestTimeMachine.getWiFiList().getWifiList();
                        String Many = "";
                        boolean isSSID = false;
                        List<String> Strlist = new ArrayList<>();
                        for (int i = 0; i < wifiItem.size(); i++) {
                            WifiItem item2 = wifiItem.get(i);
                            // A network counts only when both its name and MAC are set, and it is
                            // listed only while the phone reports a WiFi name. The match needs the
                            // phone's SSID to contain the configured name and the configured MAC
                            // to contain the phone's MAC.
                            if (!TextUtils.isEmpty(item2.getWIFINmae()) && !TextUtils.isEmpty(item2.getWIFIMacAddress())) {
                                if (!TextUtils.isEmpty(CommonHelper.getWifiName(this))) {
                                    Strlist.add(item2.getWIFINmae());
                                    if (CommonHelper.getWifiName(this).contains(item2.getWIFINmae()) && item2.getWIFIMacAddress().contains(CommonHelper.getWifiMac(this))) {
                                        isSSID = true;
                                    }
                                }
                            }
                        }
                        // Hint text: one name gives "“A”", two give "“A”、“B”", and three or more
                        // give "“A”、“B”等". With no phone WiFi, Strlist stays empty and the name
                        // part of the hint is blank.
                        if(Strlist.size() == 1)
                        {
                            Many = "“"+Strlist.get(0)+"”";
                        } else if(Strlist.size() == 2)
                        {
                            Many = "“"+Strlist.get(0)+"”、“"+Strlist.get(1)+"”";
                        } else if(Strlist.size() > 2)
                        {
                            Many = "“"+Strlist.get(0)+"”、“"+Strlist.get(1)+"”等";
                        }
                        // Being in range but on the wrong network still disables the button and
                        // returns false.
                        if (!isSSID) {
                            ly_signin.setEnabled(false);
                            ly_signin.setBackgroundResource(R.drawable.ic_clockin1);
                            locationHint.setText( " 请打开手机WIFI，并连接" + Many + "网络进行考勤打卡");
                            kqMap0.setImageResource(R.drawable.ic_hint);
                            getLoadingBar();
                            return false;
                        }

                    }
                    ly_signin.setEnabled(true);
                    ly_signin.setBackgroundResource(R.drawable.bg_clockin);
                    // The single off-duty case gets the bg_clockin1 background instead of
                    // bg_clockin.
                    if (nearestTimeMachineList.size() == 1 && nearestTimeMachine.getInOutType() == 2) {
                        ly_signin.setBackgroundResource(R.drawable.bg_clockin1);
                    }
                    locationHint.setText(" 您已进入考勤打卡范围");
                    kqMap0.setImageResource(R.drawable.ic_loct);
                    return true;
                }
            }
        }
        // Reached when the list is empty or no machine is within Config.Distance.
        ly_signin.setEnabled(false);
        ly_signin.setBackgroundResource(R.drawable.ic_clockin1);
        locationHint.setText(" 当前不在考勤范围内");
        kqMap0.setImageResource(R.drawable.ic_hint);
        getLoadingBar();
        return false;
    }

    /**
     * Sends the punch for nearestTimeMachine with the coordinates stored on it by invalate,
     * actualDrawWZTimeMachine leaves them unset, or showMachineDialog.
     */
    private void submitData() {
        if (nearestTimeMachine == null) {
            alert("无法获取到您的位置信息,请检查您的定位设置");
        } else {
            this.loading(AttendanceNewActivity.this, "正在打卡");
            int timeMachineID = nearestTimeMachine.getTimeMachineID();
            String cardNumber = nearestTimeMachine.getCardNumber();
            double longitude = nearestTimeMachine.getNowLongitude();
            double latitude = nearestTimeMachine.getNowLatitude();
            AddMobileKaoQinAsync async = new AddMobileKaoQinAsync(AttendanceNewActivity.this,
                    timeMachineID, cardNumber, longitude, latitude);
            // Success posts message 3, which reloads the records, plays the sound and shows the
            // success dialog.
            async.OkListenerSource.addListener((source, rusult) -> handler.sendEmptyMessage(3));
            // A failure is reported through message 5 only when it carries data; otherwise nothing
            // is posted.
            async.FailedListenerSource.addListener((source, eventData) -> {
                if (eventData != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 5;
                    msg.obj = eventData;
                    handler.sendMessage(msg);
                }
            });
            //noinspection unchecked
            async.executeOnExecutor(Executors.newSingleThreadExecutor());
        }
    }

    //开发者模式判断
    private boolean checkCondition() {
        //检查手机开启开发者选项条件
        boolean devMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
        // Developer options count as on when the DEVELOPMENT_SETTINGS_ENABLED setting is above 0,
        // and the setting is read as 0 when missing.
        if (devMode) {//开发者模式已经打开
            return true;
        }
        return false;
    }

    /**
     * Loads the attendance machines and starts drawing them. On the bd09-only Baidu path it draws
     * the nearest machine within 1000; on the other paths it starts the Wz drawing, which returns
     * at once while there is no Wz fix.
     */
    private void initData() {
        this.loading(AttendanceNewActivity.this, "正在初始化信息");
        GetTimeMachineAsync asyncTask = new GetTimeMachineAsync(AttendanceNewActivity.this, false);
        asyncTask.OkListenerSource.addListener((source, rusult) -> {
            if (rusult != null) {
                try {
                    // The response is parsed as XML. An exception hides the loading bar and is
                    // printed, leaving timeMachineList as it was.
                    TimeMachines timeMachines = XmlHelper.deTimeMachinesSerialize(rusult
                            .toString());
                    Log.d("获取考勤机：", timeMachines.toString());
                    if (timeMachines != null) {
                        timeMachineList = timeMachines.getList();
                        if (timeMachineList != null && timeMachineList.size() > 0) {
                            hideLoadingBar();
                            // The Baidu drawing runs only while firstIn is true, i.e. until a
                            // machine within 1000 has been found.
                            if (CommonUtils.baiduMapUse && !CommonUtils.UseWeiZhiMap) {//百度地图
                                if (firstIn) {
                                    getOneKmTimeMachines();
                                }
                            } else {
                                drawWZTimeMachine();
                                // A Wz fix may arrive before the machine list. In that case it is
                                // converted to bd09 and checked here, so the button does not wait
                                // for the next fix.
                                if (curLocation != null) {
                                    gcj02ToBd09(curLocation.getLongitude() + "," + curLocation.getLatitude(), points -> {
                                        LatLng latLng = points.get(0);
                                        CommonHelper.Commlatitude = latLng.lat;
                                        CommonHelper.Commlongitude = latLng.lon;
                                        invalate(latLng.lon, latLng.lat);
                                    });
                                }
                            }
                        } else {
                            hideLoadingBar();
                            toastOnMainUI("没有获取到有效的考勤机信息");
                        }
                    } else {
                        hideLoadingBar();
                        toastOnMainUI("没有获取到有效的考勤机信息");
                    }
                } catch (Exception e) {
                    hideLoadingBar();
                    e.printStackTrace();
                }
            }
        });
        // The failure data is cast to String for the toast.
        asyncTask.FailedListenerSource.addListener((source, eventData) -> {
            hideLoadingBar();
            toastOnMainUI((String) eventData);
        });
        //noinspection unchecked
        asyncTask.executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    /**
     * Stays hidden until initTencentMap or initWzMapView adds a map to it.
     */
    private FrameLayout flMapContainer;

    /**
     * 腾讯定位使用
     */
    private TencentLocationManager mLocationManager;
    /**
     * Request shared by the first requestLocationUpdates call and by
     * MyTencentLocationSource.activate.
     */
    private TencentLocationRequest mLocationRequest;
    private Marker userMarker;
    private MyLocationTencentListener mMyLocationListenerTencent;
    private BitmapDescriptor mUserBitmapDescriptorTencent;
    /**
     * Created by initSensor on the Tencent path. onPause unregisters it and sets it to null.
     */
    private SensorEventHelper mSensorHelper;
    /**
     * Last Tencent fix converted to bd09 and rounded to six decimals. It is set to (0,0) when the
     * fix is 120 seconds old or more, and getOneKmTimeMachines measures from it.
     */
    private double mLatitude, mLongitude;
    /**
     * onLocationError pre-increments the counter and compares it for equality, so the toast
     * appears once, on the 12th error with code 429, and not after that.
     */
    private final int maxLocErrorCount = 12;//定位失败错误弹窗提示次数

    /**
     * isFirstDraw turns false after the first successful Wz drawing, and drawWZTimeMachine returns
     * early from then on, so the markers are drawn once.
     */
    private boolean isFirstDraw = true, isMapRender = false;
    /**
     * Azimuth from the orientation sensor on the Baidu branch.
     */
    private float mCurrentDirection;
    private MapNetService mapNetService;

    /**
     * Shared by every bd09ToGcj02 call and never reset, so a null response is retried only once
     * during the life of the activity.
     */
    private boolean retryConvert = true;

    /**
     * The Tencent map view is created in code and added to the container. Location updates are
     * requested here directly and again in the location source's activate; fixes reach the map dot
     * only after activate has stored the map's listener.
     */
    private void initTencentMap(Bundle savedInstanceState) {
        flMapContainer.setVisibility(View.VISIBLE);

        mTencentMapView = new MapView(this);
        flMapContainer.addView(mTencentMapView);

        mTencentMap = mTencentMapView.getMap();

        // 通过LocationManager.requestLocationUpdates()可以启动定位
        mLocationManager = TencentLocationManager.getInstance(this);
        // GPS and indoor positioning are allowed, direction is included, and the update interval
        // is 3000 ms.
        mLocationRequest = TencentLocationRequest.create();
        mLocationRequest.setAllowGPS(true).setIndoorLocationMode(true)
                .setAllowDirection(true).setInterval(3000);
        // 创建监听器
        mMyLocationListenerTencent = new MyLocationTencentListener();
        mLocationManager.requestLocationUpdates(mLocationRequest,
                mMyLocationListenerTencent);

        // 设置定位资源，并启动定位
        mTencentMap.setLocationSource(new MyTencentLocationSource());
        // 显示用户定位位置
        mTencentMap.setMyLocationEnabled(true);
        // 设置定位蓝点样式
        setupLocationStyle();
        // The sensor helper is registered here and released in onPause.
        initSensor();
    }

    private void initSensor() {
        mSensorHelper = new SensorEventHelper(this);
        mSensorHelper.registerSensorListener();
    }

    private void setupLocationStyle() {
        MyLocationStyle locationStyle = new MyLocationStyle();
        // A transparent stroke and fill hide the accuracy circle; only the 50 dp icon is drawn.
        locationStyle.strokeColor(Color.TRANSPARENT);
        locationStyle.fillColor(Color.TRANSPARENT);
        locationStyle.strokeWidth(0);
        // 50×50 dp, converted to pixels for the screen density by getScaledMarker.
        locationStyle.icon(getScaledMarker(R.mipmap.navi_map_gps_locked, 50, 50));
        mTencentMap.setMyLocationStyle(locationStyle);
    }

    private List<TimeMachine> oneKmList = new ArrayList<>();
    /**
     * firstIn stays true until some machine within 1000 of the Tencent fix is found. While it is
     * true, every Tencent fix re-centres the camera and searches again.
     */
    private boolean firstIn = true;

    /**
     * Marks only the single closest machine within 1000 of mLongitude/mLatitude. Both sides are
     * bd09, and the drawing converts them.
     */
    private void getOneKmTimeMachines() {
        oneKmList.clear();
        if (timeMachineList != null && timeMachineList.size() > 0) {
            int i = 0;
            for (TimeMachine timeMachine : timeMachineList) {
                double latitude = timeMachine.getLatitude();
                double longitude = timeMachine.getLongitude();
                // The distance is computed for every machine and logged, but machines with a zero
                // coordinate, or a (0,0) fix, are filtered out by the next check.
                double distance = CommonHelper.getDistance(longitude, latitude, mLongitude, mLatitude);
                Log.i("考勤机当前位置" + i, "mLatitude = " + mLatitude + "," + "mLongitude = " + mLongitude);
                Log.i("考勤机", "latitude = " + latitude + "," + "longitude = " + longitude + ", distance: " + distance);
                i++;
                if (latitude != 0 && longitude != 0 && mLongitude != 0 && mLatitude != 0) {
                    if (distance <= 1000) {
                        timeMachine.setDistance(distance);
                        oneKmList.add(timeMachine);
                        firstIn = false;//进入默认显示1公里范围内可以使用的打卡机
                    }
                }
            }
            if (oneKmList != null && oneKmList.size() > 0) {
                TimeMachine timeMachine = new TimeMachine();
                // Picks the smallest stored distance, e.g. 300, 120 and 800 give the machine at
                // 120. With equal distances the earlier machine stays.
                if (oneKmList.size() > 1) {
                    timeMachine = oneKmList.get(0);
                    for (TimeMachine machine : oneKmList) {
                        if (timeMachine.getDistance() > machine.getDistance()) {
                            timeMachine = machine;
                        }
                    }
                } else {
                    timeMachine = oneKmList.get(0);
                }
                addOverlay(timeMachine);
            }
        }
    }

    /**
     * Rebuilds the Tencent overlays on every Tencent fix. All overlays are cleared, then every
     * machine in range is drawn, or the nearest within 1000 when none is in range.
     */
    private void RefreshOverlay() {
        // 首先清空所有覆盖物
        if (mTencentMap != null) {
            mTencentMap.clearAllOverlays();
        }
        if (nearestTimeMachineList.size() > 0) {
            for (TimeMachine timeMachine : nearestTimeMachineList) {
                addOverlay(timeMachine);
            }
        } else {
            getOneKmTimeMachines();
        }
    }

    /**
     * checkBaiduMap returns false, so the machine's bd09 position is always converted to gcj02
     * locally before being drawn on the Tencent map.
     */
    private void addOverlay(TimeMachine timeMachine) {
        if(!checkBaiduMap()) {
            CoordinateConverter.Point point = CoordinateConverter.bd09ToGcj02(timeMachine.getLatitude(),timeMachine.getLongitude());
            com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng =
                    new com.tencent.tencentmap.mapsdk.maps.model.LatLng(point.getLatitude(), point.getLongitude());
            drawMachineByTencent(latLng, Config.Distance, timeMachine.getTimeMachineName());
        }
    }

    /**
     * 绘制范围
     *
     * @param latLng   坐标
     * @param distance 距离
     * @param name     考勤机名称
     */
    private void drawMachineByTencent(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng, int distance, String name) {

        // Each machine gets three layers: a circle of radius Config.Distance at z-index 1, a pin
        // at 10, and a name label at 20, so that the label stays above the pin and the pin above
        // the circle.
        mTencentMap.addCircle(new com.tencent.tencentmap.mapsdk.maps.model.CircleOptions()
                .center(latLng)
                .radius(distance)
                .strokeWidth(2)
                .strokeColor(0x450078D7)
                .fillColor(0x450078D7)
                .zIndex(1));
        mTencentMap.addMarker(new com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_loca))
                .zIndex(10));
        // The anchor's y of 1.8 aligns the point at 180% of the label's height with the position,
        // which lifts the label clear above the pin by 80% of its height.
        mTencentMap.addMarker(new com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions()
                .position(latLng)// 经纬度
                .anchor(0.5f, 1.8f)//设置图标在地图上显示的位置比例
                .icon(createTextMarker(AttendanceNewActivity.this, name))//自定义图标
                .zIndex(20));
    }

    /**
     * Renders the marker_text layout with the given text into a bitmap, for use as a map icon.
     */
    private BitmapDescriptor createTextMarker(Context context, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.marker_text, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        textView.setText(content);//设置圆圈上文字
        // Measured unconstrained and laid out at its natural size, because an inflated view that
        // was never attached has no size of its own.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        // The drawing cache is copied before it is disabled, because the cache bitmap belongs to
        // the view and is freed once caching is turned off.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void addUserMarker(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
        // At most one user marker is kept; later calls leave the existing one in place.
        if (userMarker != null) {
            return;
        }
        com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions options =
                new com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions();
        options.anchor(0.5f, 0.5f);
        options.position(latLng);
        userMarker = mTencentMap.addMarker(options);
    }

    private BitmapDescriptor getScaledMarker(int resId, int sizeX, int sizeY) {
        // Converts dp to pixels, e.g. 50 dp at density 3.0 gives a 150-pixel icon.
        final float scale = getResources().getDisplayMetrics().density;
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(this.getResources(), resId),
                (int) (sizeX * scale), (int) (sizeY * scale), true));
    }

    /**
     * 初始化用户定位图标
     */
    private void initUserBitmapTencent() {
        // Scales to a raw 40×40 pixels without density conversion, from the bitmap taken out of
        // the descriptor by reflection.
        mUserBitmapDescriptorTencent = BitmapDescriptorFactory.fromBitmap(Bitmap
                .createScaledBitmap(
                        getBitmapFromDescriptor(BitmapDescriptorFactory
                                .fromResource(R.mipmap.navi_map_gps_locked)),
                        40, 40, false));
    }

    /* 获取BitmapDescriptor 中的Bitmap */
    private Bitmap getBitmapFromDescriptor(BitmapDescriptor bd) {
        Bitmap bm = null;
        try {
            // Reads the descriptor's private "mBitmap" field. If that field is missing or not
            // accessible, the resource is decoded directly instead.
            Field filed = bd.getClass().getDeclaredField("mBitmap");
            filed.setAccessible(true);
            return (Bitmap) filed.get(bd);
        } catch (Exception e) {
            e.printStackTrace();
            bm = BitmapFactory.decodeResource(this.getResources(), R.mipmap.navi_map_gps_locked);
        }
        return bm;
    }

    /**
     * Sets up the Wz map and the Retrofit service used for coordinate conversion. Both branches
     * build the same map; when the Mapbox token is empty, the map is only built once initMapbox
     * calls back. The map is disabled, and Config.Distance is handed to its ready listener.
     */
    private void initWzMapView(Bundle savedInstanceState) {
        try {
            flMapContainer.setVisibility(View.VISIBLE);
            // 创建 Retrofit 实例
            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.WzMapBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // 创建 Service 实例
            mapNetService = retrofit.create(MapNetService.class);

            LogUtil.d("地图初始化：" + Constants.MAPBOX_KEY);
            // WZMap.zoomInt is static, e.g. ZoomInt 17 gives 14.4. It is also set again inside
            // each branch.
            WZMap.zoomInt = ZoomInt - 2.6;

            if (TextUtils.isEmpty(Constants.MAPBOX_KEY)) {//Mapbox token 未初始化完成
                initMapbox(() -> {//异步回调完成标记
                    wzMap = new WZMap(this);
                    flMapContainer.addView(wzMap, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    wzMap.onCreate(savedInstanceState);
                    wzMap.setMapReadyListener(this, Config.Distance);
                    wzMap.setStyleReadyListener(this);
                    WZMap.zoomInt = ZoomInt - 2.6;
                    wzMap.setEnabled(false);
                });
            } else {//Mapbox token 已经初始化完成
                wzMap = new WZMap(this);
                flMapContainer.addView(wzMap, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                wzMap.onCreate(savedInstanceState);
                wzMap.setMapReadyListener(this, Config.Distance);
                wzMap.setStyleReadyListener(this);
                WZMap.zoomInt = ZoomInt - 2.6;
                wzMap.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWzLocationClient() {
        // Continuous high-accuracy fixes every 5000 ms, kept on the locked screen. The client is
        // built on the application context and starts immediately; onMapReady and onResume start
        // it again.
        clientOption = new WzLocationClientOption();

//使用快速定位
        clientOption.setFastLocation(true);
//设置定位间隔,单位毫秒
        clientOption.setInterval(5000);
//设置锁屏时是否定位
        clientOption.setLockScreenLocation(true);
//设置是否使用传感器
        clientOption.setUsingSensor(true);
//设置定位模式
        clientOption.setLocationMode(WzLocationMode.HIGHT_ACCURACY);
//设置为持续定位
        clientOption.setOnceLocate(false);
//设置需要位置信息
        clientOption.setNeedPosition(true);

        //创建Wz定位服务的客户端
        wzLocationClient = new WzLocationClient(JeezApplication.getContext(), clientOption);
        wzLocationClient.startLocation(AttendanceNewActivity.this);
    }

    private void initBaiduView(){
    }


    @Override
    public void onMapReady() {
        LogUtil.d("维智地图：onMapReady初始化完成");
        // Restarts location once the map is ready, so the fix can be shown on the map.
        if (wzLocationClient != null) {
            wzLocationClient.startLocation(AttendanceNewActivity.this);
        }
    }

    @Override
    public void onStyleReady() {
        LogUtil.d("维智地图：onStyleReady初始化完成");
        // When a fix arrived before the style was ready, the dot and the machines are drawn now.
        // Otherwise the next onLocationReceived draws them.
        if (curLocation != null) {
            wzMap.showLocationView(curLocation.getLongitude(), curLocation.getLatitude());
            //绘制维智地图上考勤机的位置
            drawWZTimeMachine();
        }
    }

    /**
     * Handles each Wz fix: it moves the dot, stores the fix, converts it to bd09 when the client
     * reports another type, runs the range check, and tries the one-time machine drawing.
     */
    @Override
    public void onLocationReceived(WzLocation wzLocation) {
        if(wzLocation == null) return;
        Log.d("维智初始化-定位：", wzLocation.getLatitude() + ", " + wzLocation.getLongitude()
                + ", " + wzLocation.getSource());
        //更新地图上的定位点
        if (wzMap != null) wzMap.updateLocation(wzLocation.getLongitude(), wzLocation.getLatitude());
        //保存当前位置
        this.curLocation = wzLocation;
        nowLng = wzLocation.getLongitude();
        nowLat = wzLocation.getLatitude();
        // A MIN_VALUE or zero coordinate is not a usable fix. Passing it to invalate disables the
        // button instead of leaving the previous state.
        if (curLocation.getLatitude() == Double.MIN_VALUE
                || curLocation.getLongitude() == Double.MIN_VALUE
                || curLocation.getLatitude() == 0
                || curLocation.getLongitude() == 0) {
            invalate(curLocation.getLongitude(), curLocation.getLatitude());
            Log.d("维智地图：", "不在打卡范围内，不允许打卡");
            return;
        }

        //bd09坐标直接判断是否在打卡范围内
        if (clientOption.getCoordinateType().equals("bd09")) {
            // The shared Commlatitude/Commlongitude keep the bd09 fix, as the gcj02 branch keeps the
            // converted one. The machine-choice dialog measures against these values.
            CommonHelper.Commlatitude = curLocation.getLatitude();
            CommonHelper.Commlongitude = curLocation.getLongitude();
            // A bd09 fix needs no conversion and is checked at once.
            if (invalate(curLocation.getLongitude(), curLocation.getLatitude())) {
                Log.d("维智地图1：", "在打卡范围内，允许打卡");
            } else {
                Log.d("维智地图2：", "不在打卡范围内，不允许打卡");
            }
            // The drawing runs on every fix, but drawWZTimeMachine returns at once after the first
            // success because isFirstDraw is false.
            if(!CommonUtils.baiduMapUse || CommonUtils.UseWeiZhiMap)
            {
                //绘制维智地图上考勤机的位置
                drawWZTimeMachine();
            }
        } else {
            //转换为bd09坐标后再判断
            gcj02ToBd09(curLocation.getLongitude() + "," + curLocation.getLatitude(), points -> {
                // The callback runs only when the conversion service returned a body. A failed
                // conversion leaves the range state from the previous fix.
                LatLng latLng = points.get(0);
                CommonHelper.Commlatitude = latLng.lat;
                CommonHelper.Commlongitude = latLng.lon;
                if (invalate(latLng.lon, latLng.lat)) {
                    Log.d("维智地图3：", "在打卡范围内，允许打卡");
                } else {
                    Log.d("维智地图4：", "不在打卡范围内，不允许打卡");
                }
                if(!CommonUtils.baiduMapUse || CommonUtils.UseWeiZhiMap)
                {
                    //绘制维智地图上考勤机的位置
                    drawWZTimeMachine();
                }
            });
        }
    }

    /**
     * Raw coordinates of the latest Wz fix, without conversion. actualDrawWZTimeMachine uses them
     * to move the map dot.
     */
    private double nowLng, nowLat;

    @Override
    public void onLocationError(WzException error) {
        String errMsg = "数据异常：" + error.getErrorCode() + error.getErrorMessage();
        LogUtil.d("维智地图：" + errMsg);
        // Only errors with code 429 are counted; every error is logged.
        if (error.getErrorCode() == 429) {
            if (++locErrorCount == maxLocErrorCount) {
                Toast.makeText(this, "定位失败(429)，请联系管理员", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Converts "lng,lat" pairs, several joined by "|", from gcj02 to bd09 through the Wz service.
     * Retrofit delivers its callbacks on the main thread on Android. A null body or a failure only
     * hides the loading bar, and the callback is not called.
     */
    private void gcj02ToBd09(String locations, MapBaseActivity.ConvertCoordinatesCallback callback) {
        LogUtil.d("地图坐标转换：" + locations);
        mapNetService.bd09AndGcj02(getString(R.string.wz_apikey), locations, "gcj02", "bd09")
                .enqueue(new retrofit2.Callback<List<LatLng>>() {
                    @Override
                    public void onResponse(Call<List<LatLng>> call, Response<List<LatLng>> response) {
                        List<LatLng> latLngs = response.body();
                        LogUtil.d("地图坐标转换返回：" + latLngs);
                        if (latLngs != null && callback != null) {
                            callback.convert(latLngs);
                        }
                        if(latLngs == null){
                            hideLoadingBar();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<LatLng>> call, Throwable t) {
                        hideLoadingBar();
                        LogUtil.d("地图坐标转换失败：" + t.getMessage());
                    }
                });
    }

    /**
     * Same service call in the bd09 to gcj02 direction, used for drawing machines. A null body
     * triggers one retry per activity; a network failure is only logged.
     */
    private void bd09ToGcj02(String locations, MapBaseActivity.ConvertCoordinatesCallback callback) {
        mapNetService.bd09AndGcj02(getString(R.string.wz_apikey), locations, "bd09", "gcj02")
                .enqueue(new retrofit2.Callback<List<LatLng>>() {
                    @Override
                    public void onResponse(Call<List<LatLng>> call, Response<List<LatLng>> response) {
                        List<LatLng> latLngs = response.body();
                        if (latLngs != null && callback != null) {
                            callback.convert(latLngs);
                        }
                        if(latLngs == null){
                            // The flag is read before it is cleared, so the first null body
                            // retries and any later one does not.
                            if(retryConvert) bd09ToGcj02(locations, callback);
                            retryConvert = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<LatLng>> call, Throwable t) {
                        LogUtil.d("地图坐标转换失败：" + t.getMessage());
                    }
                });
    }

    /**
     * Draws the machines around the current Wz fix once. Converted positions come from the cache
     * when all are cached; otherwise they are converted in one network call.
     */
    private void drawWZTimeMachine() {
        if (!isFirstDraw) {//避免重复绘制
            return;
        }
        if (curLocation == null) {//没有获取到当前位置则不进行打卡机绘制
            return;
        }
        if (timeMachineList != null && timeMachineList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            List<TimeMachine> timeMachinePoints = new ArrayList<>();
            for (TimeMachine machine : timeMachineList) {
                // Machines with a zero coordinate are excluded both from the request and from
                // timeMachinePoints, which keeps the two lists index-aligned.
                if (machine.getLatitude() != 0 && machine.getLongitude() != 0) {
                    timeMachinePoints.add(machine);
                }
            }
            // Builds "lng,lat|lng,lat|…"; the trailing "|" is cut off before sending, so two
            // machines become "x1,y1|x2,y2".
            for (TimeMachine machine : timeMachinePoints) {
                builder.append(machine.getLongitude()).append(",")
                        .append(machine.getLatitude()).append("|");
            }
            if (builder.length() > 0) {
                // A successful cached drawing avoids the network call. When it fails, the
                // conversion runs, and the draw uses the response order to match machines.
                if(drawWZTimeMachineByCache(timeMachinePoints)) return;

                //将百度经纬度转换成GCJ02经纬度
                bd09ToGcj02(builder.substring(0, builder.length() - 1), latLngs -> {
                    hideLoadingBar();
                    actualDrawWZTimeMachine(latLngs, timeMachinePoints);
                });
            }
        }
    }

    /**
     * All-or-nothing: a single machine missing from the cache returns false, so that the whole set
     * is converted together.
     */
    private boolean drawWZTimeMachineByCache(List<TimeMachine> timeMachinePoints){
        List<LatLng> latLngs = new ArrayList<>();
        for (TimeMachine machine : timeMachinePoints) {
            // 缓从存中读取已经转过的坐标值
            Gcj02Coordinate gcj02Coordinate = CoordinateCache.getGcj02CoordinateFromCache(
                    new Bd09Coordinate(machine.getLongitude(), machine.getLatitude()));
            if(gcj02Coordinate == null) return false;
            // LatLng is built latitude first here, while the cache stores longitude first.
            LatLng latLng = new LatLng(gcj02Coordinate.getLatitude(), gcj02Coordinate.getLongitude());
            latLngs.add(latLng);
        }

        boolean result = actualDrawWZTimeMachine(latLngs, timeMachinePoints);
        Log.d("维智绘制成功失败2", String.valueOf(result));
        return result;
    }

    /**
     * Draws the Config.Distance circle around the nearest machine within 1500 of the current fix
     * and labelled markers for every machine within 1500. It returns false when nothing qualifies
     * or the circle layer is missing, which keeps isFirstDraw true so a later fix tries again.
     */
    private boolean actualDrawWZTimeMachine(List<LatLng> latLngs, List<TimeMachine> timeMachinePoints){
        if (wzMap != null && latLngs != null && latLngs.size() > 0) {
            LatLng latLng = latLngs.get(0);//默认使用第1个考勤机点
            int index = -1;
            java.util.Map<TimeMachine, LatLng> timeLatLngMap = new HashMap<>();
            // Starting at Double.MAX_VALUE lets the first machine within 1500 become the nearest.
            // Using <= lets a later machine at an equal distance replace an earlier one.
            double distance2L = Double.MAX_VALUE;//超级大一个值，保证里面的距离都比这个小
            for (int i=0; i < latLngs.size(); i++) {
                LatLng latLng1 = latLngs.get(i);
                double distance1 = CommonHelper.getDistance(latLng1.lon, latLng1.lat
                        , curLocation.getLongitude(), curLocation.getLatitude());
                Log.d("维智地图距离", String.valueOf(distance1));
                if (distance1 <= 1500) {//1.5公里范围内的打卡机
                    timeLatLngMap.put(timeMachinePoints.get(i), latLng1);
                    if (distance1 <= distance2L) { //匹配距离最近的打卡机点
                        index = i;
                        latLng = latLng1;
                        distance2L = distance1;
                    }
                }
                // Every conversion is cached, including those of machines outside 1500, so the
                // next draw can skip the network.
                CoordinateCache.cacheBd09(
                        new Bd09Coordinate(timeMachinePoints.get(i).getLongitude(), timeMachinePoints.get(i).getLatitude()),
                        new Gcj02Coordinate(latLng1.lon, latLng1.lat));
            }
            if(index < 0){
                Log.d("维智绘制成功失败-原因1", "");
                return false;
            }

            // Sets the machine used by the punch button to the nearest one within 1500, even if it
            // is outside Config.Distance. invalate replaces it on the next fix that finds one in
            // range.
            nearestTimeMachine = timeMachinePoints.get(index);
            if (wzMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(Config.Distance)
                    .strokeWidth(2f)
                    .fillColor(0x450078D7)
                    .strokeColor(0x450078D7)
                    .setLayerId("time_machine_circle")) == null) {
                Log.d("维智绘制成功失败-原因2", "");
                return false;
            }

            // The markers are placed above the "time_machine_circle" layer, so drawing stops when
            // that layer is not present.
            boolean hasLayer = wzMap.isHasLayer("time_machine_circle");

            if(!hasLayer){
                Log.d("维智绘制成功失败-原因3", "");
                return false;
            }

            // 绘制范围内的打卡机
            for (TimeMachine tm : timeLatLngMap.keySet()) {
                LatLng latLng1 = timeLatLngMap.get(tm);
                if(latLng1 == null) continue;
                //这里用的是自定义view
                View view = getLayoutInflater().inflate(R.layout.info_window_view1, null);
                //得到需要标记的view
                TextView addressTv = (TextView) view.findViewById(R.id.tv_name);
                // Each label is drawn from info_window_view1 into an ARGB_8888 bitmap of the
                // measured size, because the marker takes a bitmap icon.
                addressTv.setText(tm.getTimeMachineName());
                //将布局View绘制成bitmap
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);

                try {
                    wzMap.addMarker(new MarkerOptions()
                            .title("title")// 标题
                            .snippet("经纬度：" + latLng1.lon + "," + latLng1.lat)// 详细描述信息
                            .position(latLng1)// 经纬度
                            .icon(bitmap)
                            .setAboveLayerId("time_machine_circle"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Moves the dot to the raw fix and centres the map on the nearest machine.
            wzMap.updateLocation(nowLng, nowLat);
            wzMap.showLocationView(latLng);
            isFirstDraw = false;
            return true;
        }
        Log.d("维智绘制成功失败-原因4", "");
        return false;
    }

    /**
     * Constant false, so addOverlay always converts and draws.
     */
    private boolean checkBaiduMap(){
        return false;
    }

    private int locErrorCount = 0;

    /**
     * Async callbacks may run off the main thread, and the toast must be shown on it.
     */
    private void toastOnMainUI(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(wzMap != null) wzMap.onLowMemory();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTencentMapView != null) {
            mTencentMapView.onStop();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Releases the Wz client, the broadcast receiver, the Baidu-branch sensor, the success
        // sound and the Wz map before super.onDestroy. The Tencent map view is destroyed after it.
        if(wzLocationClient != null) wzLocationClient.onDestroy();
        if (mMyBroadCast != null) unregisterReceiver(mMyBroadCast);
        if (sensorManager != null) sensorManager.unregisterListener(this);
        if (player != null) {
            player.stop();
            player = null;
        }
        if(wzMap != null) wzMap.onDestroy();
        super.onDestroy();
        if (mTencentMapView != null) mTencentMapView.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With the orientation sensor, values[0] is the azimuth in degrees.
        mCurrentDirection = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the slide-out animation replaces the default one.
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Location source handed to the Tencent map, which calls activate to receive fixes and
     * deactivate to stop them.
     */
    private class MyTencentLocationSource implements LocationSource {
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            locationChangedListener = onLocationChangedListener;
            // Requests updates on the calling thread's looper. Result codes 1 to 3 produce the
            // toasts below, and any other code shows nothing.
            int error = mLocationManager.requestLocationUpdates(mLocationRequest, mMyLocationListenerTencent, Looper.myLooper());
            switch (error) {
                case 1:
                    Toast.makeText(AttendanceNewActivity.this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(AttendanceNewActivity.this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(AttendanceNewActivity.this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void deactivate() {
            // Removes the listener and drops the manager and the map's callback, so the listener
            // stops forwarding fixes to the map.
            mLocationManager.removeUpdates(mMyLocationListenerTencent);
            mLocationManager = null;
            mLocationManager = null;
            locationChangedListener = null;
        }
    }

    /**
     * Handles each Tencent fix in two parts: it forwards the fix to the map's location dot, then
     * runs the range check and redraws the overlays.
     */
    public class MyLocationTencentListener implements TencentLocationListener {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            // The dot is updated only for an error-free fix while the map's location source is
            // active; the range check below runs for any non-null fix.
            if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {
                // 定位成功
                Location location = new Location(tencentLocation.getProvider());
                //设置经纬度及精度
                location.setLatitude(tencentLocation.getLatitude());
                location.setLongitude(tencentLocation.getLongitude());
                // Accuracy is passed on so that the map can size its accuracy circle, which
                // setupLocationStyle makes transparent.
                location.setAccuracy(tencentLocation.getAccuracy());
                com.tencent.tencentmap.mapsdk.maps.model.LatLng mLocation =
                        new com.tencent.tencentmap.mapsdk.maps.model.LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
                if (null != mSensorHelper) {
                    mSensorHelper.setCurrentMarker(userMarker);
                }
                // 显示系统小蓝点
                locationChangedListener.onLocationChanged(location);
            }
            //判断是否在打卡范围内
            try {
                if (tencentLocation != null) {
                    // Converts gcj02 to bd09 locally, without a network call, to match the machine
                    // coordinates.
                    CoordinateConverter.Point p = CoordinateConverter.gcj02ToBd09(tencentLocation.getLatitude(), tencentLocation.getLongitude());
                    Log.d("腾讯定位成功", p.latitude + ", " + p.longitude + "， " + tencentLocation.getAddress());
                    // The shared position used by showMachineDialog is updated only when the
                    // conversion did not return MIN_VALUE. It is stored unrounded, unlike
                    // mLongitude/mLatitude.
                    if (p.getLatitude() != Double.MIN_VALUE && p.getLongitude() != Double.MIN_VALUE) {
                        CommonHelper.Commlatitude = p.getLatitude();
                        CommonHelper.Commlongitude = p.getLongitude();
                    }
                    mLongitude = CommonUtils.getRemainSixDecimal(p.getLongitude());
                    mLatitude = CommonUtils.getRemainSixDecimal(p.getLatitude());
                    // A (0,0) result skips everything below unless baiduMapUse is set.
                    if (mLongitude == 0 && mLatitude == 0 && !CommonUtils.baiduMapUse){
                        return;
                    }
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(tencentLocation.getTime()));
                    if (TextUtils.isEmpty(time)) {
                        invalate(mLongitude, mLatitude);
                    } else {
                        // Age of the fix in seconds. At 120 or more the position is zeroed, e.g. a
                        // fix 150 seconds old becomes (0,0), so invalate disables the button
                        // instead of trusting it.
                        long timeTwoS = CommonHelper.gettimebetweenSS(time, CommonHelper.getCurrentTime());
                        Log.i("腾讯地图", "定位中：" + timeTwoS);
                        if(timeTwoS >= 120){//定位时间已经超过2分钟
                            mLongitude = 0;mLatitude = 0;
                        }
                        if (invalate(mLongitude, mLatitude)) {
                            LogUtil.d("在打卡范围内，允许打卡");
                        } else {
                            LogUtil.d("不在打卡范围内，不允许打卡");
                        }
                    }
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng mLocation =
                            new com.tencent.tencentmap.mapsdk.maps.model.LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
                    // The camera is centred on the gcj02 fix at ZoomInt - 1.5, e.g. 17 gives 15.5,
                    // only while firstIn is true. RefreshOverlay then redraws the machines for
                    // every fix.
                    if (firstIn) {
                        CameraUpdate mUpdate = CameraUpdateFactory.newLatLngZoom(mLocation, ZoomInt - 1.5f);
                        mTencentMap.moveCamera(mUpdate);
                        getOneKmTimeMachines();
                    }
                    //执行更新打卡机
                    RefreshOverlay();
                } else {
                    LogUtil.d("不在打卡范围内，不允许打卡");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    }
}
