package jeez.pms.mobilesys.gps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.EmployeeLocationAsync;
import jeez.pms.bean.EmployeeLocation;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;

/**
 * Reports the employee's position during a trip: started with "OutID" (the travel apply),
 * "EmployeeID" and "Type" (EmployeeLocationType), it sends each position fix to the server as an
 * EmployeeLocation until it is stopped.
 */
public class TravelService extends Service {

    /** Time between two fixes, in milliseconds. */
    private static final long INTERVAL = 5 * 60 * 1000;

    private int mOutID;
    private int mEmployeeID;
    private int mType;
    private TencentLocationManager mLocationManager;

    private TencentLocationListener mLocationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            if (error == TencentLocation.ERROR_OK && location != null) {
                submit(location.getLatitude(), location.getLongitude());
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            mOutID = intent.getIntExtra("OutID", 0);
            mEmployeeID = intent.getIntExtra("EmployeeID", 0);
            mType = intent.getIntExtra("Type", 1);
        }
        if (mLocationManager == null) {
            mLocationManager = TencentLocationManager.getInstance(this);
            TencentLocationRequest request = TencentLocationRequest.create().setInterval(INTERVAL).setAllowGPS(true);
            mLocationManager.requestLocationUpdates(request, mLocationListener);
        }
        return START_REDELIVER_INTENT;
    }

    private void submit(double latitude, double longitude) {
        List<EmployeeLocation> list = new ArrayList<EmployeeLocation>();
        EmployeeLocation location = new EmployeeLocation();
        location.setOutID(mOutID);
        location.setEmployeeID(mEmployeeID);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setType(mType);
        list.add(location);
        EmployeeLocationAsync async = new EmployeeLocationAsync(this, CommonHelper.createEmployeeLocationListXml(list));
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                Log.i("TravelService", "提交位置信息失败: " + data);
            }
        });
        async.execute();
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }
}
