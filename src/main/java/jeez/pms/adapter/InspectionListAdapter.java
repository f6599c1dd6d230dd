package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.InspectionListItemViewHodler;
import jeez.pms.mobilesys.R;

/**
 * Rows of the inspections saved on the phone and not yet sent. Each row view is tagged with its
 * InspectionListItemViewHodler, whose ID is the saved record's ID: the list's context menu
 * deletes by it.
 */
public class InspectionListAdapter extends BaseAdapter {

    private Context mContext;
    public List<InspectionContentModel> mSource;

    public InspectionListAdapter(Context context, List<InspectionContentModel> list) {
        this.mContext = context;
        this.mSource = list;
    }

    @Override
    public int getCount() {
        return mSource == null ? 0 : mSource.size();
    }

    @Override
    public InspectionContentModel getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InspectionListItemViewHodler holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inspection_list, parent, false);
            holder = new InspectionListItemViewHodler();
            holder.type = (TextView) convertView.findViewById(R.id.tv_ins_type);
            holder.date = (TextView) convertView.findViewById(R.id.tv_ins_date);
            holder.point = (TextView) convertView.findViewById(R.id.tv_ins_point);
            holder.linetital = (TextView) convertView.findViewById(R.id.tv_ins_linetitle);
            holder.line = (TextView) convertView.findViewById(R.id.tv_ins_line);
            holder.name = (TextView) convertView.findViewById(R.id.tv_ins_name);
            holder.scanCode = (TextView) convertView.findViewById(R.id.tv_ins_scancode);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_ins_remark);
            convertView.setTag(holder);
        } else {
            holder = (InspectionListItemViewHodler) convertView.getTag();
        }
        InspectionContentModel model = mSource.get(position);
        holder.setID(model.getID());
        // Type 0 is an equipment point, any other an area point.
        holder.type.setText(model.getType() == 0 ? "设备" : "区域");
        holder.date.setText(model.getDate());
        holder.point.setText(model.getPN());
        boolean hasLine = model.getLine() != null && model.getLine().length() > 0;
        holder.linetital.setVisibility(hasLine ? View.VISIBLE : View.GONE);
        holder.line.setVisibility(hasLine ? View.VISIBLE : View.GONE);
        holder.line.setText(model.getLine());
        holder.name.setText(model.getGoalName());
        holder.scanCode.setText(model.getScanCode());
        holder.remark.setText(model.getRemark());
        return convertView;
    }
}
