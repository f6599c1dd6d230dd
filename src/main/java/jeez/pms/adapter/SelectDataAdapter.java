package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.SourceData;
import jeez.pms.mobilesys.R;

/**
 * Rows of a pick list of books or licences: the name, and the type when it has one.
 */
public class SelectDataAdapter extends BaseAdapter {

    private Context context;
    public List<SourceData> list;

    public SelectDataAdapter(Context context, List<SourceData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SourceData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_data, parent, false);
        }
        SourceData data = list.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_data_name);
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_data_type);
        tvName.setText(data.getName());
        tvType.setText(data.getType());
        tvType.setVisibility(data.getType() == null || data.getType().length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
