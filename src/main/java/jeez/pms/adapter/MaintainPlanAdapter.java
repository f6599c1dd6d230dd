/*
 * Shows maintenance plan bills read-only, one row per MaintainPlanBill with seven text fields.
 * Rows are recycled: a new view is inflated only when convertView is null, and its field lookups
 * are cached in a ViewHolder kept as the view's tag.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.MaintainPlanBill;
import jeez.pms.mobilesys.R;

public class MaintainPlanAdapter extends BaseAdapter {
    private Context context;
    private List<MaintainPlanBill> list;

    public MaintainPlanAdapter(Context context, List<MaintainPlanBill> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MaintainPlanBill getItem(int position) {
        // A null list gives null. There is no bounds check, so a bad position throws from
        // list.get.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        // Only a fresh inflate does the findViewById lookups and attaches the holder as the tag. A
        // recycled view reuses that holder, which avoids repeating the lookups for each row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_maintain_plan, null);
            v = new ViewHolder();
            //初始化控件
            v.tv_bill_num = (TextView) convertView.findViewById(R.id.tv_bill_num);
            v.tv_plan_name = (TextView) convertView.findViewById(R.id.tv_plan_name);
            v.tv_maintain_type = (TextView) convertView.findViewById(R.id.tv_maintain_type);
            v.tv_maintain_level = (TextView) convertView.findViewById(R.id.tv_maintain_level);
            v.tv_maintain_period = (TextView) convertView.findViewById(R.id.tv_maintain_period);
            v.tv_employee = (TextView) convertView.findViewById(R.id.tv_employee);
            v.tv_maintain_content = (TextView) convertView.findViewById(R.id.tv_maintain_content);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        //填充数据
        v.tv_bill_num.setText(list.get(position).getBillNo());//单据编号
        v.tv_plan_name.setText(list.get(position).getPlanName());//计划名称
        v.tv_maintain_type.setText(list.get(position).getMaintainType());//保养类型
        v.tv_maintain_level.setText(list.get(position).getMaintainLevel());//保养等级
        v.tv_maintain_period.setText(list.get(position).getMaintainPeriod());//保养周期
        v.tv_employee.setText(list.get(position).getEmployee());//责任人
        v.tv_maintain_content.setText(list.get(position).getContent());//备注
        return convertView;
    }

    static class ViewHolder {
        TextView tv_bill_num;//单据编号
        TextView tv_plan_name;//计划名称
        TextView tv_maintain_type;//保养类型
        TextView tv_maintain_level;//保养等级
        TextView tv_maintain_period;//保养周期
        TextView tv_employee;//责任人
        TextView tv_maintain_content;//备注
    }
}
