package com.mitevia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * "请稍候" dialog with a spinner, shown while work runs; it cannot be cancelled by the user.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        this(context, "请稍候...");
    }

    public CommonDialog(Context context, String message) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(40, 40, 40, 40);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(30, 0, 0, 0);
        root.addView(text);
        setContentView(root);
        setCancelable(false);
    }
}
