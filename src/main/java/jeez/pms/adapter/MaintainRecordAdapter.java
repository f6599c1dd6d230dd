/*
 * Shows maintenance record bills read-only, one row per MaintainRecordBill with bill number, begin
 * date, end date and description. A row is inflated only when convertView is null, and its views
 * are cached in a ViewHolder tag for reuse.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.MaintainRecordBill;
import jeez.pms.mobilesys.R;

public class MaintainRecordAdapter extends BaseAdapter {
    private Context context;
    private List<MaintainRecordBill> list;

    public MaintainRecordAdapter(Context context, List<MaintainRecordBill> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MaintainRecordBill getItem(int position) {
        // A null list gives null. Any other position goes straight to list.get and throws if it is
        // out of range.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        // The tag set here is what the else branch reads back. Both branches must therefore agree
        // on storing a ViewHolder as the plain tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_maintain_record, null);
            v = new ViewHolder();
            //初始化控件
            v.tv_bill_num = (TextView) convertView.findViewById(R.id.tv_bill_num);
            v.tv_begin_date = (TextView) convertView.findViewById(R.id.tv_begin_date);
            v.tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
            v.tv_maintain_content = (TextView) convertView.findViewById(R.id.tv_maintain_content);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        //填充数据
        v.tv_bill_num.setText(list.get(position).getBillNo());//单据编号
        v.tv_begin_date.setText(list.get(position).getBeginDate());//开始时间
        v.tv_end_date.setText(list.get(position).getEndDate());//结束时间
        v.tv_maintain_content.setText(list.get(position).getContent());//描述
        return convertView;
    }

    static class ViewHolder {
        TextView tv_bill_num;//单据编号
        TextView tv_begin_date;//开始时间
        TextView tv_end_date;//结束时间
        TextView tv_maintain_content;//描述
    }
}
