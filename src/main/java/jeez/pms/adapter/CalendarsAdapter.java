package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.MyCalendar;
import jeez.pms.mobilesys.R;

/**
 * Rows of the calendar list: subject, place and time span. Each row view is tagged with its
 * MyCalendar, which the list's click and context menu read back.
 */
public class CalendarsAdapter extends BaseAdapter {

    private Context mContext;
    public List<MyCalendar> mSource;

    public CalendarsAdapter(Context context, List<MyCalendar> list) {
        this.mContext = context;
        this.mSource = list;
    }

    @Override
    public int getCount() {
        return mSource == null ? 0 : mSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar, null);
        }
        MyCalendar calendar = mSource.get(position);
        TextView tvSubject = (TextView) convertView.findViewById(R.id.tv_calendar_subject);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_calendar_address);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_calendar_time);
        tvSubject.setText(calendar.getSubject());
        tvAddress.setText(calendar.getAddress());
        if (calendar.isIsAllDay()) {
            tvTime.setText(calendar.getStartDateTime() + " 全天");
        } else {
            tvTime.setText(calendar.getStartDateTime() + " - " + calendar.getEndDateTime());
        }
        convertView.setTag(calendar);
        return convertView;
    }
}
