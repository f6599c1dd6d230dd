/*
 * Runs a mobile clock-in screen. It loads the attendance machines from the server, keeps only
 * those within 1000 m of the user's current fix, and draws each one's allowed radius on a Tencent
 * map. Location callbacks store the latest fix, converted through gcj02ToBd09 and rounded to six
 * decimals, in fields that the machine filtering, the nearest-machine search and the sign-in check
 * all read. A Timer re-runs the nearest-machine search every 10 seconds. A tap on sign-in checks
 * developer mode, nearby machines, fix freshness and distance, then submits asynchronously.
 * Results come back through a Handler that shows messages and plays a sound.
 */
package jeez.pms.mobilesys.attendance;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mitevia.common.widget.dialog.box.CustomDialogFragment;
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
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.asynctask.AddMobileKaoQinAsync;
import jeez.pms.asynctask.GetTimeMachineAsync;
import jeez.pms.bean.TimeMachine;
import jeez.pms.bean.TimeMachines;
import jeez.pms.bus.MapMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.map.CoordinateConverter;
import jeez.pms.map.SensorEventHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also registers itself as a SensorEventListener for the orientation sensor. Fields are shared
 * between the UI thread, the Timer thread and the async callbacks without synchronization.
 */
public class AttendanceActivity extends BaseActivity implements SensorEventListener {
    public static final String GEOFENCE_BROADCAST_ACTION = "com.example.geofence";
    private Context cxt;
    private ImageButton bt_back;
    private Button bt_tlist;
    private LinearLayout llActionBar;
    private SensorManager sensorManager = null;
    /**
     * True until the first location callback has run its one-time camera move. The permission
     * callback sets it back to true before the map is created.
     */
    private boolean firstIn = true;
    private LinearLayout ll_map;
    private TextView title;
    private TextView tvList;
    /**
     * Every machine returned by the server, replaced whole each time initData parses a response.
     */
    private List<TimeMachine> list = new ArrayList();
    /**
     * Subset of list lying within 1000 m of the fix at filtering time. It is cleared and refilled
     * by getOneKmTimeMachines, and sign-in is refused while it is empty.
     */
    private List<TimeMachine> oneKmList = new ArrayList();
    /**
     * Nearest machine chosen by getLatestTimeMachine. submitData reads its ID and card number, and
     * invalate measures the allowed distance from it.
     */
    private TimeMachine mTimeMachine;
    /**
     * Scheduled by initData on a Timer thread, so getLatestTimeMachine also runs off the UI thread
     * every 10 seconds.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            getLatestTimeMachine();
        }
    };
    private LinearLayout ll_sign;
    private Button btn_signin;
    /**
     * Latest fix after conversion and rounding to six decimals. Both stay 0 until the first
     * location callback, and getOneKmTimeMachines skips every machine while they are 0.
     */
    private double mLatitude;
    private double mLongitude;
    private MediaPlayer player;
    private Timer timer;
    /**
     * ID of the machine last drawn as nearest. Starting at 0 means the first nearest machine is
     * drawn unless its ID is 0.
     */
    private int currentTimeMachineID = 0;
    /**
     * Zoom level derived in onCreate from Config.Distance. A smaller radius gives a closer zoom,
     * and the first camera move uses this value minus 1.5.
     */
    int ZoomInt = 20;
    private int statusBarHeight;
    IntentFilter fliter;
    /**
     * Written only by mGeoFenceReceiver.
     */
    private boolean isInFence = false;
    private boolean isInit = false;
    private boolean isHasPermission = false;

    public static final int REQUEST_CODE_LOCATION = 1001;

