package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.History;
import jeez.pms.mobilesys.R;

/**
 * Rows of an issue's earlier rechecks. The caller hands the list newest first, so the first row
 * is the latest recheck: with three records the rows read 第3次, 第2次, 第1次.
 */
public class RecheckHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<History> list;

    public RecheckHistoryAdapter(Context context, List<History> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public History getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recheck_history, parent, false);
        }
        History history = list.get(position);
        TextView tvOrder = (TextView) convertView.findViewById(R.id.tv_recheck_order);
        TextView tvId = (TextView) convertView.findViewById(R.id.tv_recheck_id);
        tvOrder.setText("第" + (list.size() - position) + "次复验");
        tvId.setText(String.valueOf(history.getID()));
        return convertView;
    }
}
