package jeez.pms.mobilesys.baoxiaodan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.BaoXiaoDanItem;

/**
 * 费用报销单的明细行: 费用类型、金额和说明。 The row's tag holds its item.
 */
public class AddBaoXiaoDanItemAdapter extends BaseAdapter {

    private final List<BaoXiaoDanItem> list;
    private final Context context;

    public AddBaoXiaoDanItemAdapter(List<BaoXiaoDanItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BaoXiaoDanItem item = list.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getBillTypeName() + "  " + item.getAmount());
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getFeeDesc());
        view.setTag(item);
        return view;
    }
}
