package jeez.pms.chat.utils;

import android.util.Log;

/**
 * The app's debug log under one tag.
 */
public class LogUtil {

    private static final String TAG = "jeez";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
