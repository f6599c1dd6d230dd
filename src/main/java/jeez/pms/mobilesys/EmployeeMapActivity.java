package jeez.pms.mobilesys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetEmployeeLocatioinAsync;
import jeez.pms.bean.EmployeeLocationType;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;

/**
 * The positions an employee reported during an outwork or a trip ("OutID", "EmployeeID", "Type":
 * EmployeeLocationType): a marker for each and the track through them on the map, and the list of
 * their times and coordinates.
 */
public class EmployeeMapActivity extends BaseActivity {

    private MapView mapView;
    private TencentMap tencentMap;
    private ListView lv_location;
    private TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_map);
        CommonHelper.initSystemBar(this);
        int type = getIntent().getIntExtra("Type", EmployeeLocationType.OUTWORK);
        $(TextView.class, R.id.titlestring).setText(type == EmployeeLocationType.TRAVELAPPLY ? "出差轨迹" : "外勤轨迹");
        ImageButton bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = new MapView(this);
        $(FrameLayout.class, R.id.fl_map).addView(mapView);
        tencentMap = mapView.getMap();
        tv_count = $(TextView.class, R.id.tv_count);
        lv_location = $(ListView.class, R.id.lv_location);
        getData(getIntent().getIntExtra("OutID", 0));
    }

    private void getData(int outID) {
        loading(this, "正在获取位置...");
        GetEmployeeLocatioinAsync async = new GetEmployeeLocatioinAsync(this, outID);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                handler.sendMessage(handler.obtainMessage(1, data));
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                handler.sendMessage(handler.obtainMessage(0, data));
            }
        });
        async.execute();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoadingBar();
            if (msg.what == 0) {
                alert(msg.obj == null ? "获取位置失败" : msg.obj.toString());
                return;
            }
            List<Position> positions = new ArrayList<Position>();
            try {
                if (msg.obj != null) {
                    Positions list = new Persister().read(Positions.class, msg.obj.toString(), false);
                    if (list.list != null) {
                        positions = list.list;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showPositions(positions);
        }
    };

    private void showPositions(List<Position> positions) {
        tencentMap.clearAllOverlays();
        List<LatLng> points = new ArrayList<LatLng>();
        List<String> rows = new ArrayList<String>();
        for (Position position : positions) {
            LatLng point = new LatLng(position.Latitude, position.Longitude);
            points.add(point);
            tencentMap.addMarker(new MarkerOptions().position(point));
            rows.add((position.NowDate == null ? "" : position.NowDate + " ")
                    + (position.NowTime == null ? "" : position.NowTime) + "\n"
                    + position.Latitude + ", " + position.Longitude);
        }
        if (points.size() > 1) {
            tencentMap.addPolyline(new PolylineOptions().addAll(points));
        }
        if (points.size() > 0) {
            tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(points.size() - 1), 15));
        }
        tv_count.setText("共" + positions.size() + "个位置");
        lv_location.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /** The positions the server keeps for one outwork or trip. */
    @Root(strict = false)
    public static class Positions {
        @ElementList(inline = true, required = false, entry = "EmployeeLocation")
        List<Position> list;
    }

    @Root(name = "EmployeeLocation", strict = false)
    public static class Position {
        @Element(name = "Latitude", required = false)
        double Latitude;
        @Element(name = "Longitude", required = false)
        double Longitude;
        @Element(name = "NowDate", required = false)
        String NowDate;
        @Element(name = "NowTime", required = false)
        String NowTime;
    }
}
