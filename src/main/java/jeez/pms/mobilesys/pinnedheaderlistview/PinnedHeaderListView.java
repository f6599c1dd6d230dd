package jeez.pms.mobilesys.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that keeps the current section's header pinned at its
 * top. Row taps are reported as a section or an item tap; a tap on the pinned header goes to the
 * header listener with status 0. The first headsCount rows are the list's own header views.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private SectionedBaseAdapter mAdapter;
    private View mCurrentHeader;
    private int mCurrentSection = -1;
    private float mHeaderOffset;
    private int mHeadsCount;
    private OnHeaderClickListener mHeaderClickListener;

    public interface OnHeaderClickListener {
        void headerViewClick(int section, int position, int status);
    }

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setHeadsCount(int headsCount) {
        mHeadsCount = headsCount;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mHeaderClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int first = firstVisibleItem - mHeadsCount;
        if (mAdapter == null || mAdapter.getCount() == 0 || first < 0) {
            mCurrentHeader = null;
            mHeaderOffset = 0;
            invalidate();
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        if (mCurrentHeader == null || section != mCurrentSection) {
            mCurrentHeader = mAdapter.getSectionHeaderView(section, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            mCurrentHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
            mCurrentSection = section;
        }
        mHeaderOffset = 0;
        // The next section's header pushes the pinned one up.
        for (int i = 1; i < visibleItemCount; i++) {
            int pos = first + i;
            if (pos < mAdapter.getCount() && mAdapter.isSectionHeader(pos)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < mCurrentHeader.getMeasuredHeight()) {
                    mHeaderOffset = next.getTop() - mCurrentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentHeader != null) {
            int save = canvas.save();
            canvas.translate(0, mHeaderOffset);
            mCurrentHeader.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCurrentHeader != null && ev.getY() < mCurrentHeader.getMeasuredHeight() + mHeaderOffset) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCurrentHeader != null && ev.getY() < mCurrentHeader.getMeasuredHeight() + mHeaderOffset) {
            if (ev.getAction() == MotionEvent.ACTION_UP && mHeaderClickListener != null) {
                int position = getFirstVisiblePosition() - mHeadsCount;
                mHeaderClickListener.headerViewClick(mCurrentSection, position, 0);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * Splits row taps into section-header taps and item taps.
     */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            PinnedHeaderListView list = (PinnedHeaderListView) parent;
            int position = rawPosition - list.mHeadsCount;
            SectionedBaseAdapter adapter = list.mAdapter;
            if (adapter == null || position < 0) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            if (adapter.isSectionHeader(position)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
