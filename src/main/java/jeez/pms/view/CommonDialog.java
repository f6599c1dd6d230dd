/*
 * A general two-button dialog whose title, message and button labels are given at construction;
 * any of them left null or empty is hidden. The constructors differ only in whether they set
 * layoutId and title, and an unset layoutId falls back to the default layout, so a custom layout
 * must carry the same view ids. After init fills the views, the window is set to 0.875 of the
 * screen width with a 0.8 dim. Button taps go to onBtnLeftClick or onBtnRightClick, and
 * addContentView lets callers put extra views into the container.
 */
package jeez.pms.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public abstract class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView tv_dialog_title;
    private TextView tv_line_title;
    private TextView tv_dialog_content;
    public Button btnLeftButton;
    public Button btnRightButton;

    private Context context;
    private LinearLayout ll_container;
    private String title;
    private String content;
    private String btnLeftText;
    private String btnRightText;
    /**
     * 0, the value left by constructors that do not set it, selects R.layout.common_dialog.
     */
    private int layoutId;

    public CommonDialog(Context context, int layoutId, String title,
                        String content, String btnLeftText, String btnRightText) {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.title = title;
        this.content = content;
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        this.layoutId = layoutId;
        init();
    }

    /**
     * With no title given, init hides both the title text and its title line.
     */
    public CommonDialog(Context context, int layoutId,
                        String content, String btnLeftText, String btnRightText) {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.content = content;
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        this.layoutId = layoutId;
        init();
    }

    public CommonDialog(Context context, String title,
                        String content, String btnLeftText, String btnRightText) {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.title = title;
        this.content = content;
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        init();
    }

    public CommonDialog(Context context,
                        String content, String btnLeftText, String btnRightText) {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.content = content;
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        init();
    }

    public CommonDialog(Context context,
                        String content, String btnLeftText, String btnRightText, boolean autoGravity) {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.content = content;
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        init();
        // This has to follow init, because tv_dialog_content is found there; true aligns the
        // message to the left.
        if (autoGravity) {
            tv_dialog_content.setGravity(Gravity.LEFT);
        }
    }

    private void init() {
        // 计算dialog宽度
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (layoutId != 0) {
            // A custom layout must contain every id looked up below, including Ly_btn and
            // view_divider when both button texts are empty.
            view = inflater.inflate(layoutId, null);
        } else {
            view = inflater.inflate(R.layout.common_dialog,
                    null);
        }
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_line_title = (TextView) view.findViewById(R.id.tv_line_title);
        tv_dialog_content = (TextView) view
                .findViewById(R.id.tv_dialog_content);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        btnRightButton = (Button) view.findViewById(R.id.btn_dialog_ok);
        btnLeftButton = (Button) view.findViewById(R.id.btn_dialog_cancel);

        // 当按钮文字为空或者null时，隐藏按钮布局跟分割线
        if (TextUtils.isEmpty(btnRightText) && TextUtils.isEmpty(btnLeftText)) {
            LinearLayout ll_btnRoot = (LinearLayout) view.findViewById(R.id.Ly_btn);
            ll_btnRoot.setVisibility(View.GONE);

            View divider = view.findViewById(R.id.view_divider);
            divider.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(title)) {
            tv_dialog_title.setVisibility(View.GONE);
            tv_line_title.setVisibility(View.GONE);
        } else {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_line_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            tv_dialog_content.setVisibility(View.GONE);
        } else {
            tv_dialog_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setText(content);
            // The scrolling movement method lets a message taller than its view scroll inside it.
            tv_dialog_content.setMovementMethod(new ScrollingMovementMethod());
        }

        // Example: btnLeftText null with btnRightText "确定" shows only the right button, and the
        // button row stays visible.
        if (TextUtils.isEmpty(btnRightText)) {
            btnRightButton.setVisibility(View.GONE);
        } else {
            btnRightButton.setText(btnRightText);
        }
        if (TextUtils.isEmpty(btnLeftText)) {
            btnLeftButton.setVisibility(View.GONE);
        } else {
            btnLeftButton.setText(btnLeftText);
        }

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.dimAmount = (float) 0.8;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        // Example: a 1080 px wide display gives 1080 * 0.875 = 945 px.
        p.width = (int) (d.getWidth() * 0.875); // 宽度设置为屏幕的0.875
        dialogWindow.setAttributes(p);
        // Listeners are set on both buttons, but a button made GONE above takes no taps.
        btnLeftButton.setOnClickListener(this);
        btnRightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_cancel:
                onBtnLeftClick();
                break;
            case R.id.btn_dialog_ok:
                onBtnRightClick();
                break;
        }
    }

    /**
     * Overloads Dialog.setTitle: a String argument lands here and sets the in-layout title text,
     * not the window title, and leaves a hidden title hidden.
     */
    public void setTitle(String title) {
        tv_dialog_title.setText(title);
    }

    public void setContent(String content) {
        tv_dialog_content.setText(content);
    }

    public void addContentView(View view) {
        // Extra views are appended after the container's existing children.
        ll_container.addView(view);
    }

    public void setContentGravity(int gravity) {
        if (tv_dialog_content != null) {
            tv_dialog_content.setGravity(gravity);
        }
    }

    public abstract void onBtnLeftClick();

    public abstract void onBtnRightClick();
}
