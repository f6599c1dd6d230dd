// Stand-in for the gprinter SDK (com.gprinter.utils): logging.
package com.gprinter.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, boolean value) {
        Log.e(tag, String.valueOf(value));
    }
}
