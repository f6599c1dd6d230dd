/*
 * A dialog pinned to the top of the screen at full display width over a fully dimmed background,
 * holding a title and a content text view. Callers fill them through the public fields or setTitle
 * after construction.
 */
package jeez.pms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public abstract class DialogPermission extends Dialog implements View.OnClickListener {

    public TextView tv_dialog_title;
    public TextView tv_dialog_content;

    private Context context;
    private String title;


    public DialogPermission(Context context, String content) {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.title = content;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.permission_dialog,
                null);

        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();

        // Top gravity places the window at the upper edge of the screen instead of the centre.
        dialogWindow.setGravity(Gravity.TOP);

        Display d = m.getDefaultDisplay(); // 获取屏幕宽高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // A dim amount of 1 makes the area behind the dialog fully dark.
        p.dimAmount = (float) 1;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        // The width equals the display width, for example 1080 px on a 1080 px wide screen.
        p.width = d.getWidth() * 1; // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setTitle(String title) {
        // A String argument resolves to this overload, which sets the layout's title view rather
        // than the window title.
        tv_dialog_title.setText(title);
    }

}
