/*
 * An attendance-record dialog that inflates its layout and exposes the date, shift, holiday and
 * record-container views as public fields, so the caller fills them after construction. The window
 * is sized to three quarters of the screen width with a 0.8 dim, and the OK button goes through
 * onClick to the abstract onBtnRightClick.
 */
package jeez.pms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.bean.HistoryRecords;
import jeez.pms.mobilesys.R;

/**
 * 考勤记录弹窗
 */
public abstract class CommonClockDialog1 extends Dialog implements View.OnClickListener {

    public TextView tv_time;//考勤日期
    public TextView tv_Shift;//班制
    public TextView tv_Holiday;//节假日信息

    /**
     * Callers add the per-record views here; init adds no children itself.
     */
    public LinearLayout ll_addview;//班次历史记录信息容器

    private Context context;
    private HistoryRecords Record;


    public CommonClockDialog1(Context context, HistoryRecords Record) {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.Record = Record;
        init();
    }

    private void init() {
        // 计算dialog宽度

        View view = LayoutInflater.from(context).inflate(R.layout.common_clockdialog1,
                null);// 得到加载view

        tv_time = (TextView) view.findViewById(R.id.tv_Time);
        tv_Shift = (TextView) view.findViewById(R.id.ShiftSystem);
        tv_Holiday = (TextView) view.findViewById(R.id.tv_Holiday);
        ll_addview = (LinearLayout) view.findViewById(R.id.ll_addview);
        // The OK button is the only view given this listener, and onClick passes it on to
        // onBtnRightClick.
        view.findViewById(R.id.btn_dialog_ok).setOnClickListener(this);

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.dimAmount = (float) 0.8;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        // Example: a 1080 px wide display gives a dialog 810 px wide.
        p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_ok:
                onBtnRightClick();
                break;
        }
    }

    public abstract void onBtnRightClick();

}
