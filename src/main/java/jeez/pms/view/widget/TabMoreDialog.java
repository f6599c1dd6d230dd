/*
 * Shows a small menu window pinned near the top-end corner of the screen, with one text row per
 * entry and an optional 16dp icon. The Builder collects entries and drops null ones and those
 * whose isShow() is false. build() then creates the dialog and inflates the list layout. The
 * adapter and the row-click handler both read the builder's own entry list, so click positions
 * match the rows shown. A click reports the dialog, the row view, the position and the entry's
 * label, but does not close the dialog; the listener must dismiss it if needed.
 */
package jeez.pms.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;
import jeez.pms.view.widget.bean.TabMoreItem;

public class TabMoreDialog extends Dialog {
    public TabMoreDialog(Context context) {
        super(context, R.style.recordFrameWindowStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if(window != null){
            // With TOP|END gravity, params.x and params.y become insets from the top and end
            // edges, so the window sits 10dp in from the end and 45dp down from the top.
            window.setGravity(Gravity.TOP|Gravity.END);
            WindowManager.LayoutParams params =  window.getAttributes();  //获取对话框当前的参数值
            params.x = CommonUtils.dip2px(getContext(), 10);
            params.y = CommonUtils.dip2px(getContext(), 45);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The edited attributes object is the window's own, and this call pushes the new
            // offsets and wrap-content size to the window.
            this.onWindowAttributesChanged(params);
        }

        this.setCanceledOnTouchOutside(true);
    }


    public static class Builder{
        private Context mContext;
        private TabMoreDialog mDialog;
        private List<TabMoreItem> mTabMoreItems;
        private OnTabMoreItemClickListener mListener;

        public Builder(Context context){
            this.mContext = context;
        }

        /**
         * The list is created on the first call even if the item is then rejected. Hidden or null
         * items are never stored, so list indexes equal visible row positions.
         */
        public  Builder addItem(TabMoreItem tabMoreItem){
            if(this.mTabMoreItems == null){
                this.mTabMoreItems = new ArrayList<>();
            }
            if(tabMoreItem != null && tabMoreItem.isShow()){
                this.mTabMoreItems.add(tabMoreItem);
            }

            return this;
        }

        /**
         * Lets the caller build or reject an item inline; a null result is dropped by the other
         * overload.
         */
        public  Builder addItem(OnAddItemWithJudge onAddItemWithJudge){
            if(onAddItemWithJudge != null){
                addItem(onAddItemWithJudge.onAddItem());
            }

            return this;
        }

        public Builder setListener(OnTabMoreItemClickListener listener){
            this.mListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog and overwrites mDialog. The click handler reads mDialog
         * when a row is clicked, so it always passes the most recently built dialog.
         */
        public TabMoreDialog build(){
            mDialog = new TabMoreDialog(mContext);
            View view = buildView();
            mDialog.setContentView(view);

            return mDialog;
        }

        private View buildView() {
            View root = View.inflate(mContext, getContentViewLayoutId(), null);
            ListView mListView = root.findViewById(R.id.lv_content);
            ListAdapter listAdapter = new ListAdapter();
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
                    if(mListener != null){
                        // Indexes the same list the adapter counts, so the position always maps to
                        // the clicked entry's label.
                        mListener.onClick(mDialog, itemView, position, mTabMoreItems.get(position).getLabel());
                    }
                }
            });

            return root;
        }

        private int getContentViewLayoutId() {
            return R.layout.tab_more_list;
        }

        private class ListAdapter extends BaseAdapter {


            @Override
            public int getCount() {
                // Zero rows when addItem was never called and the list is still null.
                return (mTabMoreItems == null ? 0 : mTabMoreItems.size());
            }

            @Override
            public TabMoreItem getItem(int i) {
                return mTabMoreItems.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                TabMoreItem tabMoreItem = getItem(i);

                ViewHolder holder;
                if(view == null){
                    holder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.tab_more_item, null);
                    holder.tvItem = view.findViewById(R.id.tv_item);
                    // Records the layout's own gravity once, at inflation, so a recycled row can
                    // restore it after showing an icon-less item.
                    holder.defaultGravity = holder.tvItem.getGravity();
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.tvItem.setText(tabMoreItem.getLabel());
                // Both branches reset gravity and drawables because a recycled row may still carry
                // the previous item's icon or centering.
                if(tabMoreItem.getIcon() == null){
                    holder.tvItem.setGravity(Gravity.CENTER);
                    holder.tvItem.setCompoundDrawables(null, null, null, null);
                } else {
                    holder.tvItem.setGravity(holder.defaultGravity);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so a 16dp
                    // square is set before attaching it.
                    tabMoreItem.getIcon().setBounds(0, 0, CommonHelper.dp2px(mContext, 16), CommonHelper.dp2px(mContext, 16));
                    holder.tvItem.setCompoundDrawables(tabMoreItem.getIcon(), null, null, null);
                }

                return view;
            }

            private class ViewHolder{
                TextView tvItem;
                int defaultGravity;
            }
        }

        public interface OnTabMoreItemClickListener{
            void onClick(TabMoreDialog dialog, View view, int position, String label);
        }

        public interface OnAddItemWithJudge{
            TabMoreItem onAddItem();
        }
    }
}
