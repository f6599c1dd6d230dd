/*
 * Fragment form of the same page: it supplies the activity_my layout and a factory method.
 * initView is empty, so none of the view, voice, employee or preference fields are assigned
 * anywhere in this class.
 */
package jeez.pms.mobilesys.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.base.BaseFragment;
import jeez.pms.slipbutton.SlipButton;

// 我的
public class MyFragment extends BaseFragment {
    // content
    private LinearLayout ll_selfinfo;
    private TextView tv_name;
    private TextView tv_post;
    private ImageView imhead;
    private LinearLayout ll_aboutapp;
    private LinearLayout ll_changecode;
    private LinearLayout ll_help_center;
    private LinearLayout ll_setting;
    private LinearLayout ll_update;
    private LinearLayout ll_open_door;

    private SlipButton sbVoice;
    private TextView tvVoice;

    private String EmployeeID = "0";

    private int userrole;
    private boolean isCheckUpdate;

    private boolean isEnableService = false;

    private boolean isOpenVoice = true;

    public SharedPreferences sp;// 配置


    public static MyFragment newInstance() {
        return new MyFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }
}
