// Stand-in for the wayz location SDK (com.wayz.location): privacy consent calls that record nothing.
package com.wayz.location;

import android.content.Context;

public class MapsInitializer {

    public static void updatePrivacyShow(Context context, boolean shown, boolean hasContent) {
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
    }
}
