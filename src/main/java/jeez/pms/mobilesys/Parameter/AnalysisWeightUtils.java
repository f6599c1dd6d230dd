/*
 * Pulls the weight digits out of a scale reading, or returns "0.0" when the text is empty or
 * malformed.
 */
package jeez.pms.mobilesys.Parameter;

import android.text.TextUtils;

public class AnalysisWeightUtils {

    public static String JKanalysisWeight (String weight) {
        if (TextUtils.isEmpty(weight)) {
            return "0.0";
        }
        String str = weight.trim().toUpperCase();
        // For example "+0012.50KG" passes and yields indexes 1 to 6, "0012.5".
        if (str.length() >= 9 && str.startsWith("+") && str.endsWith("KG")) {
            return str.substring(1, 7);
        }
        return "0.0";
    }
}
