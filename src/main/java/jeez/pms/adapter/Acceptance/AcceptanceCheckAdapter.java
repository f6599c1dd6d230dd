/*
 * Binds each fitment check record into one row of the item_acceptance_apply layout, filling eight
 * text views from the record's getters. DetailBaseAdapter.getView recycles the holder and calls
 * setUI for each visible row, and the first context it passes is kept for delete's toast. Deleting
 * is refused for every row, so the list never shrinks through this adapter.
 */
package jeez.pms.adapter.Acceptance;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.adapter.base.DetailBaseAdapter;
import jeez.pms.bean.FitmentRequestCheck;
import jeez.pms.mobilesys.R;

/**
 * 装修验收
 */
public class AcceptanceCheckAdapter extends DetailBaseAdapter<FitmentRequestCheck> {
    /**
     * Set by the two-argument constructor, or from setUI() when absent; used just for the toast
     * in delete().
     */
    private Context cxt;


    public AcceptanceCheckAdapter(Context context, List<FitmentRequestCheck> data) {
        super(context, data);
        cxt = context;
    }

    public AcceptanceCheckAdapter(List<FitmentRequestCheck> data) {
        super(data);
    }

    @Override
    protected void setUI(SuperListAdapter.ViewHolder holder, FitmentRequestCheck item, int posi, Context cxt) {
        // Only filled when no constructor context was given; until the first bind, delete has no
        // context to show its toast with.
        if (this.cxt == null) this.cxt = cxt;
        TextView tv_fitmentitem = (TextView) holder.getItemView(R.id.tv_FitmentItem);
        TextView tv_item = (TextView) holder.getItemView(R.id.tv_Item);
        TextView tv_content = (TextView) holder.getItemView(R.id.tv_Content);
        // The number row of the shared layout (ly_Number, tv_Number) is never set here, so its
        // visibility and text stay as the layout was inflated.
        TextView tv_patrolcontent = (TextView) holder.getItemView(R.id.tv_PatrolContent);
        TextView tv_description = (TextView) holder.getItemView(R.id.tv_Description);
        TextView tv_fitmentcheckstatus = (TextView) holder.getItemView(R.id.tv_FitmentCheckStatus);
        TextView tv_employee = (TextView) holder.getItemView(R.id.tv_Employee);
        TextView tv_checkdescription = (TextView) holder.getItemView(R.id.tv_CheckDescription);

        tv_fitmentitem.setText(item.getFitmentItemName());
        tv_item.setText(item.getItem());
        tv_content.setText(item.getContent());
        tv_patrolcontent.setText(item.getPatrolContent());
        tv_description.setText(item.getDescription());
        tv_fitmentcheckstatus.setText(item.getFitmentCheckStatusName());
        tv_employee.setText(item.getEmployeeName());
        tv_checkdescription.setText(item.getCheckDecription());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_acceptance_apply;
    }

    @Override
    public void delete(int position) {
        // Replaces the base removal with a warning.
        Toast.makeText(cxt, "该项内容不能删除", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void change(int position) {

    }
}
