/*
 * Binds a list of RePunchItem records to item_re_punch_detail rows in a RecyclerView, showing
 * actual, status and expected times for both ends of the day, the reason text and the admin flag.
 * A long press on a row opens a confirmation dialog, and confirming removes that item from the
 * list and redraws every row. The reason field is capped at limitTextCount characters as it is
 * typed. Each holder hides the select checkbox, so rows here never show it.
 */
package jeez.pms.mobilesys.attendance.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.attendance.bean.RePunchItem;
import jeez.pms.view.CommonDialog;

public class DetailRecyclerViewAdapter extends RecyclerView.Adapter<DetailRecyclerViewAdapter.ViewHolder> {
    /**
     * Held as given, not copied, so deleteItem removes entries from the caller's own list.
     */
    private List<RePunchItem> data;
    private Context context;
    private int limitTextCount = 255;

    public DetailRecyclerViewAdapter(Context context, List<RePunchItem> data) {
        super();
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_re_punch_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every field is read from the item at the bound position; etReason is not filled from the
        // item, only tvReason is.
        holder.tvReason.setText(data.get(position).getDescription());
        holder.tvToWorkTime.setText(data.get(position).getBeginDate());
        holder.tvToWorkStatus.setText(data.get(position).getStartRecord());
        holder.tvShouldToWorkTime.setText(data.get(position).getShouldBeginDate());
        holder.tvOffWorkTime.setText(data.get(position).getEndDate());
        holder.tvOffWorkStatus.setText(data.get(position).getEndRecord());
        holder.tvShouldOffWorkTime.setText(data.get(position).getShouldEndDate());
        holder.cbIsAgree.setChecked(data.get(position).isAdmin());

        // Trims the reason to limitTextCount as it is typed: pasting 300 characters keeps the
        // first 255 and shows a toast. Text typed here is not written back to the item.
        holder.etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //editable就是修改后的所有可编辑字符串
                if (editable.length() > limitTextCount) {
                    //超出字符数之后的字符，可用删除或者截取方法
                    editable.delete(limitTextCount, editable.length());
                    //在弹出提示
                    Toast.makeText(context, "不能超过255个字符", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returns false, so the long click is not marked as consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                deleteItem(position);
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain, llIsAgree, llReason;
        CheckBox cbSelect, cbIsAgree;
        TextView tvReason, tvToWorkTime, tvToWorkStatus, tvShouldToWorkTime,
                tvOffWorkTime, tvOffWorkStatus, tvShouldOffWorkTime;
        EditText etReason;

        public ViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.ll_re_punch_detail_item_main);
            llIsAgree = itemView.findViewById(R.id.ll_is_agree);
            llReason = itemView.findViewById(R.id.ll_re_punch_reason);
            cbSelect = itemView.findViewById(R.id.cb_re_punch_select);
            cbIsAgree = itemView.findViewById(R.id.cb_is_agree);
            tvReason = itemView.findViewById(R.id.tv_re_punch_reason);
            etReason = itemView.findViewById(R.id.et_re_punch_reason);
            tvToWorkTime = itemView.findViewById(R.id.tv_to_work_time);
            tvToWorkStatus = itemView.findViewById(R.id.tv_to_work_status);
            tvShouldToWorkTime = itemView.findViewById(R.id.tv_should_to_work_time);
            tvOffWorkTime = itemView.findViewById(R.id.tv_off_work_time);
            tvOffWorkStatus = itemView.findViewById(R.id.tv_off_work_status);
            tvShouldOffWorkTime = itemView.findViewById(R.id.tv_should_off_work_time);

            cbSelect.setVisibility(View.GONE);
        }
    }

    /**
     * The right button removes the item and calls notifyDataSetChanged, which rebinds every row so
     * the positions held by the long-press listeners match the shortened list; the left button
     * only closes the dialog.
     */
    private void deleteItem(final int position) {
        CommonDialog dialog = new CommonDialog(context, "您确定要删除吗？", "取消", "确定") {
            @Override
            public void onBtnRightClick() {
                data.remove(position);
                notifyDataSetChanged();
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        };
        dialog.show();
    }
}
