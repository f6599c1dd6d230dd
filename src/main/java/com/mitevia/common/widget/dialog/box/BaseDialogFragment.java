package com.mitevia.common.widget.dialog.box;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog fragment built from getLayoutRes and filled by bindView. The one shown last can be
 * closed with the static dismissDialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private static BaseDialogFragment sShowing;

    public abstract void bindView(View root);

    protected abstract int getLayoutRes();

    protected boolean isEnableCancel() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutRes(), container, false);
        bindView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(isEnableCancel());
    }

    public void show(FragmentManager fragmentManager) {
        sShowing = this;
        show(fragmentManager, getClass().getSimpleName());
    }

    public static void dismissDialog() {
        if (sShowing != null) {
            sShowing.dismissAllowingStateLoss();
            sShowing = null;
        }
    }
}
