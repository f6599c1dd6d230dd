/*
 * Base adapter that handles row recycling for subclasses. getView gets a ViewHolder for the row,
 * either new or taken from the recycled view's tag, and passes it with the item to setUI.
 * Subclasses supply only the layout and the binding code. They look up child views through
 * getItemView, which caches them per holder.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SuperListAdapter<T> extends BaseAdapter {

    protected Context context;
    private LayoutInflater inflate;

    private List<T> data;
    private int layoutId = 0;

    public SuperListAdapter(List<T> data) {
        this.data = data;
    }

    public void setData(List<T> data) {
        this.data = data;
        // Replacing the list triggers a redraw, and a null list shows zero rows.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract int getLayoutId();

    protected abstract void setUI(ViewHolder holder, T t, int position, Context context);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getLayoutId is used only when a new row is inflated, so it should return the same layout
        // for every position.
        ViewHolder holder = ViewHolder.newsInstance(
                convertView, parent.getContext(),
                getLayoutId());
        setUI(holder, data.get(position), position, parent.getContext());
        return holder.getConverView();
    }

    public static class ViewHolder {

        private SparseArray<View> mViews;
        private View mConvertView;

        private ViewHolder(Context context, int layoutId) {
            this.mConvertView = View.inflate(context, layoutId, null);
            // The holder is kept as the view's tag, which is how newsInstance finds it on reuse;
            // newsInstance therefore expects every recycled view to have been created here.
            this.mConvertView.setTag(this);
            this.mViews = new SparseArray<>();
        }

        public static ViewHolder newsInstance(View convertView,
                                              Context context, int layoutId) {
            if (convertView == null) {
                return new ViewHolder(context, layoutId);
            } else {
                return (ViewHolder) convertView.getTag();
            }
        }

        /**
         * 获取convertView对象
         *
         * @return
         */
        public View getConverView() {
            return mConvertView;
        }

        /**
         * 根据id，返回View对象
         *
         * @param id
         * @param <T>
         * @return
         */
        public <T extends View> T getItemView(int id) {
            // The first lookup of an id calls findViewById and stores the result in the
            // SparseArray; later calls with that id return the stored view.
            View itemView = this.mViews.get(id);
            if (itemView == null) {
                itemView = mConvertView.findViewById(id);
                this.mViews.append(id, itemView);
            }
            // Unchecked cast: the caller's target type must match the view's real class, or a
            // ClassCastException is thrown at the assignment.
            return (T) itemView;
        }
    }
}
