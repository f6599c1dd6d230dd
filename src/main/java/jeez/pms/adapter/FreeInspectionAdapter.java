package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.InspectionPointFree;
import jeez.pms.mobilesys.R;

/**
 * Rows of the free inspections saved on the phone. Each row view is tagged with its
 * InspectionPointFree, which the list's context menu reads back.
 */
public class FreeInspectionAdapter extends BaseAdapter {

    private Context mContext;
    public List<InspectionPointFree> mSource;

    public FreeInspectionAdapter(Context context, List<InspectionPointFree> list) {
        this.mContext = context;
        this.mSource = list;
    }

    @Override
    public int getCount() {
        return mSource == null ? 0 : mSource.size();
    }

    @Override
    public InspectionPointFree getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_free_inspection, parent, false);
        }
        InspectionPointFree point = mSource.get(position);
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_free_type);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_free_date);
        TextView tvPoint = (TextView) convertView.findViewById(R.id.tv_free_point);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_free_name);
        TextView tvRemark = (TextView) convertView.findViewById(R.id.tv_free_remark);
        // Type 0 is an equipment point, any other an area point.
        tvType.setText(point.getType() == 0 ? "设备" : "区域");
        tvDate.setText(point.getDate());
        tvPoint.setText(point.getPointName());
        tvName.setText(point.getType() == 0 ? point.getEquipName() : point.getAreaName());
        tvRemark.setText(point.getRemark());
        convertView.setTag(point);
        return convertView;
    }
}
