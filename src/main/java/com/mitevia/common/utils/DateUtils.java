/*
 * Builds a file name from a prefix and the current time: eight date digits, an underscore, six
 * time digits, then milliseconds written with at least two digits.
 */
package com.mitevia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
    
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSS", Locale.getDefault());
    
    public static String getCreateFileName(String prefix) {
        long millis = System.currentTimeMillis();
        String filename = prefix + dateFormat.format(millis);
        return filename;
    }
}
