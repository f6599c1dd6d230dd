package jeez.pms.adapter.common;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.bean.common.NameValueContent;
import jeez.pms.mobilesys.R;

/**
 * 名称-值 下拉列表适配器: each spinner row shows the item's name.
 */
public class MySpinnerAdapter extends SuperListAdapter<NameValueContent.Item> {

    public MySpinnerAdapter(Context context, List<NameValueContent.Item> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void setUI(ViewHolder holder, NameValueContent.Item item, int position, Context context) {
        TextView tv_title = (TextView) holder.getItemView(R.id.tv_title);
        tv_title.setText(item.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_spinner;
    }
}
