package jeez.pms.mobilesys.inspection;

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
 * Rows of a scan bill's detail: the name of each observation point (CodeType 1) or device
 * (CodeType 0).
 */
public class InspectionScanLineShowAdapter extends BaseAdapter {

    private Context context;
    private List<ScanBillItem> list;

    public InspectionScanLineShowAdapter(Context context, List<ScanBillItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.inspection_bill_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_xunjianname);
        TextView type = (TextView) convertView.findViewById(R.id.tv_xunjiantime);
        ScanBillItem item = list.get(position);
        name.setText(item.getName());
        type.setText(item.getCodeType() == 1 ? "观察点" : "设备");
        return convertView;
    }
}
