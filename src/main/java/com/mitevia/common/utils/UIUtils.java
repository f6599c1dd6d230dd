package com.mitevia.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class UIUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** null for resId 0 (no icon given, as JToolbar's unset jt_rightIcon). */
    public static Drawable getDrawableByResId(Context context, int resId) {
        return resId == 0 ? null : context.getResources().getDrawable(resId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
