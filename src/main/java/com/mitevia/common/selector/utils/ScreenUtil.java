package com.mitevia.common.selector.utils;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
