package jeez.pms.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用提示视图（如无数据）替换列表，removeView 恢复原视图
 */
public class ReplaceViewHelper {

    public interface OnTipsClick {
        void onClick(View v);
    }

    private final Context mContext;
    private View mTargetView;
    private View mTipsView;

    public ReplaceViewHelper(Context context) {
        mContext = context;
    }

    public ReplaceViewHelper toShowTipsView(View target, int layoutId) {
        removeView();
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return this;
        }
        mTargetView = target;
        mTipsView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        parent.addView(mTipsView, index, target.getLayoutParams());
        return this;
    }

    public void setOnTipsClick(final OnTipsClick onTipsClick) {
        if (mTipsView != null) {
            mTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView();
                    onTipsClick.onClick(v);
                }
            });
        }
    }

    public void removeView() {
        if (mTipsView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mTipsView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(mTipsView);
            parent.removeView(mTipsView);
            parent.addView(mTargetView, index);
        }
        mTipsView = null;
        mTargetView = null;
    }
}
