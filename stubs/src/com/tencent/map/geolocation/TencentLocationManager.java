// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): no location service here.
// A request answers error 1 (not available) unless a position was set with setLocation, which is then
// reported once to the listener on the main thread.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

    private static final int ERROR_NOT_AVAILABLE = 1;
    private static TencentLocationManager instance;
    private static TencentLocation location;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
    }

    /** The position later requests report; null for none. */
    public static void setLocation(TencentLocation fix) {
        location = fix;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return requestLocationUpdates(request, listener, Looper.getMainLooper());
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return requestSingleFreshLocation(request, listener, looper);
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        final TencentLocation fix = location;
        if (fix == null) {
            return ERROR_NOT_AVAILABLE;
        }
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "");
            }
        });
        return TencentLocation.ERROR_OK;
    }

    public void removeUpdates(TencentLocationListener listener) {
    }
}
