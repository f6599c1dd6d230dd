package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.PlanManage;
import jeez.pms.mobilesys.R;

/**
 * Rows of the work plans: bill number and name, type, organisation and department, and the
 * plan's period.
 */
public class PlanListAdapter extends BaseAdapter {

    private Context context;
    private List<PlanManage> list;

    public PlanListAdapter(Context context, List<PlanManage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PlanManage getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plan_list, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_plan_name);
            holder.tvBillNo = (TextView) convertView.findViewById(R.id.tv_plan_billno);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_plan_type);
            holder.tvOrg = (TextView) convertView.findViewById(R.id.tv_plan_org);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_plan_time);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_plan_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlanManage plan = list.get(position);
        holder.tvName.setText(plan.getName());
        holder.tvBillNo.setText(plan.getBillNO());
        holder.tvType.setText(plan.getPlanTypeName() + " / " + plan.getPlanCategoryName() + " / " + plan.getPlanCycleName());
        holder.tvOrg.setText(plan.getOrgName() + " " + plan.getDepartMentName());
        holder.tvTime.setText(plan.getFrTime() + " 至 " + plan.getToTime());
        holder.tvDescription.setText(plan.getDescription());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvBillNo;
        TextView tvType;
        TextView tvOrg;
        TextView tvTime;
        TextView tvDescription;
    }
}
