/*
 * Spinner adapter for equipment archive entries: each entry becomes one item_my_spinner row whose
 * tv_title shows the entry's name. The list is passed to SuperListAdapter, and this class supplies
 * only the row layout and the name binding.
 */
package jeez.pms.adapter.common;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.bean.device.EquipmentArchives;
import jeez.pms.mobilesys.R;

/**
 * 设备档案器材 下拉列表适配器
 */
public class EquipmentSpinnerAdapter extends SuperListAdapter<EquipmentArchives> {

    public EquipmentSpinnerAdapter(List<EquipmentArchives> list) {
        super(list);
    }

    @Override
    protected void setUI(ViewHolder holder, EquipmentArchives item, int position, Context context) {
        TextView tv_title = (TextView) holder.getItemView(R.id.tv_title);
        tv_title.setText(item.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_spinner;
    }
}
