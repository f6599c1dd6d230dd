package jeez.pms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around one list or scroll view: pulling down at its top refreshes (header),
 * pulling up at its end loads more (footer). The listeners are told on release; the
 * ...RefreshComplete calls hide the header/footer again.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_DISTANCE = 60;

    private TextView mHeaderView;
    private TextView mFooterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    private float mLastY;
    private float mDownY;
    private int mPullState; // 1 pulling down, -1 pulling up
    private boolean mRefreshing;
    private final int mTouchSlop;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = makeBar(context, "下拉刷新");
        addView(mHeaderView, 0);
    }

    private TextView makeBar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setText(text);
        bar.setHeight(0);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFooterView = makeBar(getContext(), "上拉加载更多");
        addView(mFooterView);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setText("下拉刷新");
        mHeaderView.setHeight(0);
    }

    public void onFooterRefreshComplete() {
        mRefreshing = false;
        if (mFooterView != null) {
            mFooterView.setText("上拉加载更多");
            mFooterView.setHeight(0);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private boolean atTop(View v) {
        if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            return a.getCount() == 0 || (a.getFirstVisiblePosition() == 0
                    && (a.getChildCount() == 0 || a.getChildAt(0).getTop() >= a.getPaddingTop()));
        }
        return v == null || v.getScrollY() <= 0;
    }

    private boolean atBottom(View v) {
        if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            int count = a.getCount();
            if (count == 0 || a.getChildCount() == 0) {
                return true;
            }
            View last = a.getChildAt(a.getChildCount() - 1);
            return a.getLastVisiblePosition() == count - 1 && last.getBottom() <= a.getHeight();
        }
        if (v instanceof ScrollView) {
            ScrollView s = (ScrollView) v;
            View child = s.getChildAt(0);
            return child == null || s.getScrollY() + s.getHeight() >= child.getHeight();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mRefreshing) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - mDownY;
                if (dy > mTouchSlop && mOnHeaderRefreshListener != null && atTop(content())) {
                    mPullState = 1;
                    return true;
                }
                if (dy < -mTouchSlop && mOnFooterRefreshListener != null && atBottom(content())) {
                    mPullState = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRefreshing) {
            return false;
        }
        float distance = (e.getRawY() - mDownY) / 2;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mPullState == 1) {
                    mHeaderView.setHeight((int) Math.max(0, distance));
                    mHeaderView.setText(distance > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
                } else if (mPullState == -1 && mFooterView != null) {
                    mFooterView.setHeight((int) Math.max(0, -distance));
                    mFooterView.setText(-distance > PULL_DISTANCE ? "松开加载" : "上拉加载更多");
                }
                mLastY = e.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullState == 1 && distance > PULL_DISTANCE) {
                    headerRefreshing();
                } else if (mPullState == -1 && -distance > PULL_DISTANCE) {
                    footerRefreshing();
                } else {
                    onHeaderRefreshComplete();
                    onFooterRefreshComplete();
                }
                mPullState = 0;
                return true;
            default:
                return true;
        }
    }

    /** Shows the header as refreshing and tells the header listener. */
    public void headerRefreshing() {
        mRefreshing = true;
        mHeaderView.setHeight(PULL_DISTANCE);
        mHeaderView.setText("正在刷新...");
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /** Shows the footer as loading and tells the footer listener. */
    public void footerRefreshing() {
        mRefreshing = true;
        if (mFooterView != null) {
            mFooterView.setHeight(PULL_DISTANCE);
            mFooterView.setText("正在加载...");
        }
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }
}
