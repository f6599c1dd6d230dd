/*
 * Binds each fitment request item into one row of the item_acceptance_apply layout, filling ten
 * views per row from the item's getters. DetailBaseAdapter.getView supplies a recycled or fresh
 * holder and calls setUI once per visible row, and setUI keeps the first context it sees so delete
 * can show its toast. Rows here can't be removed: delete only warns and leaves the list unchanged,
 * unlike the base class, which removes the row.
 */
package jeez.pms.adapter.Acceptance;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.adapter.base.DetailBaseAdapter;
import jeez.pms.bean.FitmentRequestItem;
import jeez.pms.mobilesys.R;

/**
 * 装修申请
 */
public class AcceptanceApplyAdapter extends DetailBaseAdapter<FitmentRequestItem> {

    /**
     * Set by the two-argument constructor, or else taken from the context setUI gets from the
     * parent view. delete() shows its toast with it.
     */
    private Context cxt;


    public AcceptanceApplyAdapter(Context context, List<FitmentRequestItem> data) {
        super(context, data);
        cxt = context;
    }

    public AcceptanceApplyAdapter(List<FitmentRequestItem> data) {
        super(data);
    }

    @Override
    protected void setUI(SuperListAdapter.ViewHolder holder, FitmentRequestItem item, int posi, Context cxt) {
        // With the one-argument constructor cxt stays null until a row has been bound, so delete
        // depends on getView having run at least once.
        if (this.cxt == null) this.cxt = cxt;

        TextView tv_fitmentitem = (TextView) holder.getItemView(R.id.tv_FitmentItem);
        TextView tv_item = (TextView) holder.getItemView(R.id.tv_Item);
        TextView tv_content = (TextView) holder.getItemView(R.id.tv_Content);
        LinearLayout ly_number = (LinearLayout) holder.getItemView(R.id.ly_Number);
        TextView tv_number = (TextView) holder.getItemView(R.id.tv_Number);
        TextView tv_patrolcontent = (TextView) holder.getItemView(R.id.tv_PatrolContent);
        TextView tv_description = (TextView) holder.getItemView(R.id.tv_Description);
        TextView tv_fitmentcheckstatus = (TextView) holder.getItemView(R.id.tv_FitmentCheckStatus);
        TextView tv_employee = (TextView) holder.getItemView(R.id.tv_Employee);
        TextView tv_checkdescription = (TextView) holder.getItemView(R.id.tv_CheckDescription);

        tv_fitmentitem.setText(item.getFitmentItemName());
        tv_item.setText(item.getItem());
        tv_content.setText(item.getContent());
        //条目 编号，巡检内容
        ly_number.setVisibility(View.VISIBLE);
        tv_number.setText(item.getNumber());
        tv_patrolcontent.setText(item.getPatrolContent());

        tv_description.setText(item.getDescription());
        tv_fitmentcheckstatus.setText(item.getFitmentCheckStatusName());
        tv_employee.setText(item.getEmployeeName());
        tv_checkdescription.setText(item.getCheckDescription());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_acceptance_apply;
    }

    @Override
    public void delete(int position) {
        // Overrides the base removal: the list and the view stay as they are.
        Toast.makeText(cxt, "该项内容不能删除", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void change(int position) {

    }
}
