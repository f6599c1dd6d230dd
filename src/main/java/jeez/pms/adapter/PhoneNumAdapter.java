package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.mobilesys.R;

/**
 * One row per phone number. The row view's tag is its number TextView: the lists' click
 * listeners read the number to call from it.
 */
public class PhoneNumAdapter extends ArrayAdapter<String> {

    private Context context;

    public PhoneNumAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvNum;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_num, parent, false);
            tvNum = (TextView) convertView.findViewById(R.id.tv_phone_num);
            convertView.setTag(tvNum);
        } else {
            tvNum = (TextView) convertView.getTag();
        }
        tvNum.setText(getItem(position));
        return convertView;
    }
}
