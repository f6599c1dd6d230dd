package jeez.pms.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application's SharedPreferences file for push messages, opened under the given name.
 */
public class SharePreferenceUtil {

    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context, String file) {
        sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sp;
    }
}
