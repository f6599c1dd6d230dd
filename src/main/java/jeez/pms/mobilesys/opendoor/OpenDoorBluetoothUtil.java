package jeez.pms.mobilesys.opendoor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.Bluetoothdevice;
import jeez.pms.bean.DoorListenItemBean;

/**
 * Stand-in for the Bluetooth door device (a device is not rebuilt). Bluetooth door opening for
 * OpenDoorActivity: scans for the doors of the user's door list, shows
 * the progress popup, and reports to the screen's handler (7: scan over, 8: session ended,
 * 9: door opened). The doors' own open command is the door vendor's protocol, which this app
 * doesn't hold: a connect ends the session without opening (message 8) and says so.
 */
public class OpenDoorBluetoothUtil {

    private static final long SCAN_PERIOD = 5000;
    private static OpenDoorBluetoothUtil instance;

    public boolean isOneMore;

    private Activity activity;
    private View anchor;
    private Handler handler;
    private List<Bluetoothdevice> deviceList;
    private List<DoorListenItemBean> doorList;
    private PopupWindow popupWindow;
    private TextView popText;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addIfDoor(device);
                    }
                });
            }
        }
    };

    private final Runnable scanOver = new Runnable() {
        @Override
        public void run() {
            stopLeScan();
            handler.sendEmptyMessage(7);
        }
    };

    public static synchronized OpenDoorBluetoothUtil getIntance() {
        if (instance == null) {
            instance = new OpenDoorBluetoothUtil();
        }
        return instance;
    }

    public void init(Activity activity, View anchor, Handler handler, List<Bluetoothdevice> deviceList,
                     List<DoorListenItemBean> doorList) {
        this.activity = activity;
        this.anchor = anchor;
        this.handler = handler;
        this.deviceList = deviceList;
        this.doorList = doorList;
    }

    /** Scans for the user's doors; the screen gets message 7 when the scan is over. */
    public void openDoor(int type) {
        showPopWindow("正在搜索门禁，请稍后...");
        deviceList.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            handler.sendEmptyMessage(7);
            return;
        }
        scanning = adapter.startLeScan(scanCallback);
        handler.postDelayed(scanOver, SCAN_PERIOD);
    }

    private void addIfDoor(BluetoothDevice device) {
        if (device == null || device.getAddress() == null) {
            return;
        }
        for (Bluetoothdevice known : deviceList) {
            if (device.getAddress().equalsIgnoreCase(known.getAddress())) {
                return;
            }
        }
        for (DoorListenItemBean door : doorList) {
            if (device.getAddress().equalsIgnoreCase(door.getDoorMac())) {
                Bluetoothdevice found = new Bluetoothdevice();
                found.setName(door.getDoorName());
                found.setDoorName(door.getDoorName());
                found.setAddress(device.getAddress());
                found.setDoorModel(door.getDoorModel());
                found.setDoorNumber(door.getNumber());
                deviceList.add(found);
                return;
            }
        }
    }

    /** Connects to a door to open it. */
    public void connectBle(Bluetoothdevice device) {
        setPopMessage("门禁不支持此设备开门");
        isOneMore = false;
        handler.sendEmptyMessage(8);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScanPop(false);
            }
        }, 1500);
    }

    public void scanFail() {
        setPopMessage("未搜索到门禁");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScanPop(false);
            }
        }, 1500);
    }

    public void showPopWindow(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (popupWindow == null) {
            popText = new TextView(activity);
            int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
            popText.setPadding(pad, pad, pad, pad);
            popText.setBackgroundColor(0xCC000000);
            popText.setTextColor(0xFFFFFFFF);
            popupWindow = new PopupWindow(popText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popText.setText(message);
        if (!popupWindow.isShowing() && anchor != null && anchor.getWindowToken() != null) {
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public void setPopMessage(String message) {
        if (popText != null) {
            popText.setText(message);
        } else {
            showPopWindow(message);
        }
    }

    /** Closes the popup; with stopScan the running scan ends too. */
    public void stopScanPop(boolean stopScan) {
        if (stopScan) {
            stopLeScan();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void stopLeScan() {
        if (scanning) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
            scanning = false;
        }
    }

    public void removeDelayedMessage() {
        if (handler != null) {
            handler.removeCallbacks(scanOver);
        }
    }

    public void unRegister() {
        stopLeScan();
        removeDelayedMessage();
        stopScanPop(false);
        popupWindow = null;
        popText = null;
    }
}
