/*
 * A dialog fragment showing a progress bar and a message from the progress_dialog_jz layout, and
 * reporting itself as not cancelable. create() stores the FragmentManager that show() later uses.
 * bindView reads the message once, so setContent must come before the view is bound. setProgress
 * and finishLoad do nothing until bindView has found the bar.
 */
package jeez.pms.view.widget.dialog;

import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.mitevia.common.widget.dialog.box.BaseDialogFragment;

import jeez.pms.mobilesys.R;
import jeez.pms.view.widget.progress.JzProgressBar;

public class JzProgressDialog extends BaseDialogFragment {

    private JzProgressBar jpbProgressBar;
    private String mContent;
    private TextView tvContent;
    private FragmentManager mFragmentManager;

    @Override
    public void bindView(View root) {
        jpbProgressBar = (JzProgressBar) root.findViewById(R.id.roundProgressBar);
        tvContent = root.findViewById(R.id.tvContent);
        // The text is set only here; calling setContent after binding does not update it.
        tvContent.setText(mContent);
    }

    public JzProgressDialog setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
        return this;
    }

    public JzProgressDialog setContent(String msg) {
        this.mContent = msg;
        return this;
    }

    public JzProgressDialog setProgress(float current) {
        // The bar is null before bindView, so earlier progress values are dropped, not stored.
        if (jpbProgressBar != null) {
            jpbProgressBar.setProgress(current);
        }
        return this;
    }

    public JzProgressDialog finishLoad() {
        if (jpbProgressBar != null) {
            jpbProgressBar.finishLoad();
        }
        return this;
    }

    public JzProgressDialog show() {
        show(this.mFragmentManager);
        return this;
    }

    public static void dismissDialogFragment() {
        // Static; calls the base class's static dismissDialog without referring to any instance.
        BaseDialogFragment.dismissDialog();
    }

    @Override
    protected boolean isEnableCancel() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.progress_dialog_jz;
    }

    public static JzProgressDialog create(FragmentManager mFragmentManager) {
        JzProgressDialog jzProgressDialog = new JzProgressDialog();
        jzProgressDialog.setFragmentManager(mFragmentManager);
        return jzProgressDialog;
    }
}
