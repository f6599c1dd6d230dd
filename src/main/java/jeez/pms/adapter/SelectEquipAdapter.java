package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.EquipBean;
import jeez.pms.mobilesys.R;

/**
 * Rows of the devices a scanned code matches: number and name.
 */
public class SelectEquipAdapter extends BaseAdapter {

    private Context context;
    private List<EquipBean> list;

    public SelectEquipAdapter(Context context, List<EquipBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public EquipBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_equip, parent, false);
        }
        EquipBean equip = list.get(position);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_equip_number);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_equip_name);
        tvNumber.setText(equip.getNumber());
        tvName.setText(equip.getName());
        return convertView;
    }
}
