package jeez.pms.treeview.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.treeview.view.AndroidTreeView;

/**
 * One node of a tree shown by AndroidTreeView: a value, its children, whether it is expanded,
 * the holder that draws it and an optional click listener.
 */
public class TreeNode {

    private TreeNode mParent;
    private final Object mValue;
    private final List<TreeNode> children = new ArrayList<>();
    private boolean mExpanded;
    private BaseNodeViewHolder mViewHolder;
    private TreeNodeClickListener mClickListener;

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.mExpanded = true;
        return root;
    }

    public TreeNode(Object value) {
        mValue = value;
    }

    public TreeNode addChild(TreeNode child) {
        child.mParent = this;
        children.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public TreeNode getParent() {
        return mParent;
    }

    public boolean isRoot() {
        return mParent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public int getLevel() {
        int level = 0;
        TreeNode p = mParent;
        while (p != null) {
            level++;
            p = p.mParent;
        }
        return level;
    }

    public Object getValue() {
        return mValue;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public TreeNode setExpanded(boolean expanded) {
        mExpanded = expanded;
        return this;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public void setClickListener(TreeNodeClickListener listener) {
        mClickListener = listener;
    }

    public TreeNodeClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Draws one node; createNodeView builds its row, toggle shows its expanded state.
     */
    public abstract static class BaseNodeViewHolder<E> {
        protected Context context;
        protected AndroidTreeView tView;
        protected TreeNode mNode;
        protected int containerStyle;
        private View mView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public View getView() {
            if (mView == null) {
                @SuppressWarnings("unchecked")
                E value = (E) mNode.getValue();
                mView = createNodeView(mNode, value);
            }
            return mView;
        }

        public void setTreeViev(AndroidTreeView treeView) {
            tView = treeView;
        }

        public AndroidTreeView getTreeView() {
            return tView;
        }

        public abstract View createNodeView(TreeNode node, E value);

        public void toggle(boolean active) {
        }

        public int getContainerStyle() {
            return containerStyle;
        }

        public void setContainerStyle(int style) {
            containerStyle = style;
        }
    }
}
