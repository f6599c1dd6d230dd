/*
 * Builds one labelled form row holding a check box: a fixed-width title, the check box and a
 * separator line, inflated from a layout into this LinearLayout. The constructor applies the
 * defaults once: the separator is shown, the title is 80dp wide and the check box is disabled.
 * After that, each setter stores its value and pushes it onto the matching view.
 */
package jeez.pms.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;

/**
 * 流程编辑项 视图控件
 */

public class FlowInfoCheckBox extends LinearLayout {

    private TextView mTitle;
    private TextView mLine;//分割线
    private CheckBox cbRepayment;
    private Context mContext;
    /**
     * Holds only the last value given to setCheck. Taps on the check box do not update it, so use
     * getmCheckBox().isChecked() for the live state.
     */
    private boolean isCheck = false;//是否勾选
    private boolean CanCheck = false;//是否可勾选
    private int linetype = 0;//是否显示分割线
    private float width = 80;//左侧标题宽度

    public FlowInfoCheckBox(Context context) {
        super(context, null);
        mContext = context;
        initView();
    }

    /**
     * Runs from the constructor while CanCheck is still false, so the box starts disabled until
     * setCanCheck(true) is called.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.flowinfocheckbox, this, true);

        mTitle = (TextView) view.findViewById(R.id.textView1);
        cbRepayment = (CheckBox) view.findViewById(R.id.cbRepayment);

        mLine = (TextView) view.findViewById(R.id.tv_line);
        cbRepayment.setEnabled(CanCheck);
        if(linetype==0) {
            mLine.setVisibility(View.VISIBLE);
        }else if(linetype==1) {
            mLine.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutparams.width = CommonUtils.dip2px(mContext, width);
        mTitle.setLayoutParams(layoutparams);
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public CheckBox getmCheckBox() {
        return cbRepayment;
    }

    public void setmTitle(String mTitleS) {
        this.mTitle.setText(mTitleS);
    }

    public  float getwidth(){
        return width;
    }

    public void setwidth(float  twidth) {
        width=twidth;
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutparams.width = CommonUtils.dip2px(mContext, width);
        mTitle.setLayoutParams(layoutparams);
    }

    public int getLinetype() {
        return linetype;
    }

    /**
     * 0 shows the separator and 1 hides it; other values change only the stored field.
     */
    public void setLinetype(int tLinetype) {
        this.linetype = tLinetype;
        if(linetype==0) {
            mLine.setVisibility(View.VISIBLE);
        }else if(linetype==1) {
            mLine.setVisibility(View.GONE);
        }
    }

    public boolean isCheck() {
        return isCheck;
    }

    //设置是否勾选
    public void setCheck(boolean tcheck) {
        isCheck = tcheck;
        cbRepayment.setChecked(isCheck);
    }

    /**
     * Returns this row's own view id, which is View.NO_ID unless one has been assigned.
     */
    public int getViewid() {
       return getId();
    }

    public boolean isCanCheck() {
        return CanCheck;
    }

    //设置是否可勾选
    public void setCanCheck(boolean tcanCheck) {
        // Disabling blocks only user taps; setCheck can still change the checked state.
        CanCheck = tcanCheck;
        cbRepayment.setEnabled(CanCheck);
    }
}
