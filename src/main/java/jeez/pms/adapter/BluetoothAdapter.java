/*
 * Lists Bluetoothdevice entries by door name. A ViewHolder stored in each row's tag saves repeated
 * view lookups when a row is recycled. The divider is hidden on the first row only. A null list
 * counts as empty.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.Bluetoothdevice;
import jeez.pms.mobilesys.R;

public class BluetoothAdapter extends BaseAdapter {
    private Context mContext;
    private List<Bluetoothdevice> mList;

    public BluetoothAdapter(Context context, List<Bluetoothdevice> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Bluetoothdevice getItem(int position) {
        // Returns null for a null or empty list; otherwise list.get throws for an out-of-range
        // position.
        return (mList != null && mList.size() != 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reads mList without a null check; a null list gives a count of 0, so this is not reached
        // then.
        Bluetoothdevice model = mList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_bluetooth_device, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_door_name);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(model.getDoorName());
        // Both branches set visibility, because a recycled row may have been position 0 before.
        if (position == 0) {//第一行的灰色横线不可视
            viewHolder.view_line.setVisibility(View.GONE);
        } else {
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Created once per inflated row and kept in the row's tag, so later calls only cast it back.
     */
    static class ViewHolder {
        TextView tv_name;
        View view_line;
    }
}
