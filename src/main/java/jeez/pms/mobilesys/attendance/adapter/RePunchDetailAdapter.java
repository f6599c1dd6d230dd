/*
 * Fills item_re_punch_detail rows for a ListView through SuperListAdapter, which supplies the row
 * holder and calls setUI for each position. isSelect picks between two modes. Selection mode shows
 * a checkbox per row and hides the agree and reason blocks; a row click toggles that checkbox and
 * copies the state into the ListView and the item. Edit mode shows the agree checkbox and an
 * editable reason that writes back to the item. setSelect switches modes and redraws.
 */
package jeez.pms.mobilesys.attendance.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.attendance.bean.RePunchItem;

public class RePunchDetailAdapter extends SuperListAdapter<RePunchItem> {

    /**
     * Null when the two-argument constructor is used; then row checkboxes are not restored from
     * the list and row clicks change nothing.
     */
    private ListView lv;
    private boolean isSelect;
    private int limitTextCount = 255;

    public RePunchDetailAdapter(List<RePunchItem> data, ListView lv, boolean isSelect) {
        super(data);
        this.lv = lv;
        this.isSelect = isSelect;
    }

    public RePunchDetailAdapter(List<RePunchItem> data, boolean isSelect) {
        super(data);
        this.isSelect = isSelect;
    }

    /**
     * Switching modes rebinds every visible row so each takes the new layout.
     */
    public void setSelect(boolean select) {
        this.isSelect = select;
        notifyDataSetChanged();
    }

    @Override
    protected void setUI(ViewHolder holder, RePunchItem data, int position, Context context) {
        LinearLayout llMain = (LinearLayout) holder.getItemView(R.id.ll_re_punch_detail_item_main);
        LinearLayout llIsAgree = (LinearLayout) holder.getItemView(R.id.ll_is_agree);
        LinearLayout llReason = (LinearLayout) holder.getItemView(R.id.ll_re_punch_reason);
        CheckBox cbSelect = (CheckBox) holder.getItemView(R.id.cb_re_punch_select);
        CheckBox cbIsAgree = (CheckBox) holder.getItemView(R.id.cb_is_agree);
        TextView tvReason = (TextView) holder.getItemView(R.id.tv_re_punch_reason);
        EditText etReason = (EditText) holder.getItemView(R.id.et_re_punch_reason);
        TextView tvToWorkTime = (TextView) holder.getItemView(R.id.tv_to_work_time);
        TextView tvToWorkStatus = (TextView) holder.getItemView(R.id.tv_to_work_status);
        TextView tvShouldToWorkTime = (TextView) holder.getItemView(R.id.tv_should_to_work_time);
        TextView tvOffWorkTime = (TextView) holder.getItemView(R.id.tv_off_work_time);
        TextView tvOffWorkStatus = (TextView) holder.getItemView(R.id.tv_off_work_status);
        TextView tvShouldOffWorkTime = (TextView) holder.getItemView(R.id.tv_should_off_work_time);

        // Selection mode hides the agree and reason blocks and disables the agree checkbox.
        if (isSelect) {
            cbSelect.setVisibility(View.VISIBLE);
            llIsAgree.setVisibility(View.GONE);
            cbIsAgree.setEnabled(false);
            llReason.setVisibility(View.GONE);
        } else {
            cbSelect.setVisibility(View.GONE);
            llIsAgree.setVisibility(View.VISIBLE);
            cbIsAgree.setEnabled(true);
            llReason.setVisibility(View.VISIBLE);
            etReason.setVisibility(View.VISIBLE);
            tvReason.setVisibility(View.GONE);
            llMain.setLongClickable(true);

            cbIsAgree.setChecked(data.isAdmin());
            // A recycled row still holds the watcher of the item it showed before: drop it, show
            // this item's reason, and keep what is typed on this item.
            if (etReason.getTag() instanceof TextWatcher) {
                etReason.removeTextChangedListener((TextWatcher) etReason.getTag());
            }
            // The text is set before the new watcher is attached, so filling the field does not
            // write back into the item.
            etReason.setText(data.getDescription());
            // Trims the text to limitTextCount and stores the result in the item. For 260
            // characters, the delete leaves 255, and the item's description ends up with those
            // 255.
            TextWatcher watcher = new TextWatcher() {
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
                    data.setDescription(editable.toString());
                }
            };
            etReason.addTextChangedListener(watcher);
            // The tag keeps this watcher so the next bind of the same recycled row can find and
            // remove it.
            etReason.setTag(watcher);
        }

        tvReason.setText(data.getDescription());
        tvToWorkTime.setText(data.getBeginDate());
        tvToWorkStatus.setText(data.getStartRecord());
        tvShouldToWorkTime.setText(data.getShouldBeginDate());
        tvOffWorkTime.setText(data.getEndDate());
        tvOffWorkStatus.setText(data.getEndRecord());
        tvShouldOffWorkTime.setText(data.getShouldEndDate());

        // Restores the checkbox from the ListView's checked state for this position, because a
        // recycled row would otherwise show the last item's check.
        if (lv != null) {
            cbSelect.setChecked(lv.isItemChecked(position));
        }

        if (isSelect) {
            // On an unchecked row, a click sets the checkbox to true, then calls
            // setItemChecked(position, true) and setCheck(true), keeping all three in agreement.
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lv != null) {
                        cbSelect.setChecked(!cbSelect.isChecked());
                        lv.setItemChecked(position, cbSelect.isChecked());
                        data.setCheck(cbSelect.isChecked());
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        // The same row layout that DetailRecyclerViewAdapter inflates.
        return R.layout.item_re_punch_detail;
    }
}
