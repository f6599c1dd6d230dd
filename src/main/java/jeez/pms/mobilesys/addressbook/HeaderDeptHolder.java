/*
 * Renders a department group row in the organisation tree. The row is indented by the department's
 * own hierarchy, its name is capped in width, and its child count shows in brackets. toggle
 * switches the arrow to point down when expanded and right when collapsed. In the worker selection
 * screen, empty departments are hidden while Config.ApiVersion is below 41107.
 */
package jeez.pms.mobilesys.addressbook;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.bean.Department;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;
import jeez.pms.treeview.model.TreeNode;

public class HeaderDeptHolder extends TreeNode.BaseNodeViewHolder<Department> {
    private TextView tv_depart_name;
    private TextView tv_num;
    private LinearLayout ll_group;
    private View top_line;
    private View divider;
    private ImageView iv_jiantou;
    /**
     * Kept beside the inherited context only to check which screen hosts the tree.
     */
    private Context cxt;

    public HeaderDeptHolder(Context cxt) {
        super(cxt);
        this.cxt = cxt;
    }

    @Override
    public View createNodeView(final TreeNode node, Department groupName) {
        View view = LayoutInflater.from(context).inflate(R.layout.expandable_department_group, null, false);


        ll_group = (LinearLayout) view.findViewById(R.id.ll_group);
        tv_depart_name = (TextView) view.findViewById(R.id.tv_depart_name);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        top_line = view.findViewById(R.id.top_line);
        divider = view.findViewById(R.id.divider);
        iv_jiantou = (ImageView) view.findViewById(R.id.iv_jiantou);

        int childPadding = CommonUtils.dip2px(context, 20);

        if (!node.isRoot()) {
            // Padding comes from the department's own getHierarchy, so depth 1 indents by one 20dp
            // step; root nodes stay flush.
            ll_group.setPadding(groupName.getHierarchy() * childPadding, 0, 0, 0);
        }
        // 动态设置组名最大长度，防止显示问题
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // On a 1080-pixel-wide screen the name is capped at 960 pixels.
        tv_depart_name.setMaxWidth(screenWidth - 120);
        top_line.setVisibility(View.GONE);

        tv_depart_name.setText(groupName.getName());
        int apiVersion = Config.ApiVersion;

        tv_num.setText("(" + groupName.getChildrenCount() + ")");

        // Recognises the selection screen by the host context's string form containing
        // WorkerSelectActivity.
        if (cxt.toString().contains("WorkerSelectActivity")) {
            if (groupName.getChildrenCount() == 0) {
                if (Config.ApiVersion < 41107) {
                    ll_group.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    @Override
    public void toggle(boolean active) {
        iv_jiantou.setImageResource(active ? R.drawable.ic_shixin_jiantou_xia : R.drawable.ic_shixin_jiantou_you);
    }
}
