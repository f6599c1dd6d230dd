package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.MeettingRoom;
import jeez.pms.mobilesys.R;

/**
 * Rows of the meeting rooms to pick from, by name.
 */
public class MeetRoomSelectAdapter extends BaseAdapter {

    private Context context;
    public List<MeettingRoom> list;

    public MeetRoomSelectAdapter(Context context, List<MeettingRoom> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MeettingRoom getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meet_room_select, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_room_name);
        tvName.setText(list.get(position).getName());
        return convertView;
    }
}
