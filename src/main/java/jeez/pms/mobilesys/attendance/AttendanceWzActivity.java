/*
 * Runs a mobile attendance punch screen: it shows a map, tracks the device position, loads the
 * time machines from the server and lets the user punch in at the nearest one. Three chains start
 * in onCreate: a granted phone-state permission leads to map creation, the map-ready callback
 * starts location updates, and an async task loads the machine list. drawTimeMachine runs from
 * both the list reply and each fix, and draws once both a location and the list exist. Machine
 * coordinates are treated as BD-09 and converted to GCJ-02 through a web service or a cache for
 * drawing, which also picks the nearest machine within 1500 metres. Punching converts the current
 * position back to BD-09, checks it against Config.Distance from that machine and submits, with
 * results returning through the handler.
 */
package jeez.pms.mobilesys.attendance;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.media.MediaPlayer;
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
import java.util.HashMap;
import java.util.List;

import jeez.pms.asynctask.AddMobileKaoQinAsync;
import jeez.pms.asynctask.GetTimeMachineAsync;
import jeez.pms.bean.TimeMachine;
import jeez.pms.bean.TimeMachines;
import jeez.pms.bean.pojo.Bd09Coordinate;
import jeez.pms.bean.pojo.Gcj02Coordinate;
import jeez.pms.cache.CoordinateCache;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.net.service.MapNetService;
import jeez.pms.utils.LocationUtils;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 类名：AttendanceWzActivity
 * 说明：维智地图-考勤界面
 */
public class AttendanceWzActivity extends BaseActivity implements WzLocationListener, Map.MapReadyListener, Map.StyleReadyListener {


    /**
     * Map view; stays null until the phone-state permission is granted and the map is built, so
     * every lifecycle forward checks it first.
     */
    private WZMap wzMap;
    private WzLocationClient wzLocationClient;
    private WzLocationClientOption clientOption;
    /**
     * Latest position, treated as GCJ-02; null until the first fix and cleared in onDestroy.
     * submitData and drawTimeMachine both need it.
     */
    private WzLocation curLocation;

    private LinearLayout llActionBar;
    private TextView title, tvList;
    private ImageButton bt_back;
    private Button bt_tlist;

    private LinearLayout ll_sign; //考勤条layout
    private Button btn_signin;  //我要考勤

    /**
     * Machines from the server with coordinates in BD-09; replaced whole by the reply in initData.
     */
    private List<TimeMachine> timeMachineList = new ArrayList<>();
    /**
     * Set only by actualDrawTimeMachine, to the machine closest to the current position within
     * 1500 metres; while null the punch button refuses to submit.
     */
    private TimeMachine nearestTimeMachine;

