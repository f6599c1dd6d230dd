// Stand-in for the Umeng huawei push channel (org.android.agoo.huawei): registers nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
