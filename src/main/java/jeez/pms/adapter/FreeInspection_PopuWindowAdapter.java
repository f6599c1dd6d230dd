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
 * Search results of the free inspection pop-up: devices first, then areas, each group headed at
 * its first row (ForstInt 1); the last row tells whether more pages can be loaded.
 */
public class FreeInspection_PopuWindowAdapter extends BaseAdapter {

    private Context mContext;
    private List<InspectionPointFree> mSource;
    private boolean mIsMore;

    public FreeInspection_PopuWindowAdapter(Context context, List<InspectionPointFree> source, boolean isMore) {
        mContext = context;
        mSource = source;
        mIsMore = isMore;
    }

    public void SetIsMore(boolean isMore) {
        mIsMore = isMore;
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
        TextView group = (TextView) convertView.findViewById(R.id.p05b_group);
        group.setVisibility(point.getForstInt() == 1 ? View.VISIBLE : View.GONE);
        group.setText(point.getType() == 0 ? "设备" : "区域");
        ((TextView) convertView.findViewById(R.id.p05b_name))
                .setText(point.getType() == 0 ? point.getEquipName() : point.getAreaName());
        ((TextView) convertView.findViewById(R.id.p05b_detail))
                .setText(point.getPointName() + "  " + (point.getPointAddress() == null ? "" : point.getPointAddress()));
        TextView more = (TextView) convertView.findViewById(R.id.p05b_more);
        more.setVisibility(position == mSource.size() - 1 ? View.VISIBLE : View.GONE);
        more.setText(mIsMore ? "上拉加载更多" : "没有更多了");
        return convertView;
    }
}
