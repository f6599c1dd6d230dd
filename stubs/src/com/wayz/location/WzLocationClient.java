// Stand-in for the wayz location SDK (com.wayz.location): no location service here. startLocation reports,
// on the main thread, the position set with setLocation, or else an error (code -1, not available).
package com.wayz.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WzLocationClient {

    private static WzLocation location;

    public WzLocationClient(Context context, WzLocationClientOption option) {
    }

    /** The position later starts report; null for none. */
    public static void setLocation(WzLocation fix) {
        location = fix;
    }

    public void startLocation(final WzLocationListener listener) {
        final WzLocation fix = location;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fix != null) {
                    listener.onLocationReceived(fix);
                } else {
                    listener.onLocationError(new WzException(-1, "location service not available"));
                }
            }
        });
    }

    public void stopLocation() {
    }

    public void onDestroy() {
    }
}
