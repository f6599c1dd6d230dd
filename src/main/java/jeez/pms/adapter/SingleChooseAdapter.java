/*
 * Shows a list of named items, each with a checkbox, and keeps each item's checked state in its
 * own SingleItem so the state survives row recycling. Rows are reused through a ViewHolder; the
 * checkbox listener writes the new state back to the item, and tapping the name toggles the box
 * through that same listener. Checking one item leaves the others unchanged.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import jeez.pms.mobilesys.R;

public class SingleChooseAdapter extends BaseAdapter {
    private Context context;
    private boolean showArea;
    private List<SingleItem> list;

    public SingleChooseAdapter(Context context, List<SingleItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public SingleItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prob_select, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_pro_type);
            holder.cbSelect = convertView.findViewById(R.id.cb_pro_item);
            holder.vLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both listeners capture this item, so a reused row always writes to the item it currently
        // shows.
        SingleItem itemGroup = list.get(position);
        holder.tvName.setText(itemGroup.name);
        // detach the recycled row's listener so it does not update the previous item
        holder.cbSelect.setOnCheckedChangeListener(null);
        holder.cbSelect.setChecked(itemGroup.selected);
        // Toggles from the item's flag rather than from the box; setChecked then fires the
        // listener below, which stores the new value, for example turning false into true.
        holder.tvName.setOnClickListener(v -> {
            holder.cbSelect.setChecked(!itemGroup.selected);
        });
        holder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            itemGroup.selected = isChecked;
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        CheckBox cbSelect;
        View vLine;
    }

    /**
     * Holds an id, a name and the selected flag, which the adapter reads and writes directly.
     */
    public static class SingleItem {
        private String id;
        private String name;
        private boolean selected;

        public SingleItem(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
