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
 * Search results of the free inspection popup. The list holds equipment points first, then area
 * points; a point marked ForstInt 1 opens its group with a header. The last row says whether
 * scrolling loads more.
 */
public class FreeInspection_PopuWindowAdapter extends BaseAdapter {

    private Context mContext;
    private List<InspectionPointFree> list;
    private boolean isMore;

    public FreeInspection_PopuWindowAdapter(Context context, List<InspectionPointFree> list, boolean isMore) {
        this.mContext = context;
        this.list = list;
        this.isMore = isMore;
    }

    public void SetIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public InspectionPointFree getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_free_inspection_popu, parent, false);
        }
        InspectionPointFree point = list.get(position);
        TextView tvGroup = (TextView) convertView.findViewById(R.id.tv_group_title);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_point_name);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_point_address);
        TextView tvMore = (TextView) convertView.findViewById(R.id.tv_load_more);
        if (point.getForstInt() == 1) {
            tvGroup.setVisibility(View.VISIBLE);
            tvGroup.setText(point.getType() == 0 ? "设备" : "区域");
        } else {
            tvGroup.setVisibility(View.GONE);
        }
        String name = point.getType() == 0 ? point.getEquipName() : point.getAreaName();
        tvName.setText(point.getPointName() + (name == null || name.length() == 0 ? "" : "(" + name + ")"));
        tvAddress.setText(point.getPointAddress());
        if (position == list.size() - 1) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(isMore ? "上拉加载更多" : "没有更多数据");
        } else {
            tvMore.setVisibility(View.GONE);
        }
        return convertView;
    }
}
