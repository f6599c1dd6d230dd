// Stand-in for the Umeng oppo push channel (org.android.agoo.oppo): registers nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
