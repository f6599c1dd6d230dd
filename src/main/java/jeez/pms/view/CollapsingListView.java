/*
 * Collapsible list section whose header shows a title with the adapter's item count and toggles
 * the list open or closed. An optional add button sits in the header, and a loading spinner
 * temporarily takes its place. The list starts hidden, and each onChanged notification from the
 * adapter re-reads the count into the header. While deleteOnly is set, a long press on a row asks
 * for confirmation and deletes the row if the adapter implements LongClickItemDelete, and a tap
 * goes to the item listener. Read-only mode removes these row listeners, and setListener puts them
 * back.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import jeez.pms.adapter.base.LongClickItemDelete;
import jeez.pms.mobilesys.R;

public class CollapsingListView extends FrameLayout {
    private Context mContext;
    private OnClickItemListener mOnClickItemListener;

    private MyListView mlvContent;
    private LinearLayout llMain;
    private ImageView ivIcon;
    private TextView tvShowOrHide;
    private TextView tvMore;
    private ProgressBar pbLoading;
    private boolean isUseRecyclerView;
    private OnAddButtonClick onAddButtonClick;
    private ListAdapter adapter;

    /**
     * Tracks whether the list is expanded; it starts false to match mlvContent being set GONE in
     * initView.
     */
    private boolean isShow = false;
    private boolean isShowAdd = false;
    private boolean deleteOnly = true;
    private boolean loading = false;
    /**
     * The visibility the add button had before loading started, restored when loading ends.
     */
    private int moreVisibility = VISIBLE;
    private boolean enable = true;
    /**
     * Item count shown in the header; it stays 0 until an adapter is set.
     */
    private int total;
    private String title = "明细";

    public CollapsingListView(Context context) {
        this(context, null);
    }

    public CollapsingListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CollapsingListView);
        // This replaces the default title only when the attribute is set; getString returns null otherwise.
        String attrTitle = typedArray.getString(R.styleable.CollapsingListView_clv_b_title);
        if (null != attrTitle) {
            title = attrTitle;
        }
        // Falls back to the field's current value, false, when the attribute is not set.
        isShowAdd = typedArray.getBoolean(R.styleable.CollapsingListView_clv_a_show_add, isShowAdd);
        typedArray.recycle();
    }


    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_collapsing, this);
        ivIcon = root.findViewById(R.id.iv_list_icon);
        tvShowOrHide = root.findViewById(R.id.tv_show_or_hide);
        tvShowOrHide.setText(title + "(" + total + ")");
        tvMore = root.findViewById(R.id.tv_more);
        // Needs tvMore, so it must come after tvMore is looked up.
        isShowAdd(isShowAdd);
        mlvContent = root.findViewById(R.id.mlv_content);
        pbLoading = root.findViewById(R.id.pb_loading);
        mlvContent.setVisibility(GONE);
        // The click flips the field, not the parameter. A direct toggleContent call does not
        // update isShow, so the next header click toggles from the stored value.
        tvShowOrHide.setOnClickListener(v -> {
            isShow = !isShow;
            toggleContent(isShow);
        });
        tvMore.setOnClickListener(v->{
            if (null != onAddButtonClick){
                onAddButtonClick.onAddClick(tvMore);
            }
        });
        setListener();

    }

    private void setListener() {
        // When deleteOnly is false, any existing row listeners are left in place rather than
        // removed.
        if (!deleteOnly){
            return;
        }
        mlvContent.setOnCreateContextMenuListener(null);
        mlvContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // enable is read at press time, so setEnable takes effect without reinstalling
                // listeners.
                if (enable){
                    deleteDialog(position);
                }
                // Returning true consumes the long press even while disabled.
                return true;
            }
        });
        mlvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != mOnClickItemListener){
                    mOnClickItemListener.onClick(view,position);
                }
            }
        });
    }

    public MyListView getMlvContent() {
        return mlvContent;
    }

    public void setTitle(String title) {
        this.title = title;
        if (null != tvShowOrHide){
            tvShowOrHide.setText(title + "（" + total + "）");
        }
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (null != mlvContent){
            mlvContent.setAdapter(adapter);
            // The observer keeps the header count in step whenever the adapter signals onChanged;
            // the direct updateTotal call below sets the initial count.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateTotal();
                }
            });
            updateTotal();
        }
    }

    public ListAdapter getAdapter(){
        return adapter;
    }
    public void setDeleteOnly(boolean deleteOnly) {
        this.deleteOnly = deleteOnly;
        setListener();
    }

    /**
     * Ending loading restores the add button visibility it had before loading started.
     */
    public void setLoading(boolean show) {
        // Only the first call of a loading run records the visibility, so repeated
        // setLoading(true) calls don't save the hidden GONE state. Example: with the button
        // VISIBLE, the calls true, true, false leave it VISIBLE again.
        if (show && !loading) {
            moreVisibility = tvMore.getVisibility();
        }
        loading = show;
        pbLoading.setVisibility(loading ? VISIBLE : GONE);
        tvMore.setVisibility(loading ? GONE : moreVisibility);
    }

    public void toggleContent(boolean isShow) {
        if (isShow) {
            ivIcon.setImageResource(R.drawable.ic_shixin_jiantou_xia);
            mlvContent.setVisibility(VISIBLE);
        }else {
            ivIcon.setImageResource(R.drawable.ic_shixin_jiantou_you);
            mlvContent.setVisibility(GONE);
        }
    }

    public void updateTotal() {
        if (null != mlvContent){
            // Re-reads the adapter from the list view, replacing the stored field.
            adapter = mlvContent.getAdapter();
            total = adapter.getCount();
            if (null != tvShowOrHide){
                tvShowOrHide.setText(title + "(" + total + ")");
            }
        }
    }

    public void isShowAdd(boolean isShow) {
        if (isShow) {
            tvMore.setVisibility(VISIBLE);
        }else {
            tvMore.setVisibility(GONE);
        }
    }

    public void isReadOnly(boolean isReadOnly) {
        // Removes all row listeners, including the item-click one, so taps no longer reach
        // mOnClickItemListener.
        if (isReadOnly){
            tvMore.setVisibility(GONE);
            mlvContent.setOnCreateContextMenuListener(null);
            mlvContent.setOnItemLongClickListener(null);
            mlvContent.setOnItemClickListener(null);
        }else {
            // Restores the add button, and restores the row listeners only if deleteOnly is set.
            tvMore.setVisibility(VISIBLE);
            setListener();
        }
    }
    public void setEnable(boolean isEnable){
        this.enable = isEnable;
        // Besides gating long-press deletion, this also shows or hides the add button.
        tvMore.setVisibility(isEnable ? VISIBLE : GONE);
    }

    private void deleteDialog(int position) {
        // position is captured from the long press that opened the dialog.
        CommonDialog dialog = new CommonDialog(getContext(), "您确定要删除吗？", "取消", "确定") {
            @Override
            public void onBtnRightClick() {
                // Deletion is delegated to the adapter. An adapter that does not implement
                // LongClickItemDelete leaves the row in place, but the dialog still closes.
                if (null != adapter && adapter instanceof LongClickItemDelete){
                    ((LongClickItemDelete)adapter).delete(position);
                }
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        };
        dialog.show();
    }

    public void setOnAddButtonClick(OnAddButtonClick onAddButtonClick) {
        this.onAddButtonClick = onAddButtonClick;
    }

    public void setDivider(int color, int height){
        
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    public interface OnAddButtonClick{
        void onAddClick(View view);
    }
    public interface OnClickItemListener{
        void onClick(View view, int position);
    }
}
