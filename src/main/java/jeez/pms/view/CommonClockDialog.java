/*
 * A dialog with a message, an optional time, an optional image and one confirm button, all fixed
 * when it is constructed. init inflates the layout, fills the views, then sizes the window to
 * three quarters of the screen width with a strong dim behind it. The button reaches
 * onBtnRightClick through onClick, and subclasses implement that method; nothing here dismisses
 * the dialog.
 */
package jeez.pms.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public abstract class CommonClockDialog extends Dialog implements View.OnClickListener {

    private TextView tv_dialog_content;
    public Button btnRightButton;

    private Context context;
    private TextView tv_time;
    private String content;
    /**
     * 0 means no image; any other value is used as a drawable resource id.
     */
    private int ImageResId;
    private String Time;
    public ImageView imhead;

    public CommonClockDialog(Context context, String content, String Time, int ImageResId) {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.content = content;
        this.ImageResId = ImageResId;
        this.Time = Time;
        init();
    }

    private void init() {
        // 计算dialog宽度

        View view = LayoutInflater.from(context).inflate(R.layout.common_clockdialog,
                null);// 得到加载view

        tv_dialog_content = (TextView) view.findViewById(R.id.tv_content);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        imhead = (ImageView) view.findViewById(R.id.iv_image);
        btnRightButton = view.findViewById(R.id.btn_dialog_ok);
        // A null or empty time leaves tv_time with whatever text the layout gives it.
        if (!TextUtils.isEmpty(Time)) {
            tv_time.setText(Time);
        }
        // With an id of 0 the image view keeps the visibility set in the layout.
        if (ImageResId != 0) {
            imhead.setVisibility(View.VISIBLE);
            imhead.setImageResource(ImageResId);
        }

        // A null or empty message hides the content view entirely.
        if (TextUtils.isEmpty(content)) {
            tv_dialog_content.setVisibility(View.GONE);
        } else {
            tv_dialog_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setText(content);
        }

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.dimAmount = (float) 0.8;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        // Example: on a display 1080 px wide the dialog is 1080 * 0.75 = 810 px wide.
        p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
        dialogWindow.setAttributes(p);
        btnRightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks from any other view are ignored.
            case R.id.btn_dialog_ok:
                onBtnRightClick();
                break;
        }
    }

    public void setContent(String content) {
        // Visibility is not changed here, so if the dialog was built with empty content the text
        // view stays hidden.
        tv_dialog_content.setText(content);
    }

    public abstract void onBtnRightClick();
}
