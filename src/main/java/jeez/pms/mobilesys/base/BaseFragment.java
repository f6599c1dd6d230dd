/*
 * Inflates the layout a subclass names in getLayoutId, hands the new root to initView inside
 * onCreateView, then calls initData from onViewCreated, so widgets are set up before any data is
 * loaded. The host activity is kept from onAttach and the root view from onCreateView, and
 * findViewById and getIntent work through them.
 */
package jeez.pms.mobilesys.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private View mRootView;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView(mRootView, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected void initData() {
    }

    /**
     * 此方法必须实现
     */
    protected abstract void initView(View mRootView, Bundle savedInstanceState);

    /**
     * 加载布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * 查找子控件
     */
    public <T extends View> T findViewById(int id) {
        // Lookups are only possible after onCreateView has stored the inflated root.
        if (mRootView == null) {
            throw new IllegalStateException("Fragment View is empty");
        }

        return mRootView.findViewById(id);
    }

    protected Intent getIntent(){
        return mActivity.getIntent();
    }

}
