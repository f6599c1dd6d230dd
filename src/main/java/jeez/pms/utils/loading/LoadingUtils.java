/*
 * Builds a dimmed, semi-transparent spinner dialog that shows a caption from a custom layout, and
 * dismisses it again. showLoading returns the dialog so the caller can later hand it to
 * hideLoading.
 */
package jeez.pms.utils.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

/**
 * ProgressDialog 工具类
 */
public class LoadingUtils {

    public static ProgressDialog showLoading(Context context, String loading) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false); // 点击周围不可取消
        Window window = progressDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.8f; // 设置背景暗度
            lp.alpha = 0.8f;     // 设置透明度
            window.setAttributes(lp);
            // The dialog is shown only when it has a window, and it is shown before setContentView
            // below, so the custom layout goes onto a dialog that already exists.
            progressDialog.show();
        }
        progressDialog.setContentView(R.layout.dialog_content);
        TextView dialogTitle = (TextView) progressDialog.findViewById(R.id.dialog_title);
        // A null or empty caption falls back to the default loading text.
        if (!TextUtils.isEmpty(loading)){
            dialogTitle.setText(loading);

        }else {
            dialogTitle.setText("正在加载数据...");

        }
        return progressDialog;
    }

    public static void hideLoading(ProgressDialog progressDialog) {
        // Null-safe and dismisses only a showing dialog, so calling it twice or with null does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
