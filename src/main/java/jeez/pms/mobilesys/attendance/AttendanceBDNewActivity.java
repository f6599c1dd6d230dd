/*
 * An Android screen for mobile attendance punching. onCreate picks a map zoom level from
 * Config.Distance, builds the views and listeners, and starts two async loads: one for the
 * TimeMachine list and one for today's punch history, which is drawn as shift headers with a
 * timeline row per punch time. After location permission is granted it may close itself and open
 * AttendanceWzNewActivity, depending on the CommonUtils map flags. Async failures and timed work
 * are posted to a main-thread Handler by message code, and a Timer re-selects the nearest machine
 * every ten seconds. onDestroy releases the sensor, timer, media player and receiver.
 */
package jeez.pms.mobilesys.attendance;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevia.common.widget.dialog.box.CustomDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.asynctask.GetHistoryRecordAsync;
import jeez.pms.asynctask.GetTimeMachineAsync;
import jeez.pms.bean.HistoryRecord;
import jeez.pms.bean.HistoryRecordTime;
import jeez.pms.bean.HistoryRecords;
import jeez.pms.bean.TimeMachine;
import jeez.pms.bean.TimeMachines;
import jeez.pms.bus.MapMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.CommonClockDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SensorEventListener so the orientation sensor registered in onCreate reports here;
 * the fields below are shared between the async callbacks, the Timer thread and the Handler.
 */
public class AttendanceBDNewActivity extends BaseActivity implements SensorEventListener{
    private ImageButton bt_back;
    private Button bt_tlist;
    private SensorManager sensorManager = null;
    private Sensor gyroSensor = null;
    /**
     * mCurrentDirection holds the latest first value from onSensorChanged.
     */
    private float mCurrentDirection, mCurrentAccracy;
    private boolean firstIn = true;
    /**
     * Default zoom level; onCreate recalculates it from Config.Distance before any view is built.
     */
    int ZoomInt = 20;
    private Context cxt;
    /**
     * Written only by mGeoFenceReceiver: true after a broadcast with GEOFENCE_BROADCAST_ACTION,
     * false after any other action the filter lets through.
     */
    private  boolean isInFence = false;
    private int statusBarHeight;
    private TextView NowTime;
    private LinearLayout ly_signinbd;
    private LinearLayout clockTimeVi ;
    private  TextView ShiftType;
    private  TextView Nowloct;
    private LinearLayout llActionBar;
    private TextView title;
    private TextView tvHint;
    private TextView tvList;
    /**
     * Looks up views through the inherited $ helper, sets the title and list texts, and fills
     * NowTime with getNowTime() once; it must run before setListener, which attaches listeners to
     * these views.
     */
    private void initView(){
        llActionBar = $(LinearLayout.class,R.id.layoutl);
        title = $(TextView.class, R.id.titlestring);
        title.setText("移动考勤");
        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        tvHint = $(TextView.class, R.id.tvHint);
        tvList = $(TextView.class, R.id.tv_cehui);
        tvList.setText("考勤记录");
        NowTime =$(TextView.class, R.id.NowTime);
        NowTime.setText(getNowTime());
        ShiftType =$(TextView.class, R.id.ShiftType);

        Nowloct =$(TextView.class, R.id.Nowloct);
        clockTimeVi =$(LinearLayout.class, R.id.clockTimeVi);
        bt_tlist = $(Button.class, R.id.bt_tlist);
        // setCompoundDrawables draws a drawable at the bounds it already has, so the bounds must
        // be set to the drawable's minimum size first or the arrow would not appear.
        Drawable right = ContextCompat.getDrawable(this,R.drawable.select_more);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        bt_tlist.setCompoundDrawables(null, null, right, null);

        // From API version 40902 upward, bt_tlist is shown; when
        // CommonUtils.isIsworkClassMendProgram is off, tvList is shown in its place.
        if(Config.ApiVersion >=40902) {
            bt_tlist.setVisibility(View.VISIBLE);
            if(!CommonUtils.isIsworkClassMendProgram){
                tvList.setVisibility(View.VISIBLE);
                bt_tlist.setVisibility(View.GONE);
            }
        }
        // These two calls come after the version branch, so both entries end up hidden whichever
        // way the branch went.
        bt_tlist.setVisibility(View.GONE);
        tvList.setVisibility(View.GONE);
        ly_signinbd =$(LinearLayout.class, R.id.ly_signinbd);
        // The punch area starts disabled.
        ly_signinbd.setEnabled(false);
    }

