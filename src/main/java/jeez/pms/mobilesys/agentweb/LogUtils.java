package jeez.pms.mobilesys.agentweb;

import android.util.Log;

/**
 * Logging of the web screens.
 */
public class LogUtils {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
