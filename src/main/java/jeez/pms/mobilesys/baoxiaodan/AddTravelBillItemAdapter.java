package jeez.pms.mobilesys.baoxiaodan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.ChaiLvFeiBillItem;

/**
 * 差旅费报销单的明细行: 起止日期、地点和各项费用。 The row's tag holds its item.
 */
public class AddTravelBillItemAdapter extends BaseAdapter {

    private final List<ChaiLvFeiBillItem> list;
    private final Context context;

    public AddTravelBillItemAdapter(List<ChaiLvFeiBillItem> list, Context context) {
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
        ChaiLvFeiBillItem item = list.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getBeginDate() + " " + item.getBeginLocation() + " → " + item.getEndDate() + " " + item.getEndLocation());
        ((TextView) view.findViewById(android.R.id.text2)).setText("交通 " + item.getTravelAmount() + "  住宿 " + item.getDormAmount() + "  其他 " + item.getOtherAmount());
        view.setTag(item);
        return view;
    }
}
