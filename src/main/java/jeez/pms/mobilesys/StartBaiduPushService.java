package jeez.pms.mobilesys;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;

import java.util.Calendar;

public class StartBaiduPushService {

    public static void start(Context cxt) {
        // Skips registration once the device is already bound.
        if (!Utils.hasBind(cxt)) {
            // The two timestamps show how long startWork takes.
            Log.d("wj", "before start work at " + Calendar.getInstance().getTimeInMillis());
            PushManager.startWork(cxt, 0,
                    Utils.getMetaValue(cxt, "api_key"));
            Log.d("wj", "after start work at " + Calendar.getInstance().getTimeInMillis());
        }
    }
}
