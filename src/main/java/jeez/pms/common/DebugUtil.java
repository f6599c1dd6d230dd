package jeez.pms.common;

import android.util.Log;

/**
 * Debug log of the download tasks.
 */
public class DebugUtil {

    public static boolean DEBUG = true;

    public static void show(String tag, String msg) {
        if (DEBUG && msg != null) {
            Log.d(tag, msg);
        }
    }
}
