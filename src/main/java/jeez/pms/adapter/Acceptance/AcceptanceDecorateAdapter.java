/*
 * Lists extra acceptance entries in item_acceptance_other rows, showing name, employee,
 * description and status for each. Rows come from DetailBaseAdapter.getView, which calls setUI per
 * position, and the first context seen is kept for delete. Unlike the other acceptance adapters,
 * delete can remove a row, but only one flagged as new.
 */
package jeez.pms.adapter.Acceptance;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.adapter.base.DetailBaseAdapter;
import jeez.pms.bean.FitmentRequestOther;
import jeez.pms.mobilesys.R;

public class AcceptanceDecorateAdapter extends DetailBaseAdapter<FitmentRequestOther> {
    /**
     * Set by the two-argument constructor or by the first setUI call; delete shows its toast with
     * it.
     */
    private Context cxt;

    public AcceptanceDecorateAdapter(Context context, List<FitmentRequestOther> data) {
        super(context, data);
        cxt = context;
    }

    public AcceptanceDecorateAdapter(List<FitmentRequestOther> data) {
        super(data);
    }

    @Override
    protected void setUI(SuperListAdapter.ViewHolder holder, FitmentRequestOther item, int posi, Context cxt) {
        if (this.cxt == null) this.cxt = cxt;
        TextView tv_fitmentchecki_andacceptitem = (TextView) holder.getItemView(R.id.tv_FitmentCheckAndAcceptItem);
        TextView tv_employee = (TextView) holder.getItemView(R.id.tv_Employee);
        TextView tv_description = (TextView) holder.getItemView(R.id.tv_Description);
        TextView tv_fitmentcheckstatus = (TextView) holder.getItemView(R.id.tv_FitmentCheckStatus);
        tv_fitmentchecki_andacceptitem.setText(item.getAcceptItemName());
        tv_employee.setText(item.getEmployeeName());
        tv_description.setText(item.getDescription());
        tv_fitmentcheckstatus.setText(item.getStatusName());
    }

    @Override
    public void delete(int position) {
        if (data==null || data.isEmpty()){
            return;
        }
        // Example: with rows 0 and 1 loaded and row 2 added, delete(2) removes it and refreshes,
        // while delete(0) only toasts. A position outside the list throws from data.get.
        if (!data.get(position).isNew()){
            Toast.makeText(cxt, "只能删除新增内容", Toast.LENGTH_SHORT).show();
            return;
        }
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void change(int position) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_acceptance_other;
    }

}
