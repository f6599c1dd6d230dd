package jeez.pms.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.RepairDetailEquipBean;
import jeez.pms.mobilesys.R;

/**
 * Rows of a repair bill's device details: the device's number and name, its type and the repair
 * description.
 */
public class DeviceDetailAdapter extends BaseAdapter {

    private List<RepairDetailEquipBean> list;

    public DeviceDetailAdapter(List<RepairDetailEquipBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RepairDetailEquipBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_detail, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_device_number);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_device_type);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_device_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepairDetailEquipBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvNumber.setText(bean.getNumber());
        holder.tvType.setText(bean.getEquipType());
        holder.tvDescription.setText(bean.getDescription());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvNumber;
        TextView tvType;
        TextView tvDescription;
    }
}
