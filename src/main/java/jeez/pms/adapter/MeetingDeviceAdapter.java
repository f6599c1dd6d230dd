package jeez.pms.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.MeetingDeviceItem;
import jeez.pms.mobilesys.R;

/**
 * Rows of the devices a meeting room request asks for: device name and count.
 */
public class MeetingDeviceAdapter extends BaseAdapter {

    private List<MeetingDeviceItem> list;

    public MeetingDeviceAdapter(List<MeetingDeviceItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MeetingDeviceItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_device, parent, false);
        }
        MeetingDeviceItem item = list.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_device_number);
        tvName.setText(item.getName());
        tvNumber.setText(item.getNumber());
        return convertView;
    }
}
