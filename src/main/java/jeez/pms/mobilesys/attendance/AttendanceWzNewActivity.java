/*
 * Runs a mobile attendance clock-in screen. It fetches the list of time clocks and today's clock
 * records from the server, tracks the device position with the location client, draws nearby
 * clocks on a map, and submits a clock-in when the user is close enough. Control starts in
 * onCreate, which asks for the phone-state permission before building the map. Once the map
 * reports ready, onMapReady starts continuous location updates. Each fix in onLocationReceived
 * updates the address text, enables or disables the clock-in button and, through drawTimeMachine,
 * picks nearestTimeMachine. Coordinates pass through a remote conversion service between the bd09
 * frame of the clock list and the gcj02 frame of the fix, and results that open dialogs go through
 * the handler's message codes.
 */
package jeez.pms.mobilesys.attendance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mitevia.common.widget.dialog.box.CustomDialogFragment;
import com.mitevia.common.widget.toast.ToastUtils;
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

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.AddMobileKaoQinAsync;
import jeez.pms.asynctask.GetHistoryRecordAsync;
import jeez.pms.asynctask.GetTimeMachineAsync;
import jeez.pms.bean.HistoryRecord;
import jeez.pms.bean.HistoryRecordTime;
import jeez.pms.bean.HistoryRecords;
import jeez.pms.bean.TimeMachine;
import jeez.pms.bean.TimeMachines;
import jeez.pms.bean.WifiItem;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.map.CoordinateConverter;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.net.service.MapNetService;
import jeez.pms.utils.LocationUtils;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.CommonClockDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own location listener and map-ready listener, so the location client and the map
 * view call back into this activity directly.
 */
public class AttendanceWzNewActivity extends BaseActivity implements WzLocationListener, Map.MapReadyListener {

    private ImageButton bt_back;
    private LinearLayout ly_signinwz;
    private TextView tvHint;
    private TextView title;
    private Button bt_tlist;
    private TextView tvList;
    private TextView NowTime;
    private TextView Nowloct;
    private TextView ShiftType;
    private LinearLayout clockTimeVi;
    private LinearLayout llActionBar;

    /**
     * Created in initData, which onCreate calls before any fix can arrive; every coordinate
     * conversion in drawTimeMachine and submitData goes through it.
     */
    private MapNetService mapNetService;
    private Retrofit retrofit;
    private WZMap wzMap;

    /**
     * Latest position, set by onLocationReceived or by the LocationUtils callback, read by
     * drawTimeMachine and submitData, and cleared in onDestroy. It is null until the first fix
     * arrives.
     */
    private WzLocation curLocation;
    /**
     * Chosen in drawTimeMachine as the closest clock within 1000 m of the fix. The clock-in click
     * submits only when it is set, and submitData measures the converted position against it.
     */
    private TimeMachine nearestTimeMachine;
    /**
     * Starts as an empty list rather than null, so size checks work before the server list
     * arrives; initData replaces it wholesale.
     */
    private List<TimeMachine> timeMachineList = new ArrayList<>();
    /**
     * Cleared only inside the conversion callback of drawTimeMachine, so the map is drawn once.
     * Until that callback runs, each new fix that passes the checks starts another conversion
     * request.
     */
    private boolean isFirstDraw = true;
    private double markerOffset;

    private WzLocationClient wzLocationClient;
    private WzLocationClientOption clientOption;
    private LocationUtils locationUtils;

    /**
     * Counts location errors with code 429; onLocationError compares it with maxLocErrorCount to
     * decide when to toast.
     */
    private int locErrorCount;
    private final int maxLocErrorCount = 12;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it handles
     * messages on that thread, the main thread. Listeners post codes 2, 3 and 5 to it, so alerts,
     * speech and dialogs run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 2 is a plain error: the loading bar is hidden and the text in obj is
                // alerted when present.
                case 2:
                    hideLoadingBar();
                    if (msg.obj != null) {
                        alert(msg.obj.toString(), true);
                    }
                    break;

