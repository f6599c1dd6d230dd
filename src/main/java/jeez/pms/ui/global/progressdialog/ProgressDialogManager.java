package jeez.pms.ui.global.progressdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

/**
 * One shared ProgressDialog for the whole process, created on first use.
 */
public class ProgressDialogManager {
    private ProgressDialog progressDialog;
    private TextView tvContent;
    private static ProgressDialogManager instance;

    private ProgressDialogManager(Context context) {
        progressDialog =new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = progressDialog.getWindow();
        if (dialogWindow!=null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Background dim and window opacity are both 0.8.
            lp.dimAmount=0.8f;
            lp.alpha=0.8f;
            dialogWindow.setAttributes(lp);
        }
        progressDialog.setContentView(R.layout.dialog_content);
        tvContent = progressDialog.findViewById(R.id.dialog_title);
        tvContent.setText("请稍候...");
    }

    /**
     * Only the Context from the first call is used to build the dialog. Contexts passed later are
     * ignored.
     */
    public synchronized static ProgressDialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressDialogManager(context);
        }
        return instance;
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String content) {
        // While the dialog is showing, this does nothing, so new text is not applied.
        if (!progressDialog.isShowing()) {
            // Null or empty content keeps the last text shown, which starts as "请稍候...". It is not
            // reset to the default.
            if (tvContent != null && !TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
