/*
 * Shows materials in a RecyclerView where each row can be ticked, and stores the tick state on the
 * Material objects themselves. setData swaps in the list and redraws. onBindViewHolder fills a row
 * and stores its position as the row's tag. The click listener, attached once per holder, reads
 * that tag to know which Material to update.
 */
package jeez.pms.mobilesys.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import jeez.pms.bean.material.Material;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;

/**
 * 物料的ListAdapter
 */

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.ViewHolder> {
    /**
     * Null until setData is called; getItemCount treats null as zero rows.
     */
    private List<Material> data;
    private Context context;

    public MaterialListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Material> data) {
        this.data = data;
        // Full redraw with no diffing, so every visible row is bound again.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_materail_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The listener is set once per holder rather than per bind, so it cannot capture a
        // position and reads it from the tag set in onBindViewHolder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // The checkbox is flipped first and its new state is then written to the Material,
                // so view and model agree after each tap.
                viewHolder.chk.setChecked(!viewHolder.chk.isChecked());
                data.get(pos).setSelected(viewHolder.chk.isChecked());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Material material = data.get(position);
        // Stock is added to the title only when Config.ApiVersion is at least 40902, e.g.
        // "M01-Bolt(库存:5)" instead of "M01-Bolt".
        if (Config.ApiVersion >= 40902) {
            holder.tView.setText(material.getNumber() + "-"
                    + material.getName() + "(库存:" + material.getCount() + ")");
        } else {
            holder.tView.setText(material.getNumber() + "-" + material.getName());
        }
        holder.tType.setText(material.getModel());
        holder.tArea.setText(material.getPArea());
        holder.Barcode.setText(material.getBarCode());
        holder.tPrice.setText("" + material.getPrice());

        // 小数点位数（2位）
        DecimalFormat df = new DecimalFormat("0.00");
        // Always two decimals: a price of 3.5 shows as "3.50", and 12 shows as "12.00".
        holder.tPrice.setText(df.format(material.getPrice()));
        // The tick is restored from the model on each bind, so recycled rows do not keep a
        // previous item's state.
        holder.chk.setChecked(material.isSelected());
        // The tag must be refreshed on every bind, since the holder may now show a different
        // position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        TextView tView;
        TextView tType;
        TextView tArea;
        TextView Barcode;
        TextView tPrice;
        CheckBox chk;

        public ViewHolder(View convertView) {
            super(convertView);
            llMain = (LinearLayout) convertView.findViewById(R.id.ll_main);
            tView = (TextView) convertView.findViewById(R.id.title);
            tType = (TextView) convertView.findViewById(R.id.type);
            tArea = (TextView) convertView.findViewById(R.id.PArea);
            Barcode = (TextView) convertView.findViewById(R.id.Barcode);
            tPrice = (TextView) convertView.findViewById(R.id.price);
            chk = (CheckBox) convertView.findViewById(R.id.checkbox);
        }
    }
}