    /**
     * Guards drawTimeMachine so machines are drawn once; cleared at the start of
     * actualDrawTimeMachine, whatever it then finds.
     */
    private boolean isFirstDraw = true;
    /**
     * Grows by 0.00005 for each marker drawn, e.g. 0.00015 after three markers.
     */
    private double markerOffset;
    private MediaPlayer player;
    private MapNetService mapNetService;
    private Retrofit retrofit;
    private LocationUtils locationUtils;
    /**
     * Counts location errors with code 429; onLocationError compares it to maxLocErrorCount.
     */
    private int locErrorCount;
    private final int maxLocErrorCount = 12;
    /**
     * Brings async task results to the UI: what 2 shows the failure text carried in msg.obj, 3
     * reports success and plays a sound, 4 starts speech and the GPS check; submitData sends only
     * 2 and 3.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:  //考勤失败
                    hideLoadingBar();
                    if (msg.obj != null) {
                        alert(msg.obj.toString(), true);
                    }
                    break;
                case 3:  //添加考勤数据
                    hideLoadingBar();
                    alert("打卡成功");
                    // A new player is made for each success; the field keeps the latest so
                    // onDestroy can stop it.
                    player = MediaPlayer.create(AttendanceWzActivity.this, R.raw.punch_success);    //播放一段音乐
                    player.setLooping(false);   //是否循环播放
                    player.start();   //开始播放
                    break;
                case 4:   //初始化完成
                    //初始化语音命令功能模块
                    initTTS(AttendanceWzActivity.this);
                    //检查GPS是否开启
                    CommonHelper.openGPS(AttendanceWzActivity.this);
                    break;
            }
        }
    };

    //*****************高德地图 转成 百度地图********start*************
    private boolean retryConvert = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_wz);

        initView();

        PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo("考勤功能需要读取设备信息通话状态和识别码权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "考勤功能需要读取设备信息通话状态和识别码权限，没有授权将无法使用。");
        // The map is built only once the phone-state permission is granted; without it wzMap stays
        // null and location never starts, because startLocation is called from onMapReady.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        initMapView(savedInstanceState);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                    }
                }, new String[]{Manifest.permission.READ_PHONE_STATE
                }
                , true, info);

        // onMapReady starts updates only if this client already exists.
        initLocationClient();

        // Also builds the Retrofit service that both coordinate conversions use, so no conversion
        // can run before this call.
        initData();
    }

    private void initView() {
        llActionBar = $(LinearLayout.class, R.id.layoutl);
        title = $(TextView.class, R.id.titlestring);
        title.setText("移动考勤");
        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        tvList = $(TextView.class, R.id.tv_cehui);
        tvList.setText("考勤记录");
        bt_tlist = $(Button.class, R.id.bt_tlist);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.select_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        bt_tlist.setCompoundDrawables(null, null, drawable, null);
        // From API version 40902 one of the two header controls shows: the more-menu button when
        // the mend program flag is on, otherwise the plain records link; older versions show
        // neither.
        if (Config.ApiVersion >= 40902) {

            bt_tlist.setVisibility(View.VISIBLE);
            //去掉补打卡
            if (!CommonUtils.isIsworkClassMendProgram) {
                tvList.setVisibility(View.VISIBLE);
                bt_tlist.setVisibility(View.GONE);
            }
        } else {
            bt_tlist.setVisibility(View.GONE);
            tvList.setVisibility(View.GONE);
        }


        ll_sign = $(LinearLayout.class, R.id.ll_sign);
        btn_signin = $(Button.class, R.id.btn_signin);

        setListener();
    }

    private void setListener() {

        bt_back.setOnClickListener(v -> finish());

        bt_tlist.setOnClickListener(v -> {
            showTabMoreDialog(this);
        });

        // A punch is refused when developer options are on and the canCheckInUnderDev flag is
        // true; otherwise it needs a nearest machine, which is only set once the map has drawn
        // machines within 1500 metres.
        btn_signin.setOnClickListener(v -> {
            if (checkCondition() && CommonUtils.canCheckInUnderDev) {
                CustomDialogFragment.create(getFragmentManager())
                        .setTitle("打卡失败")
                        .setContent("当前系统已设置不允许在开启开发者模式情况下使用移动考勤功能，请关闭开发者模式后再重试！")
                        .setOkContent("确定")
                        .setOkListener(view -> CustomDialogFragment.dismissDialogFragment())
                        .show();
                return;
            }
            if (nearestTimeMachine != null) {
                //处理添加物理点签到数据
                submitData();
            } else {
                alert("1000米范围内无可用的考勤机");
            }
        });

        tvList.setOnClickListener(v -> startActivity(new Intent(this, AttendanceListActivity.class)));
    }

    /**
     * 修改对应的title内容点击后展示dialog
     *
     * @param context
     */
    private void showTabMoreDialog(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.attendance_more_list, null);
        final Dialog dialog = new Dialog(context, R.style.recordFrameWindowStyle);
        dialog.setContentView(popupView, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // Anchors the dialog to the top right, 10 dp in from the edge and just below the action
        // bar, using the bar's measured height.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = CommonUtils.dip2px(context, 10.0f);
        lp.y = llActionBar.getHeight();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //i.定位到titleTextView下发
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_attendance_record = (TextView) popupView.findViewById(R.id.tv_attendance_record);
        TextView tv_re_punch = (TextView) popupView.findViewById(R.id.tv_re_punch);

        TextView text1 = (TextView) popupView.findViewById(R.id.text1);
        tv_attendance_record.setText("考勤记录");
        tv_re_punch.setText("考勤补打");
        tv_re_punch.setBackground(ContextCompat.getDrawable(this, R.drawable.photo_gallery_selector));
        //去掉补打卡
        if (!CommonUtils.isIsworkClassMendProgram) {
            tv_re_punch.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            tv_attendance_record.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_four_corner_bg));
        }


        tv_attendance_record.setOnClickListener(v1 -> {
            dialog.dismiss();
            Intent intentRecord = new Intent(AttendanceWzActivity.this, AttendanceListActivity.class);
            startActivity(intentRecord);
        });
        tv_re_punch.setOnClickListener(v1 -> {
            dialog.dismiss();
            Intent intentRePunch = new Intent(AttendanceWzActivity.this, AddRePunchBillActivity.class);
            startActivity(intentRePunch);
        });
    }


    /**
     * 处理添加物理点签到数据
     */
    private void submitData() {
        // The loading bar shown here is hidden on each validation return, on a too-far distance,
        // on a conversion failure and by the handler when the task reports back.
        loading(this, "正在打卡");
        if (curLocation == null) {
            hideLoadingBar();
            alert("无法获取到您的位置信息,请检查您的定位设置");
            return;
        } else {
            // A longitude or latitude equal to 0 or Double.MIN_VALUE is treated as a fix that was
            // never set.
            if (curLocation.getLongitude() == 0 || curLocation.getLongitude() == Double.MIN_VALUE) {
                hideLoadingBar();
                alert("获取当前位置信息错误,请稍后再操作");
                return;
            } else if (curLocation.getLatitude() == 0 || curLocation.getLatitude() == Double.MIN_VALUE) {
                hideLoadingBar();
                alert("获取当前位置信息错误,请稍后再操作");
                return;
            }
        }

        // The current position is converted to BD-09 because machine coordinates are kept in that
        // system; the request holds one "lon,lat" pair, so the first result is the converted
        // point.
        gcj02ToBd09(curLocation.getLongitude() + "," + curLocation.getLatitude(), list -> {
            LatLng latLng = list.get(0);
            double distance = CommonHelper.getDistance(latLng.lon, latLng.lat, nearestTimeMachine.getLongitude(), nearestTimeMachine.getLatitude());
            LogUtil.d("地图距离: " + distance);
            // e.g. with Config.Distance at 300, a converted point 320 metres from the machine is
            // rejected and nothing is sent.
            if (distance > Config.Distance) {
                hideLoadingBar();
                alert("请在考勤机" + Config.Distance + "米范围内打卡");
                return;
            }

            AddMobileKaoQinAsync addMobileKaoQinAsync = new AddMobileKaoQinAsync(this,
                    nearestTimeMachine.getTimeMachineID(), nearestTimeMachine.getCardNumber(), latLng.lon, latLng.lat);
            // Success and failure reach the handler as messages 3 and 2; a failure whose details
            // are null posts no message.
            addMobileKaoQinAsync.OkListenerSource.addListener((o, o2) -> handler.sendEmptyMessage(3));
            addMobileKaoQinAsync.FailedListenerSource.addListener((o, o2) -> {
                if (o2 != null) {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = o2;
                    handler.sendMessage(message);
                }
            });
            addMobileKaoQinAsync.execute();
        });
    }


    /**
     * 将bd09转成高德
     */
    private void bd09ToGcj02(String list, MapBaseActivity.ConvertCoordinatesCallback callback) {
        // Input is "lon,lat" pairs joined by "|"; the callback gets the converted points, which
        // callers pair with their machines in request order. A network failure is only logged, so
        // the callback does not run.
        Call<List<LatLng>> call = mapNetService.bd09AndGcj02(getString(R.string.wz_apikey), list, "bd09", "gcj02");
        call.enqueue(new Callback<List<LatLng>>() {
            @Override
            public void onResponse(Call<List<LatLng>> call, Response<List<LatLng>> response) {
                List<LatLng> body = response.body();
                if (body != null && callback != null) {
                    callback.convert(body);
                }
                //如果返回空则重新转换一次
                if (body == null) {
                    if (retryConvert) {
                        bd09ToGcj02(list, callback);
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
     * 将高德转百度api
     */
    private void gcj02ToBd09(String list, MapBaseActivity.ConvertCoordinatesCallback callback) {
        LogUtil.d("地图坐标转换：" + list);
        Call<List<LatLng>> call = mapNetService.bd09AndGcj02(getString(R.string.wz_apikey), list, "gcj02", "bd09");
        call.enqueue(new Callback<List<LatLng>>() {
            @Override
            public void onResponse(Call<List<LatLng>> call, Response<List<LatLng>> response) {
                // Unlike bd09ToGcj02 there is no retry: a null body or a network failure hides the
                // loading bar and shows a toast, which ends the punch.
                List<LatLng> body = response.body();
                LogUtil.d("地图坐标转换返回：" + body);
                if (body != null && callback != null) {
                    callback.convert(body);
                }
                if (body == null) {
                    hideLoadingBar();
                    Toast.makeText(AttendanceWzActivity.this, "获取坐标信息失败，请重新尝试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<LatLng>> call, Throwable t) {
                hideLoadingBar();
                Toast.makeText(AttendanceWzActivity.this, "获取坐标信息失败，请重新尝试", Toast.LENGTH_LONG).show();
                LogUtil.d("地图坐标转换失败：" + t.getMessage());
            }
        });
    }
    //*****************高德地图 转成 百度地图********end*************

    /**
     * 判断开发者选项是否开启
     *
     * @return
     */
    private boolean checkCondition() {
        // Reads the secure setting, taking 0 (off) when the setting is absent.
        return Settings.Secure.getInt(getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
    }

    private void initMapView(Bundle savedInstanceState) {
        FrameLayout flMapContainer = findViewById(R.id.flMapContainer);

        LogUtil.d("地图初始化：" + Constants.MAPBOX_KEY);
        // With an empty map key constant, initMapbox runs first and the map is built in its
        // callback; otherwise the map is built at once. Both paths attach the same listeners and
        // pass Config.Distance to the map-ready registration.
        if (TextUtils.isEmpty(Constants.MAPBOX_KEY)) {
            initMapbox(() -> {
                wzMap = new WZMap(AttendanceWzActivity.this);
                flMapContainer.addView(wzMap, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                wzMap.onCreate(savedInstanceState);
                wzMap.setMapReadyListener(AttendanceWzActivity.this, Config.Distance);
                wzMap.setStyleReadyListener(AttendanceWzActivity.this);
            });
        } else {
            wzMap = new WZMap(AttendanceWzActivity.this);
            flMapContainer.addView(wzMap, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            wzMap.onCreate(savedInstanceState);
            wzMap.setMapReadyListener(AttendanceWzActivity.this, Config.Distance);
            wzMap.setStyleReadyListener(AttendanceWzActivity.this);
        }
    }

    private void initData() {
        // The conversion service must exist before any location callback draws machines, since
        // drawing may call bd09ToGcj02.
        retrofit = new Retrofit.Builder()
                .baseUrl(Config.WzMapBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mapNetService = retrofit.create(MapNetService.class);
        loading(this, "正在初始化信息");
        GetTimeMachineAsync async = new GetTimeMachineAsync(this);
        // The reply is XML parsed into TimeMachines; a parse exception is only printed and leaves
        // the previous list. Drawing still waits for a location, since drawTimeMachine needs
        // curLocation.
        async.OkListenerSource.addListener((source, args) -> {
            hideLoadingBar();
            if (args != null) {

                try {
                    TimeMachines timeMachines = XmlHelper.deTimeMachinesSerialize(args.toString());
                    if (timeMachines != null) {
                        timeMachineList = timeMachines.getList();
                        Log.d("维智地图考勤数据", String.valueOf(timeMachineList));
                        if (timeMachineList != null && timeMachineList.size() > 0) {
                            drawTimeMachine();
                        } else {
                            toastOnMainUI("没有获取到有效的考勤机信息");
                        }
                    } else {
                        toastOnMainUI("没有获取到有效的考勤机信息");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // The failure payload is cast to String and used as the toast text.
        async.FailedListenerSource.addListener((o, o2) -> {
            runOnUiThread(this::hideLoadingBar);
            toastOnMainUI((String) o2);
        });
        async.execute();
    }

    /**
     * 首次拿到定位后，将考勤机坐标转换为高德坐标并绘制到地图上
     */
    private void drawTimeMachine() {
        // Whichever of the list reply and the first fix arrives second does the drawing. Machines
        // with a latitude or longitude of 0 are left out.
        if (isFirstDraw && curLocation != null && timeMachineList != null && timeMachineList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            List<TimeMachine> tempList = new ArrayList<>();
            for (TimeMachine timeMachine : timeMachineList) {
                if (timeMachine.getLatitude() != 0 && timeMachine.getLongitude() != 0) {
                    tempList.add(timeMachine);
                }
            }
            for (TimeMachine timeMachine : tempList) {
                double lat = timeMachine.getLatitude();
                double lon = timeMachine.getLongitude();
                if (lat != 0 && lon != 0) {
                    // e.g. machines at (113.1, 22.5) and (113.2, 22.6) build
                    // "113.1,22.5|113.2,22.6|", and the trailing bar is cut off before the
                    // request.
                    builder.append(timeMachine.getLongitude());
                    builder.append(",");
                    builder.append(timeMachine.getLatitude());
                    builder.append("|");
                }
            }
            if (builder.length() > 0) {
                // A full cache hit draws without a network call; a cache miss, or no machine in
                // range, falls through to the conversion request.
                if (drawTimeMachineByCache(tempList)) {
                    return;
                }
                bd09ToGcj02(
                        builder.substring(0, builder.length() - 1),
                        list -> {
                            hideLoadingBar();
                            actualDrawTimeMachine(list, tempList);
                        });
            }
        }
    }

    /**
     * All or nothing: the first machine missing from the cache returns false before any drawing,
     * so a partly cached list is converted again in full.
     */
    private boolean drawTimeMachineByCache(List<TimeMachine> tempList) {
        List<LatLng> listLatLng = new ArrayList<>();
        for (TimeMachine timeMachine : tempList) {
            Gcj02Coordinate gcj02CoordinateFromCache =
                    CoordinateCache.getGcj02CoordinateFromCache(
                            new Bd09Coordinate(timeMachine.getLongitude(), timeMachine.getLatitude()));
            if (gcj02CoordinateFromCache != null) {
                listLatLng.add(new LatLng(gcj02CoordinateFromCache.getLatitude(), gcj02CoordinateFromCache.getLongitude()));
            } else {
                return false;
            }
        }
        return actualDrawTimeMachine(listLatLng, tempList);
    }

    /**
     * list and tempList are paired by index, so the conversion must return one point per machine
     * in request order. Every converted point is cached, in range or not, for later draws.
     */
    private boolean actualDrawTimeMachine(List<LatLng> list, List<TimeMachine> tempList) {
        isFirstDraw = false;
        if (list != null && list.size() > 0) {
            LatLng nearestLatLng = list.get(0);
            java.util.Map<TimeMachine, LatLng> timePoints = new HashMap<>();
            int temp = -1;
            double temepDistance = Double.MAX_VALUE;
            for (int i = 0; i < list.size(); i++) {
                LatLng latLng = list.get(i);
                double distance = CommonHelper.getDistance(latLng.lon, latLng.lat,
                        curLocation.getLongitude(), curLocation.getLatitude()); //计算当前位置与考勤机位置的距离
                // Only machines within 1500 metres get markers; the closest among them wins, and
                // because of <= a later machine at equal distance replaces an earlier one. e.g.
                // distances 800, 1200 and 2000 mark the first two and pick index 0.
                if (distance <= 1500) {
                    timePoints.put(tempList.get(i), latLng);
                    if (distance <= temepDistance) {
                        temp = i;
                        temepDistance = distance;
                        nearestLatLng = latLng;
                    }
                }
                CoordinateCache.cacheBd09(
                        new Bd09Coordinate(tempList.get(i).getLongitude(), tempList.get(i).getLatitude()),
                        new Gcj02Coordinate(latLng.lon, latLng.lat));
            }
            // With no machine in range nearestTimeMachine keeps its value and false is returned;
            // isFirstDraw is already false, so later fixes do not draw again.
            if (temp < 0) {
                //说明1500范围内都没有考勤机
                return false;
            }
            nearestTimeMachine = tempList.get(temp);

            //画圆形区域
            wzMap.addCircle(new CircleOptions()
                    .center(nearestLatLng)
                    .radius(Config.Distance).strokeWidth(2)
                    .fillColor(0x330000FF).strokeColor(0x550000FF));
            // Each marker icon is an inflated info_window_view holding the machine name, measured
            // without bounds, laid out and drawn into a bitmap of its own size.
            for (Object obj : timePoints.keySet()) {
                LatLng order = timePoints.get(obj);
                if (order == null) {
                    continue;
                }
                markerOffset = markerOffset + 0.00005;
                View inflate = getLayoutInflater().inflate(R.layout.info_window_view, null);
                TextView tv_name = inflate.findViewById(R.id.tv_name);
                TimeMachine timeMachine = (TimeMachine) obj;
                tv_name.setText(timeMachine.getTimeMachineName());
                inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
                //int width ,heigth  ,  bitmap.config
                Bitmap bitmap = Bitmap.createBitmap(inflate.getMeasuredWidth(),
                        inflate.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                inflate.draw(canvas);
                wzMap.addMarker(new MarkerOptions()
                        .title("title")
                        .snippet("经纬度：" + order.lon + "," + order.lat)
                        .position(order)
                        .icon(bitmap));
            }
            // After the markers, the user's position is refreshed and the view moves to the
            // nearest machine.
            wzMap.updateLocation(curLocation.getLongitude(), curLocation.getLatitude());
            wzMap.showLocationView(nearestLatLng);
            return true;
        }
        return false;
    }

    /**
     * Converts a BD-09 point locally: subtracts fixed offsets from longitude and latitude,
     * corrects the resulting radius and angle with small sine and cosine terms, and rebuilds the
     * point; LatLng takes latitude first, hence (y1, x1).
     */
    public LatLng BD2GCJ(LatLng p) {
        double x = p.lon - 0.0065, y = p.lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double x1 = z * Math.cos(theta);
        double y1 = z * Math.sin(theta);
        return new LatLng(y1, x1);
    }


    /**
     * Same inflate, measure, layout and draw steps as the marker icons, for any layout resource;
     * the bitmap matches the view's natural measured size.
     */
    public Bitmap viewToBitmap(int layout) {
        View inflate = getLayoutInflater().inflate(layout, null);
        inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(inflate.getMeasuredWidth(),
                inflate.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        inflate.draw(canvas);
        return bitmap;
    }

    /**
     * Continuous high-accuracy updates every 5000 ms, built on the application context; updates
     * start only in onMapReady.
     */
    private void initLocationClient() {
        //初始化定位参数配置
        clientOption = new WzLocationClientOption();
        //快速定位
        clientOption.setFastLocation(true);
        //定位间隔5000毫秒
        clientOption.setInterval(5000);
        //锁屏后继续定位
        clientOption.setLockScreenLocation(true);
        //启用传感器
        clientOption.setUsingSensor(true);
        //高精度定位模式
        clientOption.setLocationMode(WzLocationMode.HIGHT_ACCURACY);
        //连续定位
        clientOption.setOnceLocate(false);
        //返回位置信息
        clientOption.setNeedPosition(true);

        wzLocationClient = new WzLocationClient(JeezApplication.getContext(), clientOption);
    }

    @Override
    public void onMapReady() {
        // Updates begin only once the map is ready, so onLocationReceived can update wzMap.
        if (wzLocationClient != null) {
            LogUtil.d("维智地图：初始化完成");
            wzLocationClient.startLocation(this);
        }
    }

    @Override
    public void onStyleReady() {
        // A fix may arrive before the style loads; this moves the view to it once the style is
        // ready.
        if (curLocation != null) {
            wzMap.showLocationView(curLocation.getLongitude(), curLocation.getLatitude());
        }
    }

    @Override
    public void onLocationReceived(WzLocation location) {
        if (location != null) {
            //每5秒更新一次位置信息
            LogUtil.d("维智地图：" + "lat: " + location.getLatitude() + "***lon : " + location.getLongitude() + "time：" + location.getTime());

            // Each fix replaces curLocation and retries drawTimeMachine, which does nothing once
            // the machines are drawn.
            curLocation = location;
            wzMap.updateLocation(location.getLongitude(), location.getLatitude());
            drawTimeMachine();
        }
    }

    @Override
    public void onLocationError(WzException exception) {
        //定位异常回调
        String errorMessage = "数据异常：" + exception.getErrorCode() + exception.getErrorMessage();
        LogUtil.d("维智地图：" + errorMessage);
        // Only code 429 is counted; the toast shows when the count reaches 12, that is on the
        // twelfth such error.
        if (exception.getErrorCode() == 429) {
            locErrorCount++;
            if (locErrorCount == maxLocErrorCount) {
                Toast.makeText(this, "定位失败(429)，请联系管理员", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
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
        // Zeroes the fix before dropping the reference.
        if (curLocation != null) {
            curLocation.setLatitude(0);
            curLocation.setLongitude(0);
            curLocation = null;
        }

        // Stops and releases the location client before the map is destroyed.
        wzLocationClient.onDestroy();

        super.onDestroy();
        if (wzMap != null) {
            wzMap.onDestroy();
        }
        // Stops any success sound still playing.
        if (player != null) {
            player.stop();
            player = null;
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

    private boolean isInitPrimordial = false;

    /**
     * 初始化系统原生定位回调
     */
    private void initPrimordialLocationApi() {
        // Location through the platform location API: each fix builds a WzLocation with accuracy
        // 20, shows it on the map and retries drawTimeMachine, as onLocationReceived does.
        locationUtils = LocationUtils.getInstance(jeez.pms.mobilesys.attendance.AttendanceWzActivity.this);

        locationUtils.setAddressCallback(new LocationUtils.AddressCallback() {
            @Override
            public void onGetAddress(Address address) {
                String countryName = address.getCountryName(); //获取国家
                String adminArea = address.getAdminArea();   //获取省
                String locality = address.getLocality();   // 市
                String SubLocality = address.getSubLocality();     //区
                String FeatureName = address.getFeatureName();     //街道


            }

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
        });

    }

    /**
     * Lets callbacks from any thread show a toast on the UI thread.
     */
    private void toastOnMainUI(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
            }
        });
    }

}
