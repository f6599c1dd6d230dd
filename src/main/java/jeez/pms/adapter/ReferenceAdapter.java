package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.ReferenceForm;
import jeez.pms.bean.ReferenceFormValue;
import jeez.pms.mobilesys.R;

/**
 * Rows of a reference form lookup: each row lists its values as "name：value" lines. setData
 * swaps in a new (e.g. filtered) list and refreshes.
 */
public class ReferenceAdapter extends BaseAdapter {

    private Context context;
    public List<ReferenceForm> list;

    public ReferenceAdapter(Context context, List<ReferenceForm> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<ReferenceForm> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ReferenceForm getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reference, parent, false);
        }
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_reference_content);
        StringBuilder text = new StringBuilder();
        List<ReferenceFormValue> values = list.get(position).getItems();
        if (values != null) {
            for (ReferenceFormValue value : values) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(value.getName()).append("：").append(value.getValue());
            }
        }
        tvContent.setText(text);
        return convertView;
    }
}
