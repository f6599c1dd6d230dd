package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.Fitting;
import jeez.pms.mobilesys.R;

/**
 * Rows of a device's fittings: number and name, model, type, level and location.
 */
public class DeviceFittingAdapter extends BaseAdapter {

    private Context context;
    private List<Fitting> list;

    public DeviceFittingAdapter(Context context, List<Fitting> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Fitting getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_fitting, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_fitting_name);
            holder.tvModel = (TextView) convertView.findViewById(R.id.tv_fitting_model);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_fitting_type);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_fitting_location);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Fitting fitting = list.get(position);
        holder.tvName.setText(fitting.getNumber() + " " + fitting.getName());
        holder.tvModel.setText("型号：" + fitting.getModel());
        holder.tvType.setText("类型：" + fitting.getDeviceType() + "  等级：" + fitting.getDeviceLevel());
        holder.tvLocation.setText("位置：" + fitting.getLocation());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvModel;
        TextView tvType;
        TextView tvLocation;
    }
}
