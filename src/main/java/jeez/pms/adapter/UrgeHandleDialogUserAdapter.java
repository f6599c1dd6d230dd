/*
 * Shows Receiver names as checkboxes that the user can select. Toggling one writes the new state
 * back into that Receiver and sends message 1 to the handler, so the owner can react to the new
 * selection. Rows are recycled through a holder kept in the view's tag.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import jeez.pms.bean.Receiver;
import jeez.pms.mobilesys.R;

public class UrgeHandleDialogUserAdapter extends BaseAdapter {
    private Context context;
    private List<Receiver> list;
    private Handler mhandler;

    public UrgeHandleDialogUserAdapter(Context context, List<Receiver> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.mhandler = handler;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, and getItem then returns null.
        return list == null ? 0 : list.size();
    }

    @Override
    public Receiver getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_urge_handle_user, null);
            holder.tb_name = (CheckBox) convertView.findViewById(R.id.tb_user_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Receiver item = list.get(position);

        if (!TextUtils.isEmpty(item.getReceiverName())) {
            // Names longer than five characters are cut, so "ABCDEFG" shows as "ABCDE...".
            if (item.getReceiverName().length() > 5) {
                holder.tb_name.setText(item.getReceiverName().substring(0, 5) + "...");// 名字过长时截断显示
            } else {
                holder.tb_name.setText(item.getReceiverName());
            }
        }
        // Removing the old listener before setChecked stops a recycled row from writing this
        // item's state into the Receiver it showed before, and from sending a spurious message.
        holder.tb_name.setOnCheckedChangeListener(null);
        holder.tb_name.setChecked(item.getCheck());
        holder.tb_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Uses the position captured at bind time, which the removal above keeps matched
                // to the row's current item; mhandler must be non-null.
                list.get(position).setCheck(isChecked);
                mhandler.sendEmptyMessage(1);
            }
        });

        // The selected state mirrors the check state only at bind time; the listener does not
        // update it.
        if (item.getCheck()) {
            holder.tb_name.setSelected(true);
        } else {
            holder.tb_name.setSelected(false);
        }

        return convertView;
    }

    static class ViewHolder {
        CheckBox tb_name;
    }
}
