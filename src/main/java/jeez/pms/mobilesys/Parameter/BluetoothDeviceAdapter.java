package jeez.pms.mobilesys.Parameter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.mobilesys.Parameter.bean.BluetoothParameter;

/**
 * 蓝牙设备列表：第0行是“已连接设备”标题，其后是已连接设备，再一行“可用设备”标题，其后是搜索到的设备
 */
public class BluetoothDeviceAdapter extends BaseAdapter {

    private final List<BluetoothParameter> pairedDevices;
    private final List<BluetoothParameter> newDevices;
    private final Context context;

    public BluetoothDeviceAdapter(List<BluetoothParameter> pairedDevices, List<BluetoothParameter> newDevices, Context context) {
        this.pairedDevices = pairedDevices;
        this.newDevices = newDevices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pairedDevices.size() + newDevices.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0 || position == pairedDevices.size() + 1) {
            return null;
        }
        if (position <= pairedDevices.size()) {
            return pairedDevices.get(position - 1);
        }
        return newDevices.get(position - 2 - pairedDevices.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView text1 = (TextView) view.findViewById(android.R.id.text1);
        TextView text2 = (TextView) view.findViewById(android.R.id.text2);
        BluetoothParameter device = (BluetoothParameter) getItem(position);
        if (device == null) {
            view.setBackgroundColor(Color.LTGRAY);
            text1.setText(position == 0 ? "已连接设备" : "可用设备");
            text2.setVisibility(View.GONE);
        } else {
            text1.setText(device.getBluetoothName());
            text2.setText(device.getBluetoothMac() + "  " + device.getBluetoothStrength());
        }
        return view;
    }
}
