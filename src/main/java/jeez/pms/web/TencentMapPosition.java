/*
 * Gets a position from the Tencent location service, unless the WeiZhi flag is set, in which case
 * the request goes straight to the next handler. A single request asks for one fresh fix and arms
 * a main-thread timeout that reports 0, 0 and an empty address if no fix arrives. A continuous
 * request registers for updates every 3 seconds until stopLocation removes them. Each fix is
 * converted from gcj02 to the configured type, rounded to six decimals and sent to the listener,
 * which is dropped after the first answer in single mode.
 */
package jeez.pms.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.map.CoordinateConverter;
import jeez.pms.utils.AppUtils;

public class TencentMapPosition extends PositionHandler {
    private TencentLocationManager mLocationManager;
    private MyTencentLocationListener mSingleLocationListener;
    private MyTencentLocationListener mAutoLocationListener;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper; clearing listener afterwards keeps a late fix from being delivered
     * as a second answer.
     */
    private Runnable timeoutRunnable = () -> {
        if (listener != null) {
            Log.d("调试定位", "定位超时2");
            Log.d("腾讯地图回调", "定位超时");
            listener.getPosition(0, 0,"");
            listener = null;
        }
    };

    public TencentMapPosition(Context context) {
        super(context);
    }

    @Override
    public void realHandleRequest(PositionListener listener) {
        if (CommonUtils.UseWeiZhiMap) {
            nextHandler.handleRequest(listener);
            return;
        }
        this.listener = listener;

        mLocationManager = TencentLocationManager.getInstance(context.getApplicationContext());
        TencentLocationRequest request = TencentLocationRequest.create();
        if (onceLocate) {
            request.setGpsFirst(true);
            request.setGpsFirstTimeOut(1000);
            request.setRequestLevel(3);
            mSingleLocationListener = new MyTencentLocationListener();
            mLocationManager.requestSingleFreshLocation(request, mSingleLocationListener, Looper.getMainLooper());
            // Overall timeout: 5000ms with a network connection, 1000ms without.
            int time = 1000;
            if (CommonHelper.isConnectNet(AppUtils.getApp())) {
                time = 5000;
            }
            handler.postDelayed(timeoutRunnable, time);
        } else {
            request.setRequestLevel(1);
            request.setAllowGPS(true);
            request.setIndoorLocationMode(true);
            request.setInterval(3000);
            request.setAllowCache(false);
            mAutoLocationListener = new MyTencentLocationListener();
            mLocationManager.requestLocationUpdates(request, mAutoLocationListener);
        }
        Log.d("调试定位", "开始定位--------------");
    }

    @Override
    public void stopLocation() {
        // Only continuous mode has updates left to remove, since a single request unregisters in
        // its own callback.
        if (!onceLocate && mLocationManager != null) {
            mLocationManager.removeUpdates(mAutoLocationListener);
        }
        if (nextHandler != null) {
            nextHandler.stopLocation();
        }
    }


    private class MyTencentLocationListener implements TencentLocationListener {

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int code, String reason) {
            // In single mode the first fix unregisters the listener and cancels the timeout before
            // conversion and delivery.
            if (onceLocate) {
                mLocationManager.removeUpdates(mSingleLocationListener);
            }

            double latitude = tencentLocation.getLatitude();
            double longitude = tencentLocation.getLongitude();
            if (onceLocate) {
                cancelTimer();
            }

            // Raw coordinates are treated as gcj02: bd09 and wgs84 are converted, and any other
            // type, such as gcj02 from autoPosition, passes through unchanged; coorType must be
            // non-null here.
            if (coorType.contains("bd09")) {
                CoordinateConverter.Point point = CoordinateConverter.gcj02ToBd09(latitude, longitude);
                latitude = point.latitude;
                longitude = point.longitude;
            } else if (coorType.contains("wgs84")) {
                CoordinateConverter.Point point = CoordinateConverter.gcj02ToWgs84(latitude, longitude);
                latitude = point.latitude;
                longitude = point.longitude;
            }

            Log.d("腾讯地图回调", latitude + ", " + longitude + "， " + tencentLocation.getAddress());
            if (listener != null) {
                // BigDecimal rounds to six decimal places half-up, e.g. 22.54312371 becomes
                // 22.543124.
                BigDecimal bgLatitude = new BigDecimal(latitude);
                bgLatitude = bgLatitude.setScale(6, RoundingMode.HALF_UP);
                double latitude1 = bgLatitude.doubleValue();

                BigDecimal bgLongitude = new BigDecimal(longitude);
                bgLongitude = bgLongitude.setScale(6, RoundingMode.HALF_UP);
                double longitude1 = bgLongitude.doubleValue();

                listener.getPosition(latitude1, longitude1, tencentLocation.getAddress());
                // Continuous mode keeps the listener so every later update is delivered.
                if (onceLocate) {
                    listener = null;
                }
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {
            Log.d("腾讯地图回调", "状态：" + s + ", " + i + ", " + s1);
        }

        private String getDetailPosition(TencentLocation tencentLocation) {
            String text = tencentLocation.getNation() + tencentLocation.getProvince() + tencentLocation.getCity()
                    + tencentLocation.getDistrict() + tencentLocation.getTown() + tencentLocation.getStreet()
                    + tencentLocation.getStreetNo();
            return text;
        }
    }

    /**
     * Removes a pending timeout; it has no effect if the timeout has already run or was never
     * posted.
     */
    public void cancelTimer() {
        handler.removeCallbacks(timeoutRunnable);
        Log.d("调试定位", "取消定位");
    }
}
