// Stand-in for the Umeng vivo push channel (org.android.agoo.vivo): registers nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
