// Stand-in for the Umeng honor push channel (org.android.agoo.honor): registers nothing.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {

    public static void register(Context context) {
    }
}
