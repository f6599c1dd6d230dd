/*
 * Shows the values of a SparseArray of strings as single-text rows, one row per entry. Positions
 * are SparseArray indexes, so rows appear in ascending key order and the keys themselves are never
 * shown. getItem returns the string value.
 */
package jeez.pms.adapter.search;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public class SearchAdapter extends BaseAdapter{

    private SparseArray<String> data;
    private Context context;

    public SearchAdapter(Context context,SparseArray<String> data){
        this.context = context;
        this.data = data;
    }
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes into the array by position, not by key, matching getView.
        return data.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            // Inflating with a null parent means the row layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_item,null);
            holder.tvItem = (TextView) convertView.findViewById(R.id.tv_search_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvItem.setText(data.valueAt(position));

        return convertView;
    }

    class ViewHolder{
        TextView tvItem;
    }
}
