package jeez.pms.treeview.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import jeez.pms.mobilesys.addressbook.EmployeeDisHolder;
import jeez.pms.mobilesys.addressbook.UserHolder;
import jeez.pms.treeview.model.TreeNode;

/**
 * Shows a TreeNode tree as nested rows in a ScrollView. Tapping a row with children expands or
 * folds it; a node's own click listener is told first. The selection settings are handed to
 * the user and employee holders as their rows are built.
 */
public class AndroidTreeView {

    private final Context mContext;
    private final TreeNode mRoot;
    private int containerStyle;
    private boolean useDefaultAnimation;
    private String[] excludeIds;
    private boolean employeeOrg;
    private String selectType;
    private boolean isZhuanbill;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        useDefaultAnimation = defaultAnimation;
    }

    public void setDefaultContainerStyle(int style) {
        containerStyle = style;
    }

    public void setExcludeIds(String[] excludeIds) {
        this.excludeIds = excludeIds;
    }

    public void setEmployeeOrg(boolean employeeOrg) {
        this.employeeOrg = employeeOrg;
    }

    public boolean isEmployeeOrg() {
        return employeeOrg;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public void setIsZhuanbill(boolean isZhuanbill) {
        this.isZhuanbill = isZhuanbill;
    }

    public View getView() {
        Context styled = containerStyle != 0 ? new ContextThemeWrapper(mContext, containerStyle) : mContext;
        ScrollView scroll = new ScrollView(styled);
        LinearLayout list = new LinearLayout(styled);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (TreeNode child : mRoot.getChildren()) {
            addNode(list, child);
        }
        return scroll;
    }

    private void addNode(ViewGroup parent, final TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder == null) {
            return;
        }
        holder.setTreeViev(this);
        if (holder.getContainerStyle() == 0) {
            holder.setContainerStyle(containerStyle);
        }
        if (holder instanceof UserHolder) {
            if (excludeIds != null) {
                ((UserHolder) holder).setExcludeIds(excludeIds);
            }
            ((UserHolder) holder).setIsZhuanbill(isZhuanbill);
        } else if (holder instanceof EmployeeDisHolder && selectType != null) {
            ((EmployeeDisHolder) holder).setSelectType(selectType);
        }
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        final View nodeView = holder.getView();
        if (nodeView.getParent() != null) {
            ((ViewGroup) nodeView.getParent()).removeView(nodeView);
        }
        container.addView(nodeView);
        final LinearLayout childrenView = new LinearLayout(mContext);
        childrenView.setOrientation(LinearLayout.VERTICAL);
        childrenView.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        container.addView(childrenView);
        parent.addView(container);
        if (node.isExpanded()) {
            for (TreeNode child : node.getChildren()) {
                addNode(childrenView, child);
            }
        }
        nodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.getClickListener() != null) {
                    node.getClickListener().onClick(node, node.getValue());
                }
                toggleNode(node, childrenView);
            }
        });
    }

    private void toggleNode(TreeNode node, LinearLayout childrenView) {
        if (node.isLeaf()) {
            return;
        }
        boolean expand = !node.isExpanded();
        node.setExpanded(expand);
        if (expand && childrenView.getChildCount() == 0) {
            for (TreeNode child : node.getChildren()) {
                addNode(childrenView, child);
            }
        }
        childrenView.setVisibility(expand ? View.VISIBLE : View.GONE);
        node.getViewHolder().toggle(expand);
    }
}
