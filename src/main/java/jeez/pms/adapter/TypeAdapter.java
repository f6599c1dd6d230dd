/*
 * Lists CommonItem entries as title rows and reuses rows through a holder kept in each view's tag.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.CommonItem;
import jeez.pms.mobilesys.R;

public class TypeAdapter extends BaseAdapter {
    private Context mContext;
    public List<CommonItem> list;

    public TypeAdapter(Context context, List<CommonItem> data) {
        this.mContext = context;
        this.list = data;
    }

    public void setData(List<CommonItem> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Expects a non-null list; setData replaces it and redraws.
        return this.list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        CommonItem mContact = list.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.probtypeitem, null);
            // The row's child views are looked up with ids from library R classes rather than the
            // app's own R.
            holder.tvTitle = (TextView) convertView.findViewById(butterknife.R.id.title);
            holder.checkBox = (CheckBox) convertView.findViewById(com.mitevia.common.R.id.checkbox);
            // The checkbox is hidden once when the row is created, and reused rows keep it hidden.
            holder.checkBox.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is "number - name" when a number exists; for example "01" and "Pump" give "01
        // - Pump". With an empty or null number, only the name appears.
        if (TextUtils.isEmpty(mContact.getNumber())) {
            holder.tvTitle.setText(mContact.getName());
        } else {
            holder.tvTitle.setText(mContact.getNumber() + " - " + mContact.getName());
        }
        return convertView;
    }

    /**
     * Holds the two child views so recycled rows skip the lookups.
     */
    final static class ViewHolder {
        CheckBox checkBox;
        TextView tvTitle;
    }

}
