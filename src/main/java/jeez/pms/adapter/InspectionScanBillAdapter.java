package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.ScanBillItem;
import jeez.pms.mobilesys.R;

/**
 * Rows of the inspection bills found by a scan: the bill's name and time.
 */
public class InspectionScanBillAdapter extends BaseAdapter {

    private Context context;
    private List<ScanBillItem> list;

    public InspectionScanBillAdapter(Context context, List<ScanBillItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ScanBillItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_inspection_scan_bill, parent, false);
        }
        ScanBillItem item = list.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_scan_title);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_scan_time);
        tvName.setText(item.getName());
        tvTime.setText(item.getTime());
        return convertView;
    }
}
