package jeez.pms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView for server pages: pulling down at the top refreshes, the "更多" footer (or scrolling
 * to the end) loads the next page.
 */
public class ListViewOnNet extends ListView implements AbsListView.OnScrollListener {

    private static final int PULL_DISTANCE = 60;

    private TextView mHeaderView;
    private TextView mMoreView;
    private OnRefreshLoadingMoreListener mListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY = -1;
    private boolean mFooterAdded;

    public interface OnRefreshLoadingMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public ListViewOnNet(Context context) {
        this(context, null);
    }

    public ListViewOnNet(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setHeight(0);
        addHeaderView(mHeaderView, null, false);
        mMoreView = new TextView(context);
        mMoreView.setGravity(Gravity.CENTER);
        mMoreView.setPadding(0, 20, 0, 20);
        mMoreView.setText("更多");
        mMoreView.setVisibility(GONE);
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            addFooterView(mMoreView, null, false);
            mFooterAdded = true;
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
        mListener = listener;
    }

    public void setMoreVisible(int visibility) {
        mMoreView.setVisibility(visibility);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setHeight(0);
    }

    /**
     * Ends a load-more; noMore hides the footer.
     */
    public void onLoadMoreComplete(boolean noMore) {
        mLoadingMore = false;
        mMoreView.setText("更多");
        if (noMore) {
            mMoreView.setVisibility(GONE);
        }
    }

    private void loadMore() {
        if (mLoadingMore || mRefreshing || mMoreView.getVisibility() != VISIBLE) {
            return;
        }
        mLoadingMore = true;
        mMoreView.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY >= 0 && !mRefreshing && getFirstVisiblePosition() == 0) {
                    int pulled = (int) Math.max(0, (ev.getRawY() - mDownY) / 2);
                    mHeaderView.setHeight(pulled);
                    mHeaderView.setText(pulled > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
                }
                break;
            default:
                if (!mRefreshing && mDownY >= 0 && getFirstVisiblePosition() == 0
                        && (ev.getRawY() - mDownY) / 2 > PULL_DISTANCE) {
                    mRefreshing = true;
                    mHeaderView.setText("正在刷新...");
                    mHeaderView.setHeight(PULL_DISTANCE);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    mHeaderView.setHeight(0);
                }
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
