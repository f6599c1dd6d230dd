package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.SelectedValue;
import jeez.pms.mobilesys.R;

/**
 * Rows of a selectable data source (devices, express companies): the text and its number. The
 * list may be swapped for a filtered one, so each row view is tagged with its SelectedValue and
 * the screens read the pick from the tag.
 */
public class SelectedDataSourceAdapter extends BaseAdapter {

    private Context context;
    public List<SelectedValue> list;

    public SelectedDataSourceAdapter(Context context, List<SelectedValue> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SelectedValue getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_data_source, parent, false);
        }
        SelectedValue value = list.get(position);
        TextView tvText = (TextView) convertView.findViewById(R.id.tv_selected_text);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_selected_number);
        tvText.setText(value.getText());
        tvNumber.setText(value.getNumber());
        convertView.setTag(value);
        return convertView;
    }
}
