/*
 * A collapsible list section made of a header label with a title and item count, an arrow icon, an
 * add button and a RecyclerView that starts hidden. The constructors read the title and add-button
 * flag from XML attributes before inflating, so initView can use them. Tapping the header flips
 * isShowContent through toggleShowStatus, which swaps the arrow and shows or hides the list.
 * setAdapter gives the list a vertical layout and registers a change observer so the header count
 * follows the adapter, while the add button passes taps to the listener set with
 * setOnAddButtonClick.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jeez.pms.mobilesys.R;

public class CollapsingRecyclerView extends FrameLayout {

    private final Context mContext;
    private ImageView ivIcon;
    private TextView tvShowOrHide;
    private RecyclerView rvContent;
    private LinearLayout llMain;
    private TextView tvMore;
    /**
     * Header prefix: the shown label is this title followed by the count in parentheses, for
     * example "明细(3)".
     */
    private String title = "明细";
    private boolean isShowAddButton = true;
    /**
     * Whether the list is expanded; it starts false to match the list being set GONE in initView.
     */
    private boolean isShowContent = false;
    /**
     * Last item count read from the adapter; only updateTotal assigns it.
     */
    private int total = 0;
    private CollapsingListView.OnAddButtonClick onAddButtonClick;

    public CollapsingRecyclerView(Context context) {
        this(context, null);
    }

    public CollapsingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initAttrs must run before initView, because initView builds the header text and the
        // add-button visibility from the attribute values.
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        // Attributes that are absent keep the field defaults: the title stays "明细" when
        // crv_b_title is unset, and the add button is shown unless crv_a_show_add is false.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CollapsingRecyclerView);
        String attrTitle = typedArray.getString(R.styleable.CollapsingRecyclerView_crv_b_title);
        if (attrTitle != null) {
            title = attrTitle;
        }
        isShowAddButton = typedArray.getBoolean(R.styleable.CollapsingRecyclerView_crv_a_show_add, isShowAddButton);
        typedArray.recycle();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to the FrameLayout, so the returned
        // view is this component itself.
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_collapsing_recycler, this);
        ivIcon = mRootView.findViewById(R.id.iv_list_icon);
        tvShowOrHide = mRootView.findViewById(R.id.tv_show_or_hide);
        rvContent = mRootView.findViewById(R.id.rv_content);
        llMain = mRootView.findViewById(R.id.ll_main);
        tvMore = mRootView.findViewById(R.id.tv_more);
        rvContent.setVisibility(GONE);
        // total is still 0 here, so the header reads "明细(0)" until an adapter reports its size.
        tvShowOrHide.setText(title + "(" + total + ")");
        isShowAddBtn(isShowAddButton);
        setListener();
    }

    private void setListener() {
        tvShowOrHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the negation makes each tap alternate between expanded and collapsed.
                toggleShowStatus(!isShowContent);
            }
        });
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (onAddButtonClick != null) {
                    onAddButtonClick.onAddClick(tvMore);
                }
            }
        });

    }

    public RecyclerView getRvContent() {
        return rvContent;
    }

    public void setRvContent(RecyclerView rv) {
        // Only the reference changes; the new view is not added to the layout, yet later calls
        // such as setAdapter and toggleShowStatus act on it.
        this.rvContent = rv;
    }

    /**
     * 设置显示添加按钮
     */
    private void isShowAddBtn(boolean isShow) {
        tvMore.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 更新标题中的数字
     */
    public void setCount(int count) {
        // Only the label text changes; total keeps its value, so the next updateTotal replaces
        // this number with the adapter's count.
        tvShowOrHide.setText(title + "(" + count + ")");
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        rvContent.addItemDecoration(divider);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        rvContent.setAdapter(adapter);
        if (adapter != null) {
            // Only the plain onChanged callback is overridden, so the count refreshes after
            // notifyDataSetChanged, while range notifications such as notifyItemInserted do not
            // reach updateTotal.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

                @Override
                public void onChanged() {
                    super.onChanged();
                    updateTotal();
                }
            });
            // Initial sync so the header counts the items the adapter already holds.
            updateTotal();
        }
    }

    /**
     * 更新数量
     */
    public void updateTotal() {
        if (rvContent != null) {
            // Reads the count from whichever adapter rvContent holds at the time of the call.
            total = rvContent.getAdapter().getItemCount();
            if (tvShowOrHide != null) {
                tvShowOrHide.setText(title + "(" + total + ")");
            }
        }

    }

    public void toggleShowStatus(boolean isShow) {
        this.isShowContent = isShow;
        // One of two arrow drawables is chosen to show the expanded or collapsed state, kept in
        // step with the list's visibility.
        ivIcon.setImageResource(isShow ? R.drawable.ic_shixin_jiantou_xia : R.drawable.ic_shixin_jiantou_you);
        rvContent.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 添加按钮的点击事件
     */
    public void setOnAddButtonClick(CollapsingListView.OnAddButtonClick onAddButtonClick) {
        this.onAddButtonClick = onAddButtonClick;
    }

    public interface OnAddButtonClick {
        public void onAddClick(View v);
    }
}
