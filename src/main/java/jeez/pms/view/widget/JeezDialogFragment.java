/*
 * Base class for the app's centered dialogs: a subclass supplies a layout id through setDialogView
 * and wires its views in initData. onCreateView inflates that layout, stores the root and then
 * calls initData, so the protected findViewById works only from that point on. onCreateDialog
 * builds an untitled, centered, wrap-width dialog in the CommonDialog style that closes on an
 * outside tap and dims what lies behind it by 0.35.
 */
package jeez.pms.view.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import jeez.pms.mobilesys.R;

/**
 * 自定义弹窗基类
 */
public abstract class JeezDialogFragment extends DialogFragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(setDialogView(), container);
        initData();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.35f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    protected abstract void initData();
    protected abstract int setDialogView();
    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }
}
