package jeez.pms.mobilesys.LegacyProject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.LegacyItembean;

/**
 * Rows of the 项目 picker: one name per row.
 */
public class LegacyCaseItemAdapter extends BaseAdapter {

    private List<LegacyItembean> list;
    private Context context;

    public LegacyCaseItemAdapter(List<LegacyItembean> list, Context context) {
        this.list = list != null ? list : new ArrayList<LegacyItembean>();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
        return convertView;
    }
}
