package jeez.pms.mobilesys.attendance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.attendance.bean.AttendanceData;

/**
 * Rows of the punch records: the day and the time of each punch. It shows the caller's list
 * itself, so the caller refreshes it with notifyDataSetChanged.
 */
public class AttendanceListAdapter extends BaseAdapter {

    private List<AttendanceData.Item> list;

    public AttendanceListAdapter(List<AttendanceData.Item> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AttendanceData.Item getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_list, parent, false);
        }
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        // FingerTime is "yyyy-MM-dd HH:mm:ss": the day and the time go to their own columns.
        String fingerTime = getItem(position).getFingerTime();
        if (fingerTime != null && fingerTime.contains(" ")) {
            tv_date.setText(fingerTime.substring(0, fingerTime.indexOf(" ")));
            tv_time.setText(fingerTime.substring(fingerTime.indexOf(" ") + 1));
        } else {
            tv_date.setText(fingerTime);
            tv_time.setText("");
        }
        return convertView;
    }
}
