/*
 * Renders a list of strings as rows from the center-list item layout, with a divider line above
 * every row except the first. Rows are reused through a tag-held view holder. A null list counts
 * as zero rows.
 */
package jeez.pms.view.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.mobilesys.R;

public class CenterListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public CenterListAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        // Returns null for a null or empty list; any other out-of-range position is passed
        // straight to the list.
        return mList == null ||mList.size() == 0 ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only called for positions below getCount, so the list is non-null here.
        final String str = mList.get(position);
        ViewHolder holder = null;
        View item = null;
        if(convertView == null){
            holder = new ViewHolder();
            item = View.inflate(mContext, R.layout.item_center_list_dialog,null);
            holder.tvValue = (TextView) item.findViewById(R.id.tvValue);
            holder.vLine = item.findViewById(R.id.vLine);
            item.setTag(holder);
        }else{
            item = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvValue.setText(str);
        // Visibility is set on both branches because a recycled row may come from another
        // position.
        if(position == 0){
            holder.vLine.setVisibility(View.GONE);
        }else{
            holder.vLine.setVisibility(View.VISIBLE);
        }
        return item;
    }
    static class ViewHolder{
        TextView tvValue;
        View vLine;
    }
}
