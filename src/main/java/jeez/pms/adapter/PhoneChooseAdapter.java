/*
 * Shows phone numbers as list rows, reusing convertView when one is given. Each row's label prefix
 * follows isCall: 0 gives the call prefix, 1 gives the message prefix, and any other value leaves
 * the text unchanged. The divider is hidden only on the first row.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.mobilesys.R;

public class PhoneChooseAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> list;
    /**
     * Takes the values 0 and 1 as used in getView; it is fixed at construction.
     */
    private int isCall;

    public PhoneChooseAdapter(Context context, int resource, List<String> objects, int isCall) {
        super(context, resource, objects);
        this.context = context;
        this.list = objects;
        this.isCall = isCall;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_phone_num, null);
        }
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        if (isCall == 0){
            tv_num.setText("拨打电话:" + list.get(position));
        }else if (isCall == 1){
            tv_num.setText("发送短信:" + list.get(position));
        }
        View view_line = convertView.findViewById(R.id.view_line);
        // Visibility is set in both branches because a recycled row may still carry the divider
        // state from another position.
        if (position == 0){
            view_line.setVisibility(View.GONE);
        }else {
            view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
