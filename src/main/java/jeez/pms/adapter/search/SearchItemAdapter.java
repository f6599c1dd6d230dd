/*
 * Shows an ArrayList of strings as single-text rows, one per element in list order, and reuses
 * recycled rows through a ViewHolder tag. A null list gives an empty view. The list is held by
 * reference, so later edits appear only after the adapter is told the data changed.
 */
package jeez.pms.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jeez.pms.mobilesys.R;

public class SearchItemAdapter extends BaseAdapter{

    private ArrayList<String> data;
    private Context context;

    public SearchItemAdapter(Context context,ArrayList<String> data){
        this.context = context;
        this.data = data;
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
        // The row position serves as the id, so ids shift when elements are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_item,null);
            holder.tvItem = (TextView) convertView.findViewById(R.id.tv_search_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvItem.setText(data.get(position));

        return convertView;
    }

    class ViewHolder{
        TextView tvItem;
    }
}