    /**
     * Setup order matters: views and listeners exist before initData starts the server fetch,
     * while the map is created only later, from the permission callback. Until then mTencentMap
     * stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attendance);

        EventBus.getDefault().register(this);
        this.cxt = this;
        CommonHelper.initSystemBar(AttendanceActivity.this);

        // TYPE_ORIENTATION delivers the azimuth in values[0], which onSensorChanged keeps in
        // mCurrentDirection.
        this.sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        this.gyroSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        this.sensorManager.registerListener(this, this.gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);

        // Picks the zoom so the attendance radius fits on screen. For example, Distance 200 falls
        // in the 151–301 band and gives 18, and Distance 3000 reaches the else branch and gives
        // 14.
        if(Config.Distance<=80)
        {
            ZoomInt=20;
        } else if(81<Config.Distance&&Config.Distance<=151)
        {
            ZoomInt=19;

        }else if(151<Config.Distance&&Config.Distance<=301)
        {
            ZoomInt=18;

        }else if(301<Config.Distance&&Config.Distance<=601)
        {
            ZoomInt=17;

        }else if(601<Config.Distance&&Config.Distance<=1201)
        {
            ZoomInt=16;

        }else if(1201<Config.Distance&&Config.Distance<=2501)
        {
            ZoomInt=15;

        }else
        {
            ZoomInt=14;
        }
        statusBarHeight = CommonHelper.getStatusBarHeight(this);

        if(CommonUtils.baiduMapUse){
            initBaiduView();
        }
        initBaiduView();
        // Both tip strings are identical in either branch, so this flag does not change the text
        // shown.
        boolean baiduMapUse = CommonUtils.baiduMapUse;

        initView();

        setListener();
        initData();

        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(
                baiduMapUse ? "考勤功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。"
                        : "考勤功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                baiduMapUse ? "考勤功能需要位置权限，没有授权将无法使用。"
                        : "考勤功能需要位置权限，没有授权将无法使用。"
        );

        // The map, the location updates and the sensor helper are created only when location
        // permission is granted. A denial leaves the screen without a map or fixes.
        PermissionsUtil.requestPermission(
                this,
                new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        isHasPermission = true;
                        // May finish this activity and open AttendanceWzActivity instead. In that
                        // case initTencentMap still runs on the finishing instance.
                        checkUseBaiduMap();
                        firstIn = true;
                        if (!CommonUtils.baiduMapUse) {
                            initTencentMap(savedInstanceState);
                        }
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {

                    }
                },
                JeezPermission.locationPermissions,
                true,
                tipInfo
        );

        // Message 4 starts TTS and the GPS prompt one second after creation, handled on the main
        // thread.
        handler.sendEmptyMessageDelayed(4, 1000);
    }
    /**
     * Unregisters from EventBus here, although registration happens in onCreate, so a stop
     * followed by a restart leaves the activity unregistered.
     */
    public void onStop() {
        super.onStop();
        if(mTencentMapView!=null)
        {
            mTencentMapView.onStop();
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * When CommonUtils.UseWeiZhiMap is set, this replaces the screen with AttendanceWzActivity.
     * The loading bar is hidden first so it is not left on screen.
     */
    private void checkUseBaiduMap(){
        if(CommonUtils.UseWeiZhiMap){
            hideLoadingBar();
            finish();
            startActivity(new Intent(this,AttendanceWzActivity.class));
        }
    }
    protected void onRestart() {
        super.onRestart();
        if(mTencentMapView!=null)
            mTencentMapView.onRestart();
    }
    @Override
    protected void onStart() {
        super.onStart();
        if(mTencentMapView!=null)
        {
            mTencentMapView.onStart();
        }

    }
    /**
     * Besides lifecycle use, invalate calls this directly after a failed check to resume the map
     * view and re-register the sensor helper.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mTencentMapView!=null)
        {
            mTencentMapView.onResume();
        }

        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mTencentMapView!=null) {
            mTencentMapView.onPause();
        }
        // Detaches the user marker and drops the helper. After this, onResume re-registers only if
        // mSensorHelper has been set again, and only initTencentMap sets it.
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
    }
    private FrameLayout flMapContainer;
    private void initView() {
        flMapContainer = findViewById(R.id.flMapContainer);
        llActionBar = $(LinearLayout.class, R.id.layoutl);
        this.title = this.$(TextView.class, R.id.titlestring);
        this.title.setText("移动考勤");
        this.bt_back = this.$(ImageButton.class, R.id.bt_back);
        this.bt_back.setImageResource(R.drawable.imageback);
        this.bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        this.tvList=this.$(TextView.class, R.id.tv_cehui);
        this.tvList.setText("考勤记录");
        this.bt_tlist = this.$(Button.class, R.id.bt_tlist);
        Drawable drawable= ContextCompat.getDrawable(this, R.drawable.select_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.bt_tlist.setCompoundDrawables(null,null,drawable,null);
        // Servers reporting ApiVersion 40902 or higher get a records entry. The dropdown button
        // bt_tlist is used only when the re-punch program is enabled; otherwise the plain tvList
        // link replaces it. Older servers get neither.
        if(Config.ApiVersion>=40902)
        {
            this.bt_tlist.setVisibility(View.VISIBLE);
            if(!CommonUtils.isIsworkClassMendProgram)
            {
                this.tvList.setVisibility(View.VISIBLE);
                this.bt_tlist.setVisibility(View.GONE);
            }
        }else
        {
            this.bt_tlist.setVisibility(View.GONE);
            this.tvList.setVisibility(View.GONE);
        }
        this.ll_sign = this.$(LinearLayout.class, R.id.ll_sign);
        this.btn_signin = this.$(Button.class, R.id.btn_signin);
    }
    private void initBaiduView(){
        // Only binds ll_map. Nothing in this code shows or fills it.
        this.ll_map = this.$(LinearLayout.class, R.id.ll_map);
    }
    private MapView mTencentMapView;
    private TencentLocationManager mLocationManager;
    private TencentMap mTencentMap;
    private TencentLocationRequest mLocationRequest;
    private TencentLocation mLocationTencent;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private MyLocationTencentListener mMyLocationListenerTencent;
    /**
     * 初始化腾讯地图
     * @param savedInstanceState
     */
    private void initTencentMap(Bundle savedInstanceState) {
        // The map view is created in code and added to flMapContainer. Its lifecycle callbacks in
        // onStart, onResume, onPause, onStop and onDestroy are guarded by a null check because
        // they can run before this method or without it.
        flMapContainer.setVisibility(View.VISIBLE);
        mTencentMapView = new MapView(this);
        flMapContainer.addView(mTencentMapView);
        mTencentMap = mTencentMapView.getMap();

        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationRequest = TencentLocationRequest.create();
        //设置定位模式为室内外结合。
        mLocationRequest.setAllowGPS(true)
                .setIndoorLocationMode(true)
                .setAllowDirection(true)
                .setInterval(3000);
        mMyLocationListenerTencent = new MyLocationTencentListener();
        mLocationManager.requestLocationUpdates(mLocationRequest,mMyLocationListenerTencent);

        // 设置定位源
        mTencentMap.setLocationSource(new MyTencentLocationSource());
        // 设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景
        mTencentMap.setMyLocationEnabled(true);
        // 设置定位样式
        setupLocationStyle();

        initSensor();
    }
    private SensorEventHelper mSensorHelper;
    private Marker userMarker;
    /**
     * 初始化传感器
     */
    private void initSensor() {
        // The helper is handed userMarker in the location callback, once that marker exists.
        mSensorHelper = new SensorEventHelper(this);
        mSensorHelper.registerSensorListener();
    }
    /**
     * Clears the accuracy circle's stroke and fill so only the location dot is drawn, leaving the
     * machine circles as the only filled areas.
     */
    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        // 自定义精度范围的圆形填充颜色
        myLocationStyle.fillColor(Color.TRANSPARENT);
        mTencentMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 初始化地理围栏广播注册
     */
    private void initGeoFenceReceiver(){
        // Registers for connectivity changes and the custom geofence action. Setting fliter here
        // is what lets onDestroy know the receiver must be unregistered.
        fliter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        fliter.addAction(GEOFENCE_BROADCAST_ACTION);
        registerReceiver(mGeoFenceReceiver, fliter);
    }
    private boolean isMapRender = false;
    private void setListener() {
        this.bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AttendanceActivity.this.finish();
            }

        });
        this.bt_tlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTabMoreDialog(cxt);
            }

        });
        // Checks run in this order: the developer-mode block, an empty nearby list, then a fresh
        // nearest-machine pick followed by invalate. Submission and its loading bar happen only
        // when all of them pass.
        this.btn_signin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks sign-in when developer options are enabled and
                // CommonUtils.canCheckInUnderDev is true. Either one being false lets the tap
                // continue.
                if (checkCondition() && CommonUtils.canCheckInUnderDev) {
                    CustomDialogFragment.create(getFragmentManager())
                            .setTitle("打卡失败")
                            .setContent("当前系统已设置不允许在开启开发者模式情况下使用移动考勤功能，请关闭开发者模式后再重试！")
                            .setOkContent("确定")
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialogFragment.dismissDialogFragment();
                                }
                            }).show();
                    return;
                }
                if(null==oneKmList||oneKmList.size()<=0)
                {
                    alert("1000米范围内无可用的考勤机");
                    return;
                }
                // Recomputes the nearest machine from the current fix, so the distance check below
                // does not use a pick up to 10 seconds old.
                getLatestTimeMachine();
                boolean yz= invalate();
                if(yz)
                {
                    loading(cxt, "正在打卡");
                    submitData();
                }
            }

        });
        tvList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(cxt,AttendanceListActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Precondition: invalate returned true, so mTimeMachine and mLocationTencent are non-null.
     * Without a fix, 0/0 would be sent. The outcome reaches the UI only through handler messages 3
     * and 2.
     */
    private void submitData() {
        int TimeMachineID = mTimeMachine.getTimeMachineID();
        String card = mTimeMachine.getCardNumber();
        double latitude = 0;
        double longitude = 0;

        // checkBaiduMap always returns false, so the Tencent fix is always converted with
        // gcj02ToBd09 before upload, matching the conversion in invalate.
        boolean baiduMapUse = checkBaiduMap();

        if(!baiduMapUse) {
            if (this.mLocationTencent != null) {
                CoordinateConverter.Point baidPointt = CoordinateConverter.gcj02ToBd09(mLocationTencent.getLatitude(),
                        mLocationTencent.getLongitude());
                longitude = baidPointt.getLongitude();
                latitude = baidPointt.getLatitude();
            }
        }
        AddMobileKaoQinAsync async = new AddMobileKaoQinAsync(cxt, TimeMachineID,card,longitude,latitude);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object o2) {
                handler.sendEmptyMessage(3);
            }
        });
        // A failure with a null payload posts nothing, so the "正在打卡" loading bar stays up in that
        // case.
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object o2) {
                if (o2 != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = o2;
                    handler.sendMessage(msg);
                }
            }
        });
        async.execute();
    }
    /**
     * Returns true only when a usable, recent fix lies within Config.Distance of mTimeMachine.
     * Every failing path shows an alert and returns false, and most also call onResume to restart
     * map and sensor updates.
     */
    private boolean invalate(){
        double longitude = 0;
        double latitude = 0;
        String locaTime = "";
        boolean baiduMapUse = checkBaiduMap();
        if(!baiduMapUse) {
            if (this.mLocationTencent == null) {

                onResume();
                alert("无法获取到您的位置信息,请检查您的定位设置");
                return false;
            }

            // Converts the fix the same way the location callback does, so distances here are in
            // the same system as the machine coordinates.
            CoordinateConverter.Point baidPointt = CoordinateConverter.gcj02ToBd09(mLocationTencent.getLatitude(),
                    mLocationTencent.getLongitude());
            longitude = baidPointt.getLongitude();
            latitude = baidPointt.getLatitude();
            locaTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(mLocationTencent.getTime()));
        }
        // Double.MIN_VALUE is the smallest positive double, not a negative sentinel. This test
        // catches an exact 0 or that tiny value, each treated as a failed conversion.
        if(longitude == 0 || longitude == Double.MIN_VALUE){
            onResume();
            alert("获取当前位置信息错误,请稍后再操作");
            return false;
        }
        if(latitude == 0 || latitude == Double.MIN_VALUE){
            onResume();
            alert("获取当前位置信息错误,请稍后再操作");
            return false;
        }
        // Rejects a stale fix. The gap between the fix time and CommonHelper.getCurrentTime, as
        // computed by gettimebetweenSS, must stay below 120.
        if(!TextUtils.isEmpty(locaTime)){
            String toDayTime = CommonHelper.getCurrentTime();
            long between = CommonHelper.gettimebetweenSS(locaTime,toDayTime);
            Log.i("wj","定位中：between" + between);
            if(between>=(120)){
                onResume();
                alert("获取当前位置信息错误,请稍后再操作");
                return false;
            }
        }
        // With Config.Distance 100, a computed distance of 95 passes and 130 fails with the range
        // alert. The argument order is machine longitude, machine latitude, then the user's
        // longitude and latitude.
        if(mTimeMachine!=null)
        {
            double distance = CommonHelper.getDistance(mTimeMachine.getLongitude(), mTimeMachine.getLatitude(), longitude, latitude);
            if (distance <= Config.Distance) {
                return true;
            }
            alert("请在考勤机" + Config.Distance + "米范围内打卡");
            return  false;
        }else {
            alert("无法获取到有效的考勤机信息");
            return false;
        }
    }
    /**
     * 地理围栏广播接收器
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the geofence one, which here means a connectivity change,
            // clears isInFence.
            if (intent.getAction().equals(GEOFENCE_BROADCAST_ACTION)) {

                isInFence = true;

                intent.getExtras();

            } else {
                isInFence = false;
            }
        }
    };
    /**
     * Created on the main thread, so async callbacks from other threads reach the UI through these
     * messages. Message 2 shows the error text in msg.obj, 3 reports success and plays a sound,
     * and 4 runs the delayed startup tasks.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    hideLoadingBar();
                    if (msg.obj != null)
                        alert(msg.obj.toString(), true);
                    break;
                case 3:
                    hideLoadingBar();
                    alert("打卡成功");
                    // A new MediaPlayer is created on each success, and onDestroy stops only the
                    // most recent one.
                    player = MediaPlayer.create(AttendanceActivity.this,
                            R.raw.punch_success);
                    player.setLooping(false);
                    player.start();
                    break;
                case 4:
                    initTTS(cxt);
                    CommonHelper.openGPS(cxt);
                    break;
            }
        }
    };
    /**
     * True when the system's development-settings flag is non-zero. A missing setting defaults to
     * 0, which counts as disabled.
     */
    private boolean checkCondition(){
        return Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
    }
    /**
     * Shows a loading bar until the response is handled. Success with machines hides it and starts
     * the 10-second timer. An empty or unparseable list and a failure post message 2. A null
     * result or a parse exception leaves the bar visible.
     */
    private void initData() {
        loading(cxt, "正在初始化信息");
        GetTimeMachineAsync async = new GetTimeMachineAsync(cxt);
        async.OkListenerSource.addListener((sender, result) -> {
            if (result != null) {
                try {
                    TimeMachines timeMachines = XmlHelper.deTimeMachinesSerialize(result.toString());
                    if (timeMachines != null) {
                        // getOneKmTimeMachines below draws on mTencentMap. If the map has not been
                        // created yet, the resulting exception is caught and only printed.
                        list = timeMachines.getList();
                        if(list!=null&&list.size()>0) {
                            hideLoadingBar();
                            getOneKmTimeMachines();
                            timer = new Timer();
                            // Runs first after 100 ms, then every 10000 ms, until onDestroy
                            // cancels the task and the timer.
                            timer.schedule(timerTask, 100, 10000);

                        }else
                        {
                            Message msg=handler.obtainMessage();
                            msg.what=2;
                            msg.obj="没有获取到有效的考勤机信息";
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg=handler.obtainMessage();
                        msg.what=2;
                        msg.obj="没有获取到有效的考勤机信息";
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            public void doEvent(final Object sender, final Object result) {
                Message msg=handler.obtainMessage();
                msg.what=2;
                msg.obj=result;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * Machines with a 0 coordinate are skipped, as are all machines when the fix is still 0/0. In
     * that case oneKmList stays empty until the first location callback calls this again.
     */
    private void getOneKmTimeMachines() {
        oneKmList.clear();
        if (list != null && list.size() > 0) {
            for (int i=0;i<list.size();i++) {
                TimeMachine timeMachine = list.get(i);
                double latitude = timeMachine.getLatitude();
                double longitude = timeMachine.getLongitude();
                double distance = CommonHelper.getDistance(longitude, latitude, mLongitude, mLatitude);
                Log.i("考勤机当前位置" +i, "mLatitude = " + mLatitude +",mLongitude = " + mLongitude);
                Log.i("考勤机", "latitude = " + latitude + ",longitude = " + longitude + ", distance: " + distance);
                // The 1000 m cutoff is fixed and separate from Config.Distance, which only limits
                // sign-in. A machine 600 m away is listed and drawn but still fails invalate when
                // Config.Distance is 100.
                if (latitude != 0 && longitude != 0 && mLongitude !=0 && mLatitude !=0 && distance <= 1000) {
                    boolean baiduMapUse = checkBaiduMap();
                    if(!baiduMapUse) {
                        // Machine coordinates go through bd09ToGcj02 before drawing, the reverse
                        // of the conversion applied to the user's fix.
                        CoordinateConverter.Point bidPoint = CoordinateConverter.bd09ToGcj02(latitude,longitude);
                        latitude=bidPoint.latitude;
                        longitude=bidPoint.longitude;
                        LatLng latLng = new LatLng(latitude,longitude);
                        drawMachineByTencent(latLng, Config.Distance, timeMachine.getTimeMachineName());
                    }
                    oneKmList.add(timeMachine);
                }
            }
        }
    }

    /**
     * 绘制区域和文字
     *
     * @param latLng   坐标
     * @param radius   范围
     * @param drawText 名称
     */
    private void drawMachineByTencent(LatLng latLng,int radius, String drawText) {
        // Each call adds a new circle, pin and label without removing earlier ones. The zIndex
        // values 1, 10 and 20 stack the label over the pin over the circle.
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng).radius(radius).strokeWidth(2f)
                .strokeColor(Color.parseColor("#450078D7")).fillColor(Color.parseColor("#450078D7"))
                .zIndex(1);

        mTencentMap.addCircle(circleOptions);

        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_loca))
                .zIndex(10);

        mTencentMap.addMarker(options);

        // An anchor y of 1.8 places the label's bottom edge above the point, so the name sits
        // above the pin icon.
        MarkerOptions options_text = new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 1.8f)
                .icon(createTextMarker(this, drawText))
                .zIndex(20);
        mTencentMap.addMarker(options_text);
    }

    /**
     * 根据文字绘制View，变成Bitmap
     */
    private BitmapDescriptor createTextMarker(Context context, String text) {

        View view = LayoutInflater.from(context).inflate(R.layout.marker_text, null);

        TextView textView = view.findViewById(R.id.tv_text);
        textView.setText(text);

        // UNSPECIFIED lets the inflated layout measure to its natural text size, because it has no
        // parent to constrain it. Layout then gives it those bounds so the drawing cache has
        // content.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(spec, spec);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);

        // The bitmap is taken while the cache is enabled, because disabling it afterwards releases
        // the cached image.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        view.setDrawingCacheEnabled(false);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Refreshes each nearby machine's distance from the current fix and keeps the smallest. With a
     * strict greater-than, ties keep the earlier entry: for distances 120, 80 and 80, the second
     * machine wins. The pick is redrawn only when its ID differs from currentTimeMachineID.
     */
    private void getLatestTimeMachine() {
        if (oneKmList.size() > 0) {
            for (TimeMachine item : oneKmList) {
                double distance = CommonHelper.getDistance(item.getLongitude(), item.getLatitude(), mLongitude, mLatitude);
                item.setDistance(distance);
            }
            if (oneKmList.size() > 1) {
                mTimeMachine = oneKmList.get(0);
                for (TimeMachine item : oneKmList) {
                    if (mTimeMachine.getDistance() > item.getDistance()) {
                        mTimeMachine = item;
                    }
                }
            } else {
                mTimeMachine = oneKmList.get(0);
            }
            if(mTimeMachine.getTimeMachineID()!=currentTimeMachineID) {
                boolean baiduMapUse = checkBaiduMap();
                if(!baiduMapUse) {
                    CoordinateConverter.Point bidPoint = CoordinateConverter.bd09ToGcj02(mTimeMachine.getLatitude(),mTimeMachine.getLongitude());
                    LatLng latLng = new LatLng(bidPoint.latitude, bidPoint.longitude);
                    drawMachineByTencent(latLng, Config.Distance, mTimeMachine.getTimeMachineName());
                }
                currentTimeMachineID = mTimeMachine.getTimeMachineID();
                LogUtil.d("百度地图考勤机 - " + oneKmList.size());
            }
        }
    }
    /**
     * 添加用户位置图标  Marker
     */
    private void addUserMarker(LatLng latLng) {
        // Creates the user marker only once, on the first successful fix. Later calls return here.
        if(userMarker!=null)
            return;
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.navi_map_gps_locked)));
        options.anchor(0.5f, 0.5f);
        options.position(latLng);
        userMarker = mTencentMap.addMarker(options);
    }

    /**
     * 考勤记录弹出菜单
     **/
    private void showTabMoreDialog(Context context) {
        // Shows a small menu just below the action bar, 10 dp from the right edge. With re-punch
        // disabled, the second entry and text1 are hidden and the first entry gets a background
        // with all four corners styled.
        View view = LayoutInflater.from(context).inflate(R.layout.attendance_more_list, null);
        final Dialog dialog = new Dialog(context, R.style.recordFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // Gravity TOP|RIGHT makes wl.x an offset from the right edge, and wl.y equal to the action
        // bar height drops the menu just below the bar.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = CommonUtils.dip2px(context, 10);
        wl.y = llActionBar.getHeight();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView tv1 = view.findViewById(R.id.tv_attendance_record);
        TextView tv2 = view.findViewById(R.id.tv_re_punch);
        TextView text1 = view.findViewById(R.id.text1);
        tv1.setText("考勤记录");
        tv2.setText("考勤补打");
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.photo_gallery_selector);
        tv2.setBackground(drawable);
        if(!CommonUtils.isIsworkClassMendProgram)
        {
            tv2.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            tv1.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_four_corner_bg));
        }
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(cxt, AttendanceListActivity.class);
                startActivity(intent);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(cxt, AddRePunchBillActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees.
        mCurrentDirection = event.values[0];
    }
    private float mCurrentDirection;
    private float mCurrentAccracy;
    private Sensor gyroSensor = null;

    private class MyTencentLocationSource implements LocationSource {
        @Override
        public void activate(OnLocationChangedListener listener) {
            locationChangedListener = listener;
            // The map calls activate when the location layer is enabled, which registers the
            // shared listener on the current looper. Codes 1 to 3 map to toasts, and 0 means
            // success.
            int error = mLocationManager.requestLocationUpdates(mLocationRequest,mMyLocationListenerTencent, Looper.myLooper());
            switch (error) {
                case 1:
                    Toast.makeText(AttendanceActivity.this,"设备缺少使用腾讯定位服务需要的基本条件",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(AttendanceActivity.this,"manifest 中配置的 key 不正确",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(AttendanceActivity.this,"自动加载libtencentloc.so失败",Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    break;
            }
        }

        /**
         * Stops updates for the shared listener and clears the manager and map listener. A later
         * activate would need mLocationManager set again.
         */
        @Override
        public void deactivate() {
            mLocationManager.removeUpdates(mMyLocationListenerTencent);
            mLocationManager = null;
            mLocationManager = null;
            locationChangedListener = null;
        }
    }

    /**
     * Two paths follow each fix: the map's blue dot and user marker are updated only on success
     * with a bound map listener, while the stored fix and coordinates are updated for every
     * callback.
     */
    public class MyLocationTencentListener implements TencentLocationListener {

        //定位回调
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {
                // Copies the Tencent fix into an android.location.Location, the type the map's
                // location source listener accepts. The accuracy becomes the radius of the
                // accuracy circle.
                Location mLocation = new Location(location.getProvider());
                //设置经纬度
                mLocation.setLatitude(location.getLatitude());
                mLocation.setLongitude(location.getLongitude());
                //设置精度,这个值会被设置为定位点上表示精度的圆形半径
                mLocation.setAccuracy(location.getAccuracy());
                LatLng myLatLng = new LatLng(location.getLatitude(),location.getLongitude());
                addUserMarker(myLatLng);
                if (mSensorHelper != null) {
                    mSensorHelper.setCurrentMarker(userMarker);
                }
                locationChangedListener.onLocationChanged(mLocation);
            }
            try {

                // Stored even when error is not ERROR_OK, so invalate may later read this fix and
                // check its time and coordinates.
                AttendanceActivity.this.mLocationTencent=location;
                CoordinateConverter.Point point= CoordinateConverter.gcj02ToBd09(location.getLatitude(),
                        location.getLongitude());
                // The shared CommonHelper coordinates are updated only when conversion did not
                // yield Double.MIN_VALUE. mLatitude and mLongitude below are updated
                // unconditionally.
                if(point.getLatitude() != Double.MIN_VALUE){
                    CommonHelper.Commlatitude = point.getLatitude();
                }
                if(point.getLongitude() != Double.MIN_VALUE){
                    CommonHelper.Commlongitude = point.getLongitude();
                }
                mLatitude = CommonUtils.getRemainSixDecimal(point.getLatitude());
                mLongitude = CommonUtils.getRemainSixDecimal(point.getLongitude());
                Log.i("腾讯地图", "mLatitude = " + mLatitude +",mLongitude = " + mLongitude + "time：" + location.getTime());
                String locationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(location.getTime()));
                // Runs once per map initialization. When no nearby machines are known yet, the
                // camera is centered on the raw fix at ZoomInt minus 1.5 (18 gives 16.5) and the
                // 1000 m filter runs with this first fix.
                if (firstIn) {
                    if(oneKmList.size()==0)
                    {
                        CameraUpdate cameraSigma = CameraUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(), location.getLongitude()),ZoomInt-(float)1.5);
                        mTencentMap.moveCamera(cameraSigma);
                        getOneKmTimeMachines();
                    }
                    firstIn = false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MapMessageEvent event) {

    }
    /**
     * Cancelling the task and the timer stops the periodic nearest-machine search. The receiver is
     * unregistered only when fliter shows it was registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTencentMapView != null) {
            mTencentMapView.onDestroy();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if(fliter!=null){
            unregisterReceiver(mGeoFenceReceiver);
        }
        if(player!=null)
        {
            player.stop();
            player = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
    /**
     * Returns a constant false, so every caller takes its Tencent-map branch.
     */
    private boolean checkBaiduMap(){
        return false;
    }
}
