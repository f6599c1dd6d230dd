/*
 * Base list adapter for detail rows: it holds a list of T, and subclasses supply only the row
 * layout id and a setUI method that fills one row. getView gets a holder, recycled through the
 * convertView's tag or freshly inflated, and passes it with the item at that position to setUI.
 * Each method here that changes the list calls notifyDataSetChanged so the view redraws.
 */
package jeez.pms.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;

public abstract class DetailBaseAdapter<T> extends BaseAdapter implements LongClickItemDelete {

    protected Context context;
    protected List<T> data;
    private LayoutInflater inflate;
    private int layoutId = 0;

    protected DetailBaseAdapter(Context context) {
        this.context = context;
    }

    protected DetailBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected DetailBaseAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows nothing before setData.
        return data == null ? 0 : data.size();
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces one item in place; with no list yet it does nothing, and a position outside the
     * list throws from List.set.
     */
    public void setData(int posi, T data) {
        if (this.data != null) {
            this.data.set(posi, data);
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return data;
    }

    public void clearData() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SuperListAdapter.ViewHolder holder = SuperListAdapter.ViewHolder.newsInstance(convertView, parent.getContext(), getLayoutId());
        setUI(holder, data.get(position), position, parent.getContext());
        return holder.getConverView();
    }

    protected abstract void setUI(SuperListAdapter.ViewHolder holder, T t, int posi, Context cxt);

    protected abstract int getLayoutId();

    /**
     * Default behaviour removes the row; the acceptance subclasses override it to warn, or to
     * allow only new rows.
     */
    @Override
    public void delete(int position) {
        if (data != null && !data.isEmpty()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        private View mConvertView;

        private SparseArray<View> mViews;

        private ViewHolder(Context context, int layout) {
            mConvertView = View.inflate(context, layout, null);
            // Tagging the root with its holder lets newsInstance recover it from a recycled
            // convertView instead of inflating again.
            mConvertView.setTag(this);
            mViews = new SparseArray<View>();
        }

        public static ViewHolder newsInstance(View convertView, Context context, int layout) {
            if (null == convertView) {
                return new ViewHolder(context, layout);
            } else {
                return (ViewHolder) convertView.getTag();
            }
        }

        public View getConverView() {
            return mConvertView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getItemView(int id) {
            View view = mViews.get(id);
            if (null == view) {
                view = mConvertView.findViewById(id);
                mViews.append(id, view);
            }
            return (T) view;
        }
    }

}
