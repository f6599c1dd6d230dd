/*
 * Lists WorkFlowDef entries by workflow name, reusing the item_bluetooth_device row layout and its
 * tv_door_name field for the name.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.WorkFlowDef;
import jeez.pms.mobilesys.R;

public class WorkFlowDefAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorkFlowDef> mList;

    public WorkFlowDefAdapter(Context mContext, List<WorkFlowDef> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public WorkFlowDef getItem(int position) {
        // Returns null for a null or empty list instead of throwing.
        return mList == null || mList.size() == 0 ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reads the list directly, relying on getCount to keep positions in range.
        WorkFlowDef item = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_bluetooth_device, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_door_name);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(item.getWfWorkflowName());

        // view_line is hidden on the first row and shown on all other rows. It is set both ways
        // because a recycled view may carry either state.
        if (position == 0) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the name field and line view so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_name;
        View view_line;
    }
}
