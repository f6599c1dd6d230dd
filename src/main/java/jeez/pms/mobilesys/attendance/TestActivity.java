/*
 * Shows a WZMap, starts a one-shot location request once the map reports ready, and moves the
 * map's location view to each fix it receives. onCreate builds the map and the location client but
 * does not start locating; onMapReady starts it, and onLocationReceived stores the fix in
 * curLocation. The add-marker button reads curLocation and does nothing until a fix has arrived.
 * The lifecycle overrides pass each Activity callback on to the map view, and the Handler turns
 * message codes into loading-bar, alert, speech and GPS actions.
 */
package jeez.pms.mobilesys.attendance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wayz.location.WzException;
import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;
import com.wayz.location.WzLocationClientOption;
import com.wayz.location.WzLocationListener;
import com.wz.location.map.Map;
import com.wz.location.map.model.LatLng;
import com.wz.location.map.model.MarkerOptions;
import com.wz.location.map.view.WZMap;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.TimeMachine;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.net.service.MapNetService;

import retrofit2.Retrofit;

public class TestActivity extends BaseActivity implements Map.MapReadyListener, WzLocationListener {

    private WZMap wzMap;
    private TextView title;
    private ImageButton bt_back;
    private TextView tvList;
    private Button bt_tlist, button;
    private Retrofit retrofit;
    private MapNetService mapNetService;
    private Button btn_signin;
    private LinearLayout llActionBar, ll_sign;
    /**
     * Grows by 0.00005 on every button click and is never reset, so markers step diagonally away
     * from the latest fix: the first at +0.00005 on both axes, the third at +0.00015.
     */
    private double markerOffset;
    /**
     * Null until the first fix arrives; a null fix is skipped, so the last good one is kept.
     */
    private WzLocation curLocation;
    private WzLocationClientOption clientOption;
    private WzLocationClient wzLocationClient;


    private TimeMachine nearestTimeMachine;
    private List<TimeMachine> timeMachineList = new ArrayList<TimeMachine>();
    private boolean isFirstDraw = true;

    /**
     * Code 2 hides the loading bar and alerts msg.obj's text only when obj is non-null; code 3
     * hides the bar, alerts and speaks the fixed success text; code 4 initialises speech and calls
     * openGPS; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    hideLoadingBar();
                    if (msg.obj != null) {
                        alert(msg.obj.toString(), true);
                    }
                    break;
                case 3:
                    hideLoadingBar();
                    alert("打卡成功");
                    BaseActivity.initTTS(TestActivity.this, "打卡成功");
                    break;
                case 4:
                    BaseActivity.initTTS(TestActivity.this);
                    CommonHelper.openGPS(TestActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        wzMap = findViewById(R.id.wzMap);
        button = findViewById(R.id.bt_add_mark);

        // The map view gets its lifecycle by hand, starting with the saved state here; the
        // overrides below keep it in step with the Activity.
        wzMap.onCreate(savedInstanceState);
        wzMap.setMapReadyListener(this);

        // The client is only created here; locating begins in onMapReady, so a fix never reaches
        // showLocationView before the map exists.
        initLocationClient();
        button.setOnClickListener(view -> {
            if (curLocation != null) {
                markerOffset += 0.00005;
                LatLng location = new LatLng(
                        curLocation.getLatitude() + markerOffset, curLocation.getLongitude() + markerOffset);

                // The layout is inflated with no parent and measured with UNSPECIFIED so it takes
                // its own wrap size, then laid out at the origin; without this its measured size
                // is 0 and createBitmap throws.
                View view1 = getLayoutInflater().inflate(R.layout.info_window_view, null);
                view1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view1.layout(0, 0, view1.getMeasuredWidth(), view1.getMeasuredHeight());

                Bitmap bitmap = Bitmap.createBitmap(view1.getMeasuredWidth(), view1.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                view1.draw(new Canvas(bitmap));

                // The snippet lists longitude before latitude.
                wzMap.addMarker(new MarkerOptions()
                        .title("title")
                        .snippet("经纬度：" + location.lon + "," + location.lat)
                        .position(location)
                        .icon(bitmap));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        wzMap.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wzMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wzMap.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wzMap.onStop();
    }

    @Override
    protected void onDestroy() {
        // The location client is shut down before the Activity and the map are destroyed.
        wzLocationClient.onDestroy();
        super.onDestroy();
        wzMap.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        wzMap.onLowMemory();
    }

    /**
     * Options: no fast location, a single fix, position required, and a 5000 ms interval.
     */
    private void initLocationClient() {
        // 初始化 WzLocationClientOption
        clientOption = new WzLocationClientOption();
        clientOption.setFastLocation(false);
        clientOption.setOnceLocate(true);
        clientOption.setNeedPosition(true);
        // 设置定位请求间隔
        clientOption.setInterval(5000);
        // 调用 WzLocationClientOption 初始化 Location Client
        wzLocationClient = new WzLocationClient(this, clientOption);
    }

    @Override
    public void onLocationReceived(WzLocation wzLocation) {
        if (wzLocation != null) {
            Log.i("维智地图", "lat: " + wzLocation.getLatitude() + "lon : " + wzLocation.getLongitude());
            curLocation = wzLocation;

            // 更新位置，radius 即精度
            wzMap.showLocationView(wzLocation.getLongitude(),
                    wzLocation.getLatitude(),
                    wzLocation.getAccuracy());
        }
    }

    @Override
    public void onLocationError(WzException e) {
        // Errors are only logged; curLocation and the map stay as they were.
        Log.i("维智地图", "数据异常：" + e.getErrorMessage());
    }

    @Override
    public void onMapReady() {
        // Registers this Activity as the listener that receives fixes and errors.
        wzLocationClient.startLocation(this);
    }
}
