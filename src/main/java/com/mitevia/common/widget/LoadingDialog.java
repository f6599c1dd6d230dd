package com.mitevia.common.widget;

import android.content.Context;

/**
 * Loading dialog ("加载中"); get makes one for the given screen.
 */
public class LoadingDialog extends CommonDialog {

    private LoadingDialog(Context context) {
        super(context, "加载中...");
    }

    public static LoadingDialog get(Context context) {
        return new LoadingDialog(context);
    }
}
