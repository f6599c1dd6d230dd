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
 * Free inspections saved offline: the point and its device or area, with the time it was done.
 * Each row's tag is its InspectionPointFree, which the list's context menu reads.
 */
public class FreeInspectionAdapter extends BaseAdapter {

    private Context mContext;
    public List<InspectionPointFree> mSource;

    public FreeInspectionAdapter(Context context, List<InspectionPointFree> source) {
        mContext = context;
        mSource = source;
    }

    @Override
    public int getCount() {
        return mSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.p05b_free_point_item, null);
        }
        InspectionPointFree point = mSource.get(position);
        String target = point.getType() == 0 ? point.getEquipName() : point.getAreaName();
        ((TextView) convertView.findViewById(R.id.p05b_name)).setText(point.getPointName());
        ((TextView) convertView.findViewById(R.id.p05b_detail))
                .setText((target == null ? "" : target + "  ") + (point.getDate() == null ? "" : point.getDate()));
        convertView.setTag(point);
        return convertView;
    }
}
