package jeez.pms.mobilesys.baoxiaodan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A bill's detail rows in two lines each, as the expense bills list them. The row's tag holds its item.
 */
public abstract class ItemRowAdapter<T> extends BaseAdapter {

    private final List<T> list;
    private final Context context;

    protected ItemRowAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    protected abstract String firstLine(T item);

    protected abstract String secondLine(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        T item = list.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(firstLine(item));
        ((TextView) view.findViewById(android.R.id.text2)).setText(secondLine(item));
        view.setTag(item);
        return view;
    }
}
