/*
 * Keeps one shared spinner ProgressDialog tied to the Context of the latest getInstance call. When
 * a call brings a different Context, compared by identity, getInstance hides the old dialog and
 * builds a new one. Show and hide act only when the showing state would change, so repeated calls
 * do nothing extra.
 */
package jeez.pms.ui.global.progressdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jeez.pms.mobilesys.R;

/**
 * One shared ProgressDialog for the whole process, built again when a call brings another Context.
 */
public class ProgressDialogManager {
    private ProgressDialog progressDialog;
    private TextView tvContent;
    private static ProgressDialogManager instance;
    /**
     * Held weakly so the manager does not keep a Context alive; once it is collected, get returns
     * null, which never equals a real Context, so the next call rebuilds.
     */
    private WeakReference<Context> contextRef;

    private ProgressDialogManager(Context context) {
        contextRef = new WeakReference<>(context);
        progressDialog =new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = progressDialog.getWindow();
        if (dialogWindow!=null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount=0.8f;
            lp.alpha=0.8f;
            dialogWindow.setAttributes(lp);
        }
        progressDialog.setContentView(R.layout.dialog_content);
        tvContent = progressDialog.findViewById(R.id.dialog_title);
        // Default text; calling showProgressDialog with null or empty text keeps whatever text was
        // set last.
        tvContent.setText("请稍候...");
    }

    /**
     * The dialog is built from the Context of the call; a call with a different Context builds a
     * new dialog for it.
     */
    public synchronized static ProgressDialogManager getInstance(Context context) {
        if (instance == null || instance.contextRef.get() != context) {
            if (instance != null) {
                instance.hideProgressDialog();
            }
            instance = new ProgressDialogManager(context);
        }
        return instance;
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String content) {
        // Text changes only while hidden; a second call with new text during display leaves the
        // first text showing.
        if (!progressDialog.isShowing()) {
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