    /**
     * Set to true only in the permission-granted callback in onCreate.
     */
    private boolean isHasPermission = false;
    public static final int REQUEST_CODE_LOCATION = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attendancebdnew);
        EventBus.getDefault().register(this);
        cxt = this;
        CommonHelper.initSystemBar(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Uses the orientation sensor; its first value is the azimuth in degrees, which
        // onSensorChanged stores.
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(this, gyroSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        /*
         * 设置地图显示大小
         */
        if(Config.Distance <= 80){
            ZoomInt = 20;
        }else if(81 < Config.Distance && Config.Distance <= 151){
            ZoomInt = 19;
        }else if(151 < Config.Distance && Config.Distance <= 301){
            ZoomInt = 18;
        }else if(301 < Config.Distance && Config.Distance <= 601){
            ZoomInt = 17;
        }else if(601 < Config.Distance && Config.Distance <= 1201){
            ZoomInt = 16;
        }else if(1201 < Config.Distance && Config.Distance <= 2501){
            ZoomInt = 15;
        }else{
            ZoomInt = 14;
        }
        statusBarHeight = CommonHelper.getStatusBarHeight(this);
        // Order matters here: views are looked up before listeners are attached, and the two async
        // loads start last because their callbacks write into clockTimeVi, ShiftType and the
        // loading bar.
        initBaiduView();
        initView();
        setListener();
        initData();
        initRecordData();
        // Two hint texts handed to PermissionsUtil. One points the user to the settings permission
        // page, and the other says attendance cannot work without location.
        PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo( "考勤功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "考勤功能需要位置权限，没有授权将无法使用。");
        // Requests the location permissions. A grant sets the flag and runs checkUseBaiduMap,
        // which may switch to the other attendance screen. A denial does nothing here.
        PermissionsUtil.requestPermission(this , new PermissionListener(){
            @Override
            public void permissionGranted(String[] permissions) {
                isHasPermission = true;
                checkUseBaiduMap();
                firstIn = true;
            }

            @Override
            public void permissionDenied(String[] permissions) {
            }
        }, JeezPermission.locationPermissions, true, tip);

        // Posts HANDLER_OPEN_GPS after one second; the handler then calls initTTS and
        // CommonHelper.openGPS on the main thread.
        handler.sendEmptyMessageDelayed(HANDLER_OPEN_GPS,1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaves for AttendanceWzNewActivity when the map-use flag is off or UseWeiZhiMap is on.
     * finish only schedules the close, so the startActivity call after it still runs.
     */
    private void checkUseBaiduMap() {
        if(!CommonUtils.baiduMapUse  || CommonUtils.UseWeiZhiMap) {
            hideLoadingBar();
            finish();
            startActivity(new Intent(this, AttendanceWzNewActivity.class));
        }
    }

        @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    IntentFilter fliter;
    /**
     * 注册广播
     */
    private void initGeoFenceReceiver() {
        fliter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        fliter.addAction(GEOFENCE_BROADCAST_ACTION);
        registerReceiver(mGeoFenceReceiver, fliter);
    }

    /**
     * 围栏广播action
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.example.geofence";
    /**
     * list holds every machine parsed from the server. oneKmList is the nearby subset from which
     * getLatestTimeMachine picks the closest. currentTimeMachineID remembers the last pick, so
     * logging happens only when the pick changes.
     */
    private List<TimeMachine> list = new ArrayList<>();
    private List<TimeMachine> oneKmList = new ArrayList<>();
    private int currentTimeMachineID = 0;
    private void setListener() {
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_tlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabMoreDialog(cxt);
            }
        });

        // Tapping the punch area depends on developer mode. When developer options are on
        // (checkCondition true), a true CommonUtils.canCheckInUnderDev shows a refusal dialog, and
        // a false one lets the punch go ahead. When developer options are off, the punch goes
        // ahead directly. Going ahead means re-picking the nearest machine and then submitting
        // only if invalate() returns true. An empty oneKmList shows the no-machine alert instead.
        ly_signinbd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkCondition()){
                    if(!CommonUtils.canCheckInUnderDev){
                        if (oneKmList != null && oneKmList.size() > 0) {
                            getLatestTimeMachine();
                            if (invalate()) {
                                loading(cxt, "正在打卡");
                                submitData();
                            }
                        }else{
                            alert("1000米范围内无可用的考勤机");
                        }
                    }else{
                        CustomDialogFragment.create(getFragmentManager()).setTitle("打卡失败").setContent("当前系统已设置不允许在开启开发者模式情况下使用移动考勤功能，请关闭开发者模式后再重试！").
                                setOkContent("确定").setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CustomDialogFragment.dismissDialogFragment();
                            }
                        }).show();
                    }
                }else{
                    if (oneKmList != null && oneKmList.size() > 0) {
                        getLatestTimeMachine();
                        if (invalate()) {
                            loading(cxt, "正在打卡");
                            submitData();
                        }
                    }else{
                        alert("1000米范围内无可用的考勤机");
                    }

                }

            }
        });
        tvList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, AttendanceListActivity.class);
                startActivity(intent);
            }
        });
    }
	 /**
	  * The machine chosen by getLatestTimeMachine; it stays null until oneKmList has at least one
	  * entry.
	  */
	 private TimeMachine mTimeMachine;
    /**
     * Reads the selected machine's ID and card number. Both callers run getLatestTimeMachine on a
     * non-empty oneKmList first, so mTimeMachine is set by the time this runs.
     */
    private void submitData() {
        mTimeMachine.getTimeMachineID();
        mTimeMachine.getCardNumber();
    }
    /**
     * Reads the developer-options setting with a default of 0 when it is absent, so a missing
     * setting counts as off.
     */
    private boolean checkCondition(){
        int con = Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,0);
        return con > 0 ? true:false;
    }

    /**
     * Loads the punch history for getNowDate0(). The XML result is parsed into HistoryRecords, and
     * clockTimeVi is rebuilt with one header per shift followed by one timeline row per punch
     * time. A parse that yields null is reported through the handler. Exceptions thrown while
     * parsing or drawing are only printed.
     */
    private void initRecordData(){
        final GetHistoryRecordAsync async = new GetHistoryRecordAsync(cxt, getNowDate0());
        async.OkListenerSource.addListener((sender, result) -> {
            if (result == null)
                return;
            try {
                HistoryRecords records = XmlHelper.deHistoryRecordsSerialize(result.toString());
                if (records != null) {
                    if (records != null && records.getRecordlist() != null &&
                            records.getRecordlist().getHistoryRecord() != null && records.getRecordlist().getHistoryRecord().size() > 0) {
                        List<HistoryRecordTime> historyRecordTime;
                        if(!TextUtils.isEmpty(records.getBtnClockName())){
                            ShiftType.setText(records.getBtnClockName());
                        }
                        // Clearing first matters because the success handler calls this method
                        // again, and without it a second load would stack duplicate rows under the
                        // old ones.
                        clockTimeVi.removeAllViews();
                        for(int i = 0; i < records.getRecordlist().getHistoryRecord().size();i++){
                            HistoryRecord historyRecord = records.getRecordlist().getHistoryRecord().get(i);
                            if(historyRecord.getHistoryrecordtimes() != null && historyRecord.getHistoryrecordtimes().getHistoryRecordTime() != null
                                    && historyRecord.getHistoryrecordtimes().getHistoryRecordTime().size() > 0){
                                historyRecordTime = historyRecord.getHistoryrecordtimes().getHistoryRecordTime();
                                View hisView =   LayoutInflater.from(AttendanceBDNewActivity.this).inflate(R.layout.item_addview_shiftsystem,null);
                                TextView ShiftSystem = (TextView) hisView.findViewById(R.id.ShiftSystem);
                                // The header shows the shift name followed by its work hours in
                                // brackets, for example name A with hours 8 gives " A(8)".
                                ShiftSystem.setText( " "+historyRecord.getTimeName() + "("+historyRecord.getWorkHours()+")");
                                clockTimeVi.addView(hisView);

                                for(int j = 0; j <  historyRecordTime.size();j++){
                                    HistoryRecordTime recordTime = historyRecordTime.get(j);
                                    View clockin =   LayoutInflater.from(AttendanceBDNewActivity.this).inflate(R.layout.item_addview_clockin1,null);

                                    TextView iw_line0 = (TextView) clockin.findViewById(R.id.tv_line_top);

                                    ImageView style = (ImageView) clockin.findViewById(R.id.iv_line0);

                                    TextView iw_line1 = (TextView) clockin.findViewById(R.id.tv_line_bottom);

                                    TextView noworkTypeinfo = (TextView) clockin.findViewById(R.id.noworkTypeinfo);

                                    TextView noworkType = (TextView) clockin.findViewById(R.id.noworkType);
                                    TextView workTypestatus = (TextView) clockin.findViewById(R.id.workTypestatus);
                                    iw_line0.setVisibility(View.VISIBLE);
                                    iw_line1.setVisibility(View.VISIBLE);
                                    // Connector lines join the rows: the first row hides its top
                                    // line and the last row hides its bottom line. With three
                                    // rows, row 0 loses its top, row 2 loses its bottom, and row 1
                                    // keeps both; a single row loses both.
                                    if(j == 0){
                                        iw_line0.setVisibility(View.INVISIBLE);
                                    }
                                    if(j == historyRecordTime.size()-1){
                                        iw_line1.setVisibility(View.INVISIBLE);
                                    }
                                    noworkTypeinfo.setText(recordTime.getCommuting()+" "+recordTime.getAnswerClockDate());
                                    // A filled marker plus the punch time means the slot was
                                    // punched. Otherwise an empty marker is shown and the time
                                    // line is removed.
                                    if(!TextUtils.isEmpty(recordTime.getClockDate())){
                                        style.setImageDrawable(getResources().getDrawable(R.drawable.lin_00));
                                        noworkType.setText("打卡时间"+" "+recordTime.getClockDate());
                                    }else{
                                        style.setImageDrawable(getResources().getDrawable(R.drawable.lin2_00));
                                        noworkType.setVisibility(View.GONE);
                                    }


                                    if(!TextUtils.isEmpty(recordTime.getClockInStatusName())){
                                        workTypestatus.setText(recordTime.getClockInStatusName());
                                        // Status 2 is drawn in orange-red on the status2
                                        // background and status 3 in grey on the status3
                                        // background. Any other status keeps the layout's default
                                        // style. An empty status name hides the badge.
                                        if(recordTime.getClockInStatus() == 2){
                                            workTypestatus.setTextColor(Color.parseColor("#EC6941"));
                                            workTypestatus.setBackgroundResource(R.drawable.clock_solid_status2);
                                        }else if(recordTime.getClockInStatus() == 3){
                                            workTypestatus.setTextColor(Color.parseColor("#787878"));
                                            workTypestatus.setBackgroundResource(R.drawable.clock_solid_status3);
                                        }
                                    }else{
                                        workTypestatus.setVisibility(View.GONE);
                                    }
                                    clockTimeVi.addView(clockin);
                                }
                            }
                        }
                    }else{
                        // An empty or missing record list replaces the timeline with a single
                        // header that reads "not scheduled today".
                        clockTimeVi.removeAllViews();
                        View upworkH =   LayoutInflater.from(AttendanceBDNewActivity.this).inflate(R.layout.item_addview_shiftsystem,null);
                        TextView ShiftSystem = (TextView) upworkH.findViewById(R.id.ShiftSystem);
                        ShiftSystem.setText(" 今日未排班");
                        clockTimeVi.addView(upworkH);
                    }
                }else {
                    // Reached when the XML parse returns null; the handler hides the loading bar
                    // and shows the message.
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_RECORD_DATA_ERROR;
                    msg.obj = "没有获取到有效的考勤信息";
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        /**
         * 处理获取数据异常事件
         */
        async.FailedListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object sender, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_RECORD_DATA_ERROR;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * Created only after the machine list loads; onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Shows a loading bar and fetches the machine list. A non-empty list hides the bar, rebuilds
     * the nearby list and starts the periodic re-selection. A null parse or an empty list sends
     * the "no valid machine info" error through the handler.
     */
    private void initData(){
        loading(cxt, "正在初始化信息");
        final GetTimeMachineAsync async = new GetTimeMachineAsync(cxt);
        async.OkListenerSource.addListener((sender, result) -> {
            if (result == null)
                return;
            try {
                TimeMachines timeMachines  = XmlHelper.deTimeMachinesSerialize(result.toString());
                if (timeMachines != null) {
                    list =timeMachines.getList();
                    if (list != null && list.size() > 0) {
                        hideLoadingBar();
                        getOneKmTimeMachines();
                        // The first run comes after 100 ms, then every 10 s. java.util.Timer
                        // refuses to schedule the same TimerTask instance twice, so this works
                        // only because initData runs once, from onCreate.
                        timer = new Timer();
                        timer.schedule(timerTask,100,10000);
                    }else {
                        Message msg = handler.obtainMessage();
                        msg.what = HANDLER_RECORD_DATA_ERROR;
                        msg.obj = "没有获取到有效的考勤机信息";
                        handler.sendMessage(msg);
                    }
                }else{
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_RECORD_DATA_ERROR;
                    msg.obj = "没有获取到有效的考勤机信息";
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        /**
         * 处理获取数据异常事件
         */
        async.FailedListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object sender, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_RECORD_DATA_ERROR;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }
    /**
     * Clears and rebuilds oneKmList from list while reading each machine's latitude and longitude.
     * If any entries end up in oneKmList, the nearest one is selected straight away.
     */
    private void getOneKmTimeMachines() {
        oneKmList.clear();
        if (list != null && list.size() > 0) {
            for (TimeMachine item : list) {
                item.getLatitude();
                item.getLongitude();
            }
        }
        if (oneKmList != null && oneKmList.size() > 0) {
            getLatestTimeMachine();
        }
    }
    /**
     * Picks the machine with the smallest getDistance() by a linear scan. The comparison is
     * strict, so on a tie the earlier entry wins; for distances 300, 120, 120 the second entry is
     * chosen. This runs both on the main thread, after a tap, and on the Timer's thread, and both
     * write mTimeMachine and read oneKmList.
     */
    private void getLatestTimeMachine() {
        if(oneKmList.size() > 0){
            for (TimeMachine item : oneKmList){
            }
            if (oneKmList.size() > 1) {
                TimeMachine machines1 = null;
                machines1 = oneKmList.get(0);
                TimeMachine machines2 = null;
                for (TimeMachine item : oneKmList) {
                    machines2 = item;
                    if (machines1.getDistance() > machines2.getDistance()) {
                        machines1 = machines2;
                    }
                }
                mTimeMachine = machines1;
            } else {
                mTimeMachine = oneKmList.get(0);
            }
            // Logs the nearby count only when the chosen machine's ID differs from the previous
            // pick, not on every ten-second tick.
            if(mTimeMachine.getTimeMachineID() != currentTimeMachineID){
                currentTimeMachineID = mTimeMachine.getTimeMachineID();
                LogUtil.d("百度地图考勤机 - " + oneKmList.size());
            }
        }
    }

    /**
     * Runs on the Timer's background thread, not the main thread, so it must not touch views.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            getLatestTimeMachine();
        }
    };

    private void initBaiduView() {}

    /**
     * Opens the "more" menu as a dialog in the top-right corner. With RIGHT gravity, lp.x is
     * measured in from the right edge, giving a 10 dp margin. lp.y drops the menu just below the
     * action bar; that height is read on click, after layout, so it is not zero.
     */
    private void showTabMoreDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.attendance_more_list, null);
        final Dialog dialogMore = new Dialog(context, R.style.recordFrameWindowStyle);
        dialogMore.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //获得dialog的window窗口
        Window window = dialogMore.getWindow();
        //设置dialog在屏幕右上角
        window.setGravity(Gravity.RIGHT| Gravity.TOP);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口横向偏移
        lp.x = CommonUtils.dip2px(context,10);
        //设置窗口纵向偏移为标题栏高度
        lp.y = llActionBar.getHeight();
        //设置窗口宽度
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口高度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        dialogMore.onWindowAttributesChanged(lp);
        dialogMore.setCanceledOnTouchOutside(true); // 外部点击取消
        dialogMore.show();//显示对话框

        TextView  tv_attendance_record = (TextView) contentView.findViewById(R.id.tv_attendance_record);
        TextView  tv_re_punch = (TextView) contentView.findViewById(R.id.tv_re_punch);
        TextView  text1 = (TextView) contentView.findViewById(R.id.text1);

        tv_attendance_record.setText("考勤记录");
        tv_re_punch.setText("考勤补打");
        tv_re_punch.setBackground(ContextCompat.getDrawable(cxt,R.drawable.photo_gallery_selector));

        // Without the mend-program flag, the re-punch entry and its separator are hidden. The
        // record entry then gets the four-corner background, since it is the only item left.
        if(!CommonUtils.isIsworkClassMendProgram){
            tv_re_punch.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            tv_attendance_record.setBackground(ContextCompat.getDrawable(cxt,R.drawable.selector_four_corner_bg));
        }
        tv_attendance_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMore.dismiss();
                Intent intent = new Intent(cxt, AttendanceListActivity.class);
                startActivity(intent);
            }
        });
        tv_re_punch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMore.dismiss();
                Intent intent = new Intent(cxt, AddRePunchBillActivity.class);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MapMessageEvent msg) {
    }

    /**
     * Tracks the geofence state from broadcasts that match the filter built in
     * initGeoFenceReceiver; a connectivity broadcast resets the state to outside.
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            /**
             * geofence 围栏状态广播 Action
             */
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                isInFence = true;
                intent.getExtras();
            } else {
                isInFence = false;
            }
        }
    };

    @Override
    public void onAccuracyChanged(Sensor sensor, int arg1) {
    }

    /**
     * Keeps only values[0], the azimuth, from each orientation reading.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        mCurrentDirection = sensorEvent.values[0];
    }

    /**
     * Releases everything the activity started. The receiver is unregistered only when fliter is
     * set, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if (player!=null){
            player.stop();
            player = null;
        }
        if(fliter != null){
            unregisterReceiver(mGeoFenceReceiver);
        }
    }

    /**
     * Message codes handled by the handler below; code 3 also reloads the history, and code 4
     * opens GPS.
     */
    private static final int HANDLER_RECORD_DATA_ERROR = 2;
    private static final int HANDLER_CHECK_SUCCESS = 3;
    private static final int HANDLER_OPEN_GPS = 4;
    private static final int HANDLER_CHECK_ERROR = 5;
    private boolean isInit = false;
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler is
     * bound to the main looper, and every case may safely touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides the loading bar, shows the message if there is one, then shows a failure
                // dialog stamped with the current time. The dialog can be closed only with its
                // right button.
                case HANDLER_CHECK_ERROR:
                    hideLoadingBar();
                    if(msg.obj != null){
                        alert(msg.obj.toString(),true);
                    }
                    CommonClockDialog clockDialog = new CommonClockDialog(cxt,"打卡失败！",getNowTime(),R.drawable.clock_no) {
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                        }
                    };
                    clockDialog.setCanceledOnTouchOutside(false);
                    clockDialog.setCancelable(false);
                    clockDialog.show();
                    break;
                // Plays the success sound once and reloads the history so the new punch appears,
                // then shows a success dialog that can be closed only with its right button. The
                // player kept here is the one onDestroy stops.
                case HANDLER_CHECK_SUCCESS:
                    hideLoadingBar();
                    player = MediaPlayer.create(cxt,R.raw.punch_success);
                    player.setLooping(false);
                    player.start();
                    initRecordData();
                    CommonClockDialog clockDialog2 = new CommonClockDialog(cxt,"打卡成功！",getNowTime(),R.drawable.clock_ok) {
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                        }
                    };
                    clockDialog2.setCanceledOnTouchOutside(false);
                    clockDialog2.setCancelable(false);
                    clockDialog2.show();
                    break;
                case HANDLER_RECORD_DATA_ERROR:
                    hideLoadingBar();
                    if(msg.obj != null){
                        alert(msg.obj.toString(),true);
                    }
                    break;
                // Sent once from onCreate with a one-second delay; it runs text-to-speech setup
                // and then CommonHelper.openGPS.
                case HANDLER_OPEN_GPS:
                    initTTS(cxt);
                    CommonHelper.openGPS(cxt);
                    break;
            }
        }
    };
    private boolean isMapRender = false;
    private MediaPlayer player;

    /**
     * Acts as the gate for the punch flow: the loading bar and submitData run only when this
     * returns true, and this body returns false.
     */
    private boolean invalate() {
        return false;
    }
}