                // Code 3 means the clock-in was accepted. It speaks the result and reloads today's
                // records so the new punch appears. It then opens a dialog that can only be closed
                // with its right button, because outside touches and back are disabled.
                case 3:
                    hideLoadingBar();
                    initTTS(AttendanceWzNewActivity.this, "打卡成功");
                    initRecordData();
                    CommonClockDialog commonClockDialog = new CommonClockDialog(AttendanceWzNewActivity.this, "打卡成功！", getNowTime(), R.drawable.clock_ok) {
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                        }
                    };
                    commonClockDialog.setCanceledOnTouchOutside(false);
                    commonClockDialog.setCancelable(false);
                    commonClockDialog.show();
                    break;

                // Code 4 voices a prompt and sends the user to the GPS settings through
                // CommonHelper.
                case 4:
                    //没有打开GPS设备
                    initTTS(AttendanceWzNewActivity.this);
                    CommonHelper.openGPS(AttendanceWzNewActivity.this);
                    break;

                // Code 5 means the clock-in was rejected. It shows the server text first, then a
                // failure dialog that again can only be closed with its button.
                case 5:
                    hideLoadingBar();
                    if (msg.obj != null) {
                        alert(msg.obj.toString(), true);
                    }
                    CommonClockDialog commonClockDialog2 = new CommonClockDialog(AttendanceWzNewActivity.this, "打卡失败！", getNowTime(), R.drawable.clock_no) {
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                        }
                    };
                    commonClockDialog2.setCanceledOnTouchOutside(false);
                    commonClockDialog2.setCancelable(false);
                    commonClockDialog2.show();
                    break;
            }
        }

    };

    /**
     * Allows one retry of a bd09ToGcj02 call whose body comes back null. Once cleared, it stays
     * false for the life of the activity, so later null bodies are not retried.
     */
    private boolean retryConvert = true;

    private boolean isInitPrimordial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancewznew);
        initView();
        // The map is built only after READ_PHONE_STATE is granted, and nothing is built on denial.
        // Location updates start from onMapReady, which is registered only when the map is built,
        // so no fixes arrive without the grant.
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(
                "考勤功能需要读取设备信息通话状态和识别码权限。"
                        + "\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                "考勤功能需要读取设备信息通话状态和识别码权限，没有授权将无法使用。");

        PermissionsUtil.requestPermission(AttendanceWzNewActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                initMapView(savedInstanceState);
            }

            @Override
            public void permissionDenied(String[] permissions) {

            }
        }, new String[]{"android.permission.READ_PHONE_STATE"}, true, tipInfo);

        // The location client and both server requests are set up without waiting for the
        // permission result. The client is only created here and is started later in onMapReady.
        initLocationClient();
        initData();


        // Today's clock records load alongside the clock list requested by initData; neither
        // request waits for the other.
        initRecordData();
    }

    /**
     * 列表点击
     */
    private void showTabMoreDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.attendance_more_list, null);
        final Dialog tab_more_dialog = new Dialog(context, R.style.recordFrameWindowStyle);
        tab_more_dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = tab_more_dialog.getWindow();
        // Anchors the popup at the top right. With RIGHT gravity, x counts from the right edge,
        // here 10 dp in, and y equals the action bar height, so the menu opens just below the bar.
        dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.x = CommonUtils.dip2px(context, 10.0f);      // 新位置X坐标
        p.y = llActionBar.getHeight();      // 新位置Y坐标
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;    // 宽度
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;   // 高度
        tab_more_dialog.onWindowAttributesChanged(p);
        tab_more_dialog.setCanceledOnTouchOutside(true);
        tab_more_dialog.show();
        TextView tv_attendance_record = view.findViewById(R.id.tv_attendance_record);
        TextView tv_re_punch = view.findViewById(R.id.tv_re_punch);
        TextView tv_text1 = view.findViewById(R.id.text1);
        tv_attendance_record.setText("考勤记录");
        tv_re_punch.setText("考勤补打");
        tv_re_punch.setBackground(ContextCompat.getDrawable(this,R.drawable.photo_gallery_selector));
        // Without the make-up program, the re-punch entry and the text1 view are hidden. The
        // record entry then takes the four-corner background because it is the only item left.
        if (!CommonUtils.isIsworkClassMendProgram) {
            tv_re_punch.setVisibility(View.GONE);
            tv_text1.setVisibility(View.GONE);
            tv_attendance_record.setBackground(ContextCompat.getDrawable(this,R.drawable.selector_four_corner_bg));
        }
        tv_attendance_record.setOnClickListener(v -> {
            tab_more_dialog.dismiss();
            startActivity(new Intent(AttendanceWzNewActivity.this, AttendanceListActivity.class));
        });
        tv_re_punch.setOnClickListener(v -> {
            tab_more_dialog.dismiss();
            startActivity(new Intent(AttendanceWzNewActivity.this, AddRePunchBillActivity.class));
        });
    }

    /**
     * Binds the views, sets the fixed titles and the current time, and leaves the clock-in area
     * disabled until a location fix puts the user in range.
     */
    private void initView() {
        llActionBar = $(LinearLayout.class, R.id.layoutl);
        title = $(TextView.class, R.id.titlestring);
        title.setText("移动考勤");
        NowTime = $(TextView.class, R.id.NowTime);
        NowTime.setText(getNowTime());
        ShiftType = $(TextView.class, R.id.ShiftType);
        Nowloct = $(TextView.class, R.id.Nowloct);
        clockTimeVi = $(LinearLayout.class, R.id.clockTimeVi);
        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        tvHint = $(TextView.class, R.id.tvHint);
        tvList = $(TextView.class, R.id.tv_cehui);
        tvList.setText("考勤记录");


        bt_tlist = $(Button.class, R.id.bt_tlist);

        //右边按钮
        Drawable image = ContextCompat.getDrawable(this, R.drawable.select_more);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to the drawable's own minimum size.
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        bt_tlist.setCompoundDrawables(null, null, image, null);

        if (Config.ApiVersion >= 40902) {
            bt_tlist.setVisibility(View.VISIBLE);
            if (!CommonUtils.isIsworkClassMendProgram) {
                tvList.setVisibility(View.VISIBLE);
                bt_tlist.setVisibility(View.GONE);
            }
        }
        bt_tlist.setVisibility(View.GONE);//隐藏右上角的三个点
        tvList.setVisibility(View.GONE);
        ly_signinwz = $(LinearLayout.class, R.id.ly_signinwz);
        // Stays disabled until onLocationReceived finds a clock within Config.Distance. A disabled
        // view performs no click, so a submit cannot start before then.
        ly_signinwz.setEnabled(false);
        setListener();
    }

    private void setListener() {
        bt_back.setOnClickListener(view -> {
            finish();
        });

        bt_tlist.setOnClickListener(view -> {
            showTabMoreDialog(this);
        });

        ly_signinwz.setOnClickListener(view -> {
            // When developer options are on and CommonUtils.canCheckInUnderDev is true, the click
            // stops at a refusal dialog and no submit happens.
            if (checkCondition() && CommonUtils.canCheckInUnderDev) {
                CustomDialogFragment.create(getFragmentManager())
                        .setTitle("打卡失败")
                        .setContent("当前系统已设置不允许在开启开发者模式情况下使用移动考勤功能，请关闭开发者模式后再重试！")
                        .setOkContent("确定").setOkListener(v11 -> {
                    CustomDialogFragment.dismissDialogFragment();
                }).show();
                return;
            }
            // If drawTimeMachine has chosen no clock, the user is told that none lies within 1000
            // m, which is the radius drawTimeMachine filters by.
            if (nearestTimeMachine != null) {
                submitData();
            } else {
                alert("1000米范围内无可用的考勤机");
            }
        });

        tvList.setOnClickListener(view -> {
            startActivity(new Intent(this, AttendanceListActivity.class));
        });

    }

    /**
     * 提交打卡
     */
    private void submitData() {
        // The loading bar is shown before validation, so each early return below must hide it
        // again.
        loading(this, "正在打卡");
        if (curLocation == null) {
            alert("无法获取到您的位置信息,请检查您的定位设置");
            hideLoadingBar();
            return;
        }
        // A coordinate of exactly 0 or Double.MIN_VALUE is refused as an unusable fix. Longitude
        // and latitude are checked separately and give the same message.
        if (curLocation.getLongitude() == 0 || curLocation.getLongitude() == Double.MIN_VALUE) {
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }
        if (curLocation.getLatitude() == 0 || curLocation.getLatitude() == Double.MIN_VALUE) {
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }

        // The fix is sent as "lon,lat" in gcj02 and converted to bd09, the frame of the clock
        // coordinates, before the distance check. The conversion is asynchronous, so the rest of
        // the submit runs in the callback.
        gcj02ToBd09(curLocation.getLongitude() + "," + curLocation.getLatitude(), new MapBaseActivity.ConvertCoordinatesCallback() {
            @Override
            public void convert(List<LatLng> result) {
                // Only the first converted point is used, because only one point was sent.
                LatLng latLng = result.get(0);
                double distance = CommonHelper.getDistance(latLng.lon, latLng.lat, nearestTimeMachine.getLongitude(), nearestTimeMachine.getLatitude());
                LogUtil.d("地图距离: " + distance);
                // Example: with Config.Distance at 300 and a computed 320 m, the submit stops here
                // with the range message; at 280 m it proceeds to the server call.
                if (distance > Config.Distance) {
                    hideLoadingBar();
                    alert("请在考勤机" + Config.Distance + "米范围内打卡");
                    return;
                } else {
                    // The server receives the clock ID, the card number and the bd09 longitude and
                    // latitude from the conversion, not the raw gcj02 fix.
                    AddMobileKaoQinAsync addMobileKaoQin = new AddMobileKaoQinAsync(AttendanceWzNewActivity.this, nearestTimeMachine.getTimeMachineID(), nearestTimeMachine.getCardNumber(), latLng.lon, latLng.lat);
                    addMobileKaoQin.OkListenerSource.addListener((o, indata) -> {
                        // Success goes through the handler as code 3, which also refreshes today's
                        // records.
                        handler.sendEmptyMessage(3);
                    });
                    addMobileKaoQin.FailedListenerSource.addListener((o, indata) -> {
                        // Failure text is wrapped in code 5 for the handler. A failure with null
                        // data posts no message.
                        if (indata != null) {
                            Message message = handler.obtainMessage();
                            message.what = 5;
                            message.obj = indata;
                            handler.sendMessage(message);
                        }

                    });
                    addMobileKaoQin.execute();
                }
            }


        });


    }

    /**
     * Asks the map service to convert a pipe-separated list of bd09 "lon,lat" points to gcj02,
     * passing the API key from resources. On Android, Retrofit delivers the callback on the main
     * thread.
     */
    private void bd09ToGcj02(String bd09, MapBaseActivity.ConvertCoordinatesCallback callback) {
        Call<List<LatLng>> bd09Call = mapNetService.bd09AndGcj02(getString(R.string.wz_apikey), bd09, "bd09", "gcj02");
        bd09Call.enqueue(new Callback<List<LatLng>>() {
            @Override
            public void onResponse(Call<List<LatLng>> call, Response<List<LatLng>> response) {
                List<LatLng> result = response.body();
                if (result != null && callback != null) {
                    callback.convert(result);
                }

                // A null body triggers at most one more request over the activity's whole life,
                // because retryConvert is cleared after the first null. A network failure is only
                // logged, and the callback does not run in that case.
                if (result == null) {
                    if (retryConvert) {
                        bd09ToGcj02(bd09, callback);
                    }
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
     * Makes the same service call in the opposite direction, from gcj02 to bd09. submitData uses
     * it for the single current point.
     */
    private void gcj02ToBd09(String gcj02, MapBaseActivity.ConvertCoordinatesCallback callback) {
        LogUtil.d("地图坐标转换：" + gcj02);
        Call<List<LatLng>> gcj02Call = mapNetService.bd09AndGcj02(getString(R.string.wz_apikey), gcj02, "gcj02", "bd09");
        gcj02Call.enqueue(new Callback<List<LatLng>>() {
            @Override
            public void onResponse(Call<List<LatLng>> call, Response<List<LatLng>> response) {
                List<LatLng> result = response.body();
                LogUtil.d("地图坐标转换返回：" + result);
                if (result != null && callback != null) {
                    callback.convert(result);
                }

                // On a null body or a network failure, the callback will not run. The loading bar
                // from submitData is therefore hidden here and the user is asked to try again.
                if (result == null) {
                    hideLoadingBar();
                    Toast.makeText(AttendanceWzNewActivity.this, "获取坐标信息失败，请重新尝试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<LatLng>> call, Throwable t) {
                hideLoadingBar();
                Toast.makeText(AttendanceWzNewActivity.this, "获取坐标信息失败，请重新尝试", Toast.LENGTH_LONG).show();
                LogUtil.d("地图坐标转换失败：" + t.getMessage());
            }
        });
    }


    /**
     * Reads the developer-options switch with a default of 0, so a missing setting counts as off
     * and any positive value counts as on.
     */
    private boolean checkCondition() {
        return Settings.Secure.getInt(getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
    }

    /**
     * Builds the WZMap inside flMapContainer and registers this activity for map-ready with
     * Config.Distance. When Constants.MAPBOX_KEY is empty, initMapbox runs first and the same
     * build steps run in its callback; otherwise they run at once.
     */
    private void initMapView(Bundle savedInstanceState) {
        FrameLayout flMapContainer = (FrameLayout) findViewById(R.id.flMapContainer);
        LogUtil.d("地图初始化：" + Constants.MAPBOX_KEY);
        if (TextUtils.isEmpty(Constants.MAPBOX_KEY)) {
            initMapbox(() -> {
                wzMap = new WZMap(AttendanceWzNewActivity.this);
                flMapContainer.addView(wzMap, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                wzMap.onCreate(savedInstanceState);
                wzMap.setMapReadyListener(AttendanceWzNewActivity.this, Config.Distance);
            });
        } else {
            wzMap = new WZMap(AttendanceWzNewActivity.this);
            flMapContainer.addView(wzMap, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            wzMap.onCreate(savedInstanceState);
            wzMap.setMapReadyListener(AttendanceWzNewActivity.this, Config.Distance);
        }

    }

    /**
     * Loads today's clock records for getNowDate0 and rebuilds clockTimeVi. It adds one header row
     * per shift that has times, followed by one timeline row per punch. onCreate calls it, and
     * code 3 calls it again after each successful clock-in.
     */
    private void initRecordData() {

        GetHistoryRecordAsync getHistoryRecordAsync = new GetHistoryRecordAsync(AttendanceWzNewActivity.this, getNowDate0());
        getHistoryRecordAsync.OkListenerSource.addListener((o, indata) -> {
            if (indata != null) {
                try {
                    HistoryRecords records = XmlHelper.deHistoryRecordsSerialize(indata.toString());
                    if (records != null) {
                        // An empty level anywhere in the record tree sends control to the else
                        // branch. That branch shows a single header saying that no shift is
                        // scheduled today.
                        if (records != null && records.getRecordlist() != null && records.getRecordlist().getHistoryRecord() != null && records.getRecordlist().getHistoryRecord().size() > 0) {
                            if (!TextUtils.isEmpty(records.getBtnClockName())) {
                                ShiftType.setText(records.getBtnClockName());
                            }
                            // Old rows are removed first, so a refresh after a clock-in does not
                            // duplicate them.
                            clockTimeVi.removeAllViews();
                            for (int i = 0; i < records.getRecordlist().getHistoryRecord().size(); i++) {
                                HistoryRecord historyRecord1 = records.getRecordlist().getHistoryRecord().get(i);
                                if (historyRecord1.getHistoryrecordtimes() != null && historyRecord1.getHistoryrecordtimes().getHistoryRecordTime() != null && historyRecord1.getHistoryrecordtimes().getHistoryRecordTime().size() > 0) {
                                    List<HistoryRecordTime> recordTimeList = historyRecord1.getHistoryrecordtimes().getHistoryRecordTime();

                                    View view1 = LayoutInflater.from(this).inflate(R.layout.item_addview_shiftsystem, null);
                                    TextView tvShiftSystem = view1.findViewById(R.id.ShiftSystem);

                                    // The header shows the shift name with the work hours in
                                    // parentheses; for example, a shift A with hours 8 shows "
                                    // A(8)".
                                    tvShiftSystem.setText(" " + historyRecord1.getTimeName() + "(" + historyRecord1.getWorkHours() + ")");
                                    clockTimeVi.addView(view1);

                                    for (int j = 0; j < recordTimeList.size(); j++) {
                                        HistoryRecordTime recordTime = recordTimeList.get(j);
                                        View view = LayoutInflater.from(this).inflate(R.layout.item_addview_clockin1, null);
                                        TextView tvLineTop = view.findViewById(R.id.tv_line_top);
                                        ImageView ivDot = view.findViewById(R.id.iv_line0);
                                        TextView tvLineBottom = view.findViewById(R.id.tv_line_bottom);
                                        TextView noworkTypeinfo = view.findViewById(R.id.noworkTypeinfo);
                                        TextView noworkType = view.findViewById(R.id.noworkType);
                                        TextView workTypestatus = view.findViewById(R.id.workTypestatus);

                                        tvLineTop.setVisibility(View.VISIBLE);
                                        tvLineBottom.setVisibility(View.VISIBLE);
                                        // The connecting lines hide at the ends of the timeline.
                                        // The first row has no top line and the last row has no
                                        // bottom line, so a shift with a single punch shows
                                        // neither.
                                        if (j == 0) {
                                            tvLineTop.setVisibility(View.INVISIBLE);
                                        }
                                        if (j == recordTimeList.size() - 1) {
                                            tvLineBottom.setVisibility(View.INVISIBLE);
                                        }
                                        noworkTypeinfo.setText(recordTime.getCommuting() + " " + recordTime.getAnswerClockDate());
                                        // A non-empty clock date selects the lin_00 dot and shows
                                        // the punch time. Otherwise the lin2_00 dot is used and
                                        // the time text is hidden.
                                        if (!TextUtils.isEmpty(recordTime.getClockDate())) {
                                            ivDot.setImageDrawable(getResources().getDrawable(R.drawable.lin_00));
                                            noworkType.setText("打卡时间 " + recordTime.getClockDate());
                                        } else {
                                            ivDot.setImageDrawable(getResources().getDrawable(R.drawable.lin2_00));
                                            noworkType.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(recordTime.getClockInStatusName())) {
                                            workTypestatus.setText(recordTime.getClockInStatusName());
                                            // Statuses 2 and 3 get their own text color and
                                            // background. Other statuses with a name keep the
                                            // layout defaults, and a missing name hides the status
                                            // view.
                                            if (recordTime.getClockInStatus() == 2) {
                                                workTypestatus.setTextColor(Color.parseColor("#EC6941"));
                                                workTypestatus.setBackgroundResource(R.drawable.clock_solid_status2);
                                            } else if (recordTime.getClockInStatus() == 3) {
                                                workTypestatus.setTextColor(Color.parseColor("#787878"));
                                                workTypestatus.setBackgroundResource(R.drawable.clock_solid_status3);
                                            }
                                        } else {
                                            workTypestatus.setVisibility(View.GONE);
                                        }

                                        clockTimeVi.addView(view);


                                    }

                                }
                            }
                        } else {
                            clockTimeVi.removeAllViews();
                            View view1 = LayoutInflater.from(this).inflate(R.layout.item_addview_shiftsystem, null);
                            TextView tvShiftSystem = view1.findViewById(R.id.ShiftSystem);
                            tvShiftSystem.setText(" 今日未排班");
                            clockTimeVi.addView(view1);
                        }
                    } else {
                        // A null parse result becomes code 2, so the alert shows on the handler's
                        // thread.
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = "没有获取到有效的考勤信息";
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Parse or view exceptions are only printed, and the list keeps whatever rows
                    // were already added.
                    e.printStackTrace();
                }
            }
        });
        getHistoryRecordAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object indata) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = indata;
                handler.sendMessage(message);
            }
        });
        getHistoryRecordAsync.execute();
    }

    /**
     * Builds the map service, then fetches the clock list. When clocks exist, it hands them to
     * drawTimeMachine.
     */
    private void initData() {
        // The service is built before any request is sent, because drawTimeMachine and submitData
        // depend on mapNetService.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Config.WzMapBaseUrl)
                .addConverterFactory(GsonConverterFactory.create());
        this.retrofit = builder.build();
        this.mapNetService = retrofit.create(MapNetService.class);

        // The loading bar stays up until the clock list is handled. On success it is hidden here,
        // and drawTimeMachine hides it again after its conversion.
        loading(this, "正在初始化信息");
        final GetTimeMachineAsync getTimeMachineAsync = new GetTimeMachineAsync(this);
        getTimeMachineAsync.OkListenerSource.addListener((o, indata) -> {
            if (indata != null) {
                try {
                    TimeMachines timeMachines = XmlHelper.deTimeMachinesSerialize(indata.toString());
                    if (timeMachines != null) {
                        hideLoadingBar();
                        // A reply without a list becomes an empty list, which keeps the field
                        // non-null for later size checks.
                        timeMachineList = timeMachines.getList() != null ? timeMachines.getList() : new ArrayList<>();
                        Log.d("维智地图考勤数据", timeMachineList.toString());
                        if (timeMachineList != null && timeMachineList.size() > 0) {
                            // Drawing also needs a fix. If none has arrived yet, drawTimeMachine
                            // does nothing, and the next onLocationReceived calls it again.
                            drawTimeMachine();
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
        getTimeMachineAsync.FailedListenerSource.addListener((o, indata) -> {
            // Hiding is forced onto the UI thread, and toastOnMainUI does the same for the
            // message.
            runOnUiThread(() -> hideLoadingBar());
            toastOnMainUI((String) indata);
        });
        getTimeMachineAsync.execute();
    }

    /**
     * 画考勤机
     */
    private void drawTimeMachine() {
        // Acts only while isFirstDraw holds, a fix exists and clocks are loaded; a call missing
        // any of these returns without effect.
        if (isFirstDraw && curLocation != null && timeMachineList.size() > 0) {

            StringBuilder stringBuilder = new StringBuilder();
            List<TimeMachine> validMachines = new ArrayList<>();
            // Clocks with a zero latitude or longitude are skipped. validMachines keeps the rest
            // in the same order as the points appended to the request string.
            for (TimeMachine timeMachine : timeMachineList) {
                double latitude = timeMachine.getLatitude();
                double longitude = timeMachine.getLongitude();
                if (latitude != 0 && longitude != 0) {
                    /**
                     * 确保考勤机经纬度有效
                     */
                    stringBuilder.append(timeMachine.getLongitude()).append(",").append(timeMachine.getLatitude()).append("|");
                    validMachines.add(timeMachine);
                }
            }
            // The trailing "|" is cut off, so two clocks give "a,b|c,d" with no separator after
            // the last point.
            if (stringBuilder.length() > 0) {
                bd09ToGcj02(stringBuilder.substring(0, stringBuilder.length() - 1), result -> {
                    hideLoadingBar();
                    isFirstDraw = false;
                    // The code takes result[i] to be the converted point of validMachines[i], so
                    // the service must return points in request order.
                    if (result != null && result.size() > 0) {
                        // currentLatLng starts as the first point and is replaced by the nearest
                        // in-range point. That point later becomes the circle centre and is passed
                        // to showLocationView.
                        LatLng currentLatLng = result.get(0);
                        double selectDistance = Double.MAX_VALUE;

                        int selectIndex = -1;
                        List<LatLng> latLngList = new ArrayList<>();
                        List<TimeMachine> inRangeMachines = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            LatLng latLng = result.get(i);
                            double distance = CommonHelper.getDistance(latLng.lon, latLng.lat,
                                    curLocation.getLongitude(), curLocation.getLatitude());
                            // Only clocks within a fixed 1000 m of the fix count, and on equal
                            // distance the later clock wins because of <=. Example: distances 300,
                            // 1200 and 600 keep indexes 0 and 2 and select index 0.
                            if (distance <= 1000) {
                                latLngList.add(latLng);
                                inRangeMachines.add(validMachines.get(i));
                                LogUtil.d("地图距离: " + distance);
                                if (distance <= selectDistance) {
                                    selectDistance = distance;
                                    selectIndex = i;
                                    currentLatLng = latLng;
                                }

                            }
                        }

                        // With nothing in range, nearestTimeMachine keeps its previous value and
                        // nothing is drawn. isFirstDraw is already false at this point, so later
                        // fixes do not draw again.
                        if (selectIndex < 0) {
                            return;
                        }

                        nearestTimeMachine = validMachines.get(selectIndex);

                        // One circle of radius Config.Distance marks the clock-in area around the
                        // nearest clock.
                        wzMap.addCircle(new CircleOptions().center(currentLatLng)
                                .radius(Config.Distance)
                                .strokeWidth(2f)
                                .fillColor(0x450078d7)
                                .strokeColor(0x450078d7));

                        // Markers are drawn only for in-range clocks. latLngList and
                        // inRangeMachines grow together, so index i pairs a position with its
                        // clock's name.
                        for (int i = 0; i < latLngList.size() && i < inRangeMachines.size(); i++) {
                            LatLng latLng = latLngList.get(i);
                            markerOffset = markerOffset + 0.00005;

                            View view = getLayoutInflater().inflate(R.layout.info_window_view1, null);
                            ((TextView) view.findViewById(R.id.tv_name)).setText(inRangeMachines.get(i).getTimeMachineName());
                            // The name view is measured with UNSPECIFIED specs so it takes its
                            // natural size. It is then laid out at that size and drawn into an
                            // ARGB_8888 bitmap that becomes the marker icon.
                            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            view.draw(canvas);

                            // A marker that fails to add is caught, so the remaining markers are
                            // still drawn.
                            try {
                                wzMap.addMarker(new MarkerOptions()
                                        .title("title")
                                        .snippet("经纬度：" + latLng.lon + "," + latLng.lat)// marke点的内容
                                        .position(latLng)
                                        .icon(bitmap)
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        wzMap.showLocationView(currentLatLng);
                    }
                });
            }

        }
    }

    /**
     * Converts a point locally, without the service. It shifts the point by fixed offsets, turns
     * the result into a radius and an angle with small sine and cosine corrections, and rebuilds
     * longitude and latitude from them. The new LatLng is constructed with latitude first.
     */
    public LatLng BD2GCJ(LatLng latLng) {
        double x = latLng.lon - 0.0065, y = latLng.lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lon);
    }

    /**
     * Renders a layout resource to a bitmap using the same measure, layout and draw steps as the
     * marker icons in drawTimeMachine.
     */
    public Bitmap viewToBitmap(int resource) {
        View view = getLayoutInflater().inflate(resource, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void initLocationClient() {
        // Requests continuous high-accuracy updates every 5000 ms, with address and position
        // included. The address feeds Nowloct in onLocationReceived. The client is built with the
        // application context and started in onMapReady.
        clientOption = new WzLocationClientOption();
        clientOption.setFastLocation(true);
        clientOption.setInterval(5000);
        clientOption.setLockScreenLocation(true);
        clientOption.setUsingSensor(true);
        clientOption.setLocationMode(WzLocationMode.HIGHT_ACCURACY);
        clientOption.setOnceLocate(false);
        clientOption.setNeedAddress(true);
        clientOption.setNeedPosition(true);
        wzLocationClient = new WzLocationClient(JeezApplication.getContext(), clientOption);
    }


    @Override
    public void onLocationReceived(WzLocation wzLocation) {
        // Each fix replaces curLocation, moves the map position, retries drawTimeMachine,
        // refreshes the address and time texts, and then decides whether the clock-in button is
        // enabled.
        if (wzLocation != null) {
            LogUtil.d("维智地图：lat: " + wzLocation.getLatitude() + "lon : " + wzLocation.getLongitude());

            curLocation = wzLocation;

            wzMap.updateLocation(wzLocation.getLongitude(), wzLocation.getLatitude());

            drawTimeMachine();
            String address = wzLocation.getAddress();
            // Drops everything up to the province or autonomous-region name, and only the first
            // match is cut. For example, "广东省深圳市" becomes "深圳市" and "广西壮族自治区南宁市" becomes "南宁市";
            // the +3 skips the three characters of 自治区.
            if (wzLocation.getAddress().contains("省")) {
                address = wzLocation.getAddress().substring(wzLocation.getAddress().indexOf("省") + 1, wzLocation.getAddress().length());
            } else if (wzLocation.getAddress().contains("自治区")) {
                address = wzLocation.getAddress().substring(wzLocation.getAddress().indexOf("自治区") + 3, wzLocation.getAddress().length());
            }
            Nowloct.setText(address);
            NowTime.setText(getNowTime());

            // Without clocks, the button keeps whatever state it already had.
            if (timeMachineList == null || timeMachineList.size() <= 0) {
                return;
            }

            // The fix is gcj02 and the machines bd09, so the fix is measured in bd09 as at submit.
            CoordinateConverter.Point here = CoordinateConverter.gcj02ToBd09(wzLocation.getLatitude(), wzLocation.getLongitude());
            // Clocks are checked in list order, and the first one within Config.Distance decides
            // the button state and ends the loop. Each out-of-range clock disables the button and
            // hides the hint, so when no clock is in range the button ends disabled.
            for (TimeMachine timeMachine: timeMachineList) {
                if (timeMachine.getLongitude() == 0 || timeMachine.getLatitude() == 0) {
                    /**
                     * 确保考勤机经纬度有效
                     */
                    continue;
                }
                double distance = CommonHelper.getDistance1(timeMachine.getLongitude(), timeMachine.getLatitude(),
                        here.getLongitude(), here.getLatitude());
                Log.i("地图", "Distance：" + distance);
                if (distance <= Config.Distance) {
                    // A clock with a Wi-Fi list also requires the phone's Wi-Fi. It matches when
                    // the current network name contains a configured name and that entry's MAC
                    // contains the current MAC. A clock without a list enables the button on
                    // distance alone.
                    if (timeMachine.getWiFiList() != null && timeMachine.getWiFiList().getWifiList() != null && timeMachine.getWiFiList().getWifiList().size() > 0) {
                        boolean hasConnectWifi = false;
                        List<String> wifi = new ArrayList<>();
                        for (WifiItem wifiItem : timeMachine.getWiFiList().getWifiList()) {
                            // Names are collected only for entries with both a name and a MAC, and
                            // only while the phone reports a Wi-Fi name. With no Wi-Fi connected,
                            // the hint below therefore names no network.
                            if (!TextUtils.isEmpty(wifiItem.getWIFINmae()) && !TextUtils.isEmpty(wifiItem.getWIFIMacAddress()) && !TextUtils.isEmpty(CommonHelper.getWifiName(this))) {
                                wifi.add(wifiItem.getWIFINmae());
                                if (CommonHelper.getWifiName(this).contains(wifiItem.getWIFINmae()) && wifiItem.getWIFIMacAddress().contains(CommonHelper.getWifiMac(this))) {
                                    hasConnectWifi = true;
                                }
                            }
                        }
                        if (!hasConnectWifi) {
                            String wifiString = "";
                            // The hint lists up to two names: one name in quotes, two names joined
                            // by 、, and three or more as the first two followed by 等.
                            if (wifi.size() == 1) {
                                wifiString = "“" + wifi.get(0) + "”";
                            } else if (wifi.size() == 2) {
                                wifiString = "“" + wifi.get(0) + "”、“" + wifi.get(1) + "”";
                            } else if (wifi.size() > 2) {
                                wifiString = "“" + wifi.get(0) + "”、“" + wifi.get(1) + "”等";
                            }
                            tvHint.setVisibility(View.VISIBLE);
                            tvHint.setText("请打开手机WIFI，并连接" + wifiString + "网络进行考勤打卡");
                            ly_signinwz.setEnabled(false);
                            ly_signinwz.setBackgroundResource(R.drawable.ic_clockin1);
                            break;
                        } else {
                            ly_signinwz.setEnabled(true);
                            ly_signinwz.setBackgroundResource(R.drawable.bg_clockin);
                            break;
                        }
                    } else {
                        ly_signinwz.setEnabled(true);
                        ly_signinwz.setBackgroundResource(R.drawable.bg_clockin);
                        break;
                    }

                } else {
                    tvHint.setVisibility(View.GONE);
                    ly_signinwz.setEnabled(false);
                    ly_signinwz.setBackgroundResource(R.drawable.ic_clockin1);
                }
            }
        }
    }

    @Override
    public void onLocationError(WzException e) {
        String errorInfo = "数据异常：" + e.getErrorCode() + e.getErrorMessage();
        LogUtil.d("维智地图：" + errorInfo);
        // Only code 429 is counted. The toast fires when the count equals maxLocErrorCount, so it
        // shows once on the twelfth 429 and later ones stay silent; other errors are only logged.
        if (e.getErrorCode() == 429) {
            locErrorCount++;
            if (locErrorCount == maxLocErrorCount) {
                Toast.makeText(this, "定位失败(429)，请联系管理员", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Offers an alternative position source through LocationUtils. Each fix becomes a WzLocation
     * with a fixed accuracy of 20, is shown on the map and is passed to drawTimeMachine. It does
     * not update the button or the texts that onLocationReceived sets.
     */
    private void initPrimordialLocationApi() {
        locationUtils = LocationUtils.getInstance(this);
        locationUtils.setAddressCallback(new LocationUtils.AddressCallback() {
            @Override
            public void onGetLocation(double lat, double lng) {
                LogUtil.d("地图定位经纬度： " + lat + lng);
                curLocation = new WzLocation();
                curLocation.setLatitude(lat);
                curLocation.setLongitude(lng);
                curLocation.setAccuracy(20);
                wzMap.showLocationView(curLocation.getLongitude(), curLocation.getLatitude(), curLocation.getAccuracy());
                drawTimeMachine();
            }

            @Override
            public void onGetAddress(Address address) {
                String cn = address.getCountryName();
                String province = address.getAdminArea();
                String city = address.getLocality();
                String district = address.getSubLocality();
                String thor = address.getFeatureName();
            }
        });
    }

    @Override
    public void onMapReady() {
        if (wzLocationClient != null) {
            LogUtil.d("维智地图：初始化完成");
            wzLocationClient.startLocation(this);
        }
    }

    /**
     * Posts the toast to the UI thread, so listeners can call it from any thread.
     */
    private void toastOnMainUI(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(content);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // wzMap exists only after the permission grant and the map setup, so each lifecycle
        // forward checks it for null first.
        if (wzMap != null) {
            wzMap.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wzMap != null) {
            wzMap.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wzMap != null) {
            wzMap.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wzMap != null) {
            wzMap.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The last fix is zeroed and released before the location client is destroyed.
        if (curLocation != null) {
            curLocation.setLatitude(0);
            curLocation.setLongitude(0);
            curLocation = null;
        }
        // onCreate always creates the client, so it is destroyed here without a null check; the
        // map follows after the superclass call.
        wzLocationClient.onDestroy();
        super.onDestroy();
        if (wzMap != null) {
            wzMap.onDestroy();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (wzMap != null) {
            wzMap.onLowMemory();
        }
    }
}
