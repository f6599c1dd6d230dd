package com.mitevia.common.widget.dialog.box;

import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog: a title, a text and one button whose listener the caller gives.
 */
public class CustomDialogFragment extends BaseDialogFragment {

    private FragmentManager mFragmentManager;
    private String mTitle;
    private String mContent;
    private String mOkContent = "确定";
    private View.OnClickListener mOkListener;

    public static CustomDialogFragment create(FragmentManager fragmentManager) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.mFragmentManager = fragmentManager;
        return dialog;
    }

    public static void dismissDialogFragment() {
        BaseDialogFragment.dismissDialog();
    }

    public CustomDialogFragment setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CustomDialogFragment setContent(String content) {
        mContent = content;
        return this;
    }

    public CustomDialogFragment setOkContent(String okContent) {
        mOkContent = okContent;
        return this;
    }

    public CustomDialogFragment setOkListener(View.OnClickListener listener) {
        mOkListener = listener;
        return this;
    }

    public CustomDialogFragment show() {
        show(mFragmentManager);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 20);
        TextView title = new TextView(inflater.getContext());
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView content = new TextView(inflater.getContext());
        content.setPadding(0, 20, 0, 20);
        root.addView(content);
        Button ok = new Button(inflater.getContext());
        root.addView(ok);
        bindView(root);
        return root;
    }

    @Override
    public void bindView(View root) {
        ViewGroup group = (ViewGroup) root;
        ((TextView) group.getChildAt(0)).setText(mTitle);
        ((TextView) group.getChildAt(1)).setText(mContent);
        Button ok = (Button) group.getChildAt(2);
        ok.setText(mOkContent);
        ok.setOnClickListener(mOkListener != null ? mOkListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }
}
