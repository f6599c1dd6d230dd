/*
 * Dims or undims an Activity window. The requested alpha goes into the window attributes, and
 * FLAG_DIM_BEHIND is cleared only for exactly 1 and added for any other value. The attributes are
 * then written back so the change takes effect.
 */
package com.mitevia.common.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        Window window = context.getWindow();
        if (window != null) {
            if (bgAlpha == 1) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(lp);
        }
    }
}
