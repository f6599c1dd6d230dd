/*
 * Lets the user choose a Bluetooth printer or SPP device and returns its MAC address and name to
 * the caller. Startup reads the saved printer address, builds the list, then initBluetooth either
 * asks for Bluetooth to be enabled or, after location permission and, on Android 10 and later, an
 * enabled GPS provider, starts discovery. The registered receiver turns each found device into a
 * BluetoothParameter, keeps it only if its name passes the DeviceType filter, and puts it into
 * pairedDevices for the saved address or into newDevices otherwise. Results from the
 * enable-Bluetooth and location-settings screens re-enter initBluetooth, and onDestroy stops
 * discovery and unregisters the receiver.
 */
package jeez.pms.mobilesys.Parameter;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CustomerInfoActivity2;
import jeez.pms.mobilesys.Parameter.bean.BluetoothParameter;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;

public class BlueToothDeviceActivity extends BaseActivity {
    private String TAG = BlueToothDeviceActivity.class.getSimpleName();
    private BluetoothAdapter mBluetoothAdapter;
    public static final int REQUEST_ENABLE_BT = 2;
    public static final int REQUEST_ENABLE_GPS = 3;
    private ImageButton bt_back;
    private ListView lvDevices = null;
    /**
     * Devices whose address equals MacAddress; the click listener maps list positions 1 to
     * pairedDevices.size() onto this list.
     */
    private List<BluetoothParameter> pairedDevices = new ArrayList<BluetoothParameter>();
    /**
     * Every other device that passes the name filter, kept unique by address and re-sorted by
     * signal after each addition.
     */
    private List<BluetoothParameter> newDevices = new ArrayList<BluetoothParameter>();
    private BluetoothDeviceAdapter adapter;
    public static final String EXTRA_DEVICE_ADDRESS = "address";
    public static final String EXTRA_DEVICE_NAME = "BlueName";
    private TextView title;
    String MacAddress = "";
    /**
     * Name filter chosen by the caller: 2 keeps names containing "SPP", any other value keeps
     * names containing "Printer"; stays 0 when the extra is absent.
     */
    private int DeviceType = 0;
    private Button btn_search;
    private LocationManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        CommonHelper.initSystemBar(this);
        this.MacAddress = CommonHelper.getConfigSingleStringKey(this, "PrinterMacAddress");
        // The text "null" never equals a real colon-separated Bluetooth address, so with no saved
        // printer or no active connection every found device goes to newDevices.
        if (TextUtils.isEmpty(MacAddress)||!CustomerInfoActivity2.IsConnected) {
            MacAddress = "null";
        }
        Intent intent = getIntent();
        if (intent != null) {
            DeviceType = intent.getIntExtra("DeviceType", 0);
        }
        this.setTitle(getString(R.string.blue_label));
        initView();
        initBluetooth();
        initBroadcast();
    }

    //开始搜寻蓝牙
    public void searchBlueTooth() {
        // Hidden while searching; the GPS dialog makes it visible again so the user can rerun
        // initBluetooth.
        btn_search.setVisibility(View.GONE);
        this.setTitle(getString(R.string.searching));
        setProgressBarIndeterminateVisibility(true);
        this.mBluetoothAdapter.startDiscovery();
    }

    private void initBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
            //每搜索到一个设备就会发送一个该广播
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            //当全部搜索完后发送该广播
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            //当BluetoothAdapter状态改变时触发
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registered once here and unregistered in onDestroy; any exception from registration
            // is ignored.
            registerReceiver(mFindBlueToothReceiver, filter);

        } catch (Exception e) {

        }
    }

    private void initView() {
        lvDevices = (ListView) findViewById(R.id.lv_devices);
        btn_search = findViewById(R.id.btn_search);
        // The button reruns the whole chain of adapter, enable, permission and GPS checks rather
        // than calling searchBlueTooth directly.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //初始化蓝牙
                initBluetooth();
            }
        });
        title = findViewById(R.id.titlestring);
        bt_back = findViewById(R.id.bt_back);
        if (CustomerInfoActivity2.IsConnected) {
            title.setText("蓝牙设备");
        } else {
            title.setText("蓝牙设备");
        }
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BlueToothDeviceActivity.this.finish();
            }
        });
        adapter = new BluetoothDeviceAdapter(pairedDevices, newDevices, this);
        lvDevices.setAdapter(adapter);
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions 0 and pairedDevices.size()+1 are not device rows. With two paired devices,
            // positions 1 and 2 read pairedDevices[0] and [1], position 3 is skipped, and position
            // 4 reads newDevices[4 - 2 - 2], that is newDevices[0].
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果点击的Item为空，则不进行任何操作
                if (position == 0 || position == (pairedDevices.size() + 1)) {
                } else {
                    // Discovery is adapter-wide, so it is cancelled before the address and name
                    // are returned with RESULT_OK.
                    String deviceAddress = null;
                    String BluetoothName = null;
                    if (position <= pairedDevices.size()) {
                        deviceAddress = pairedDevices.get(position - 1).getBluetoothMac();
                        BluetoothName = pairedDevices.get(position - 1).getBluetoothName();
                    } else {
                        deviceAddress = newDevices.get(position - 2 - pairedDevices.size()).getBluetoothMac();
                        BluetoothName = newDevices.get(position - 2 - pairedDevices.size()).getBluetoothName();
                    }
                    //停止搜索设备
                    mBluetoothAdapter.cancelDiscovery();
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
                    intent.putExtra(EXTRA_DEVICE_NAME, BluetoothName);
                    //将返回值放入返回Intent中
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 初始化蓝牙操作
     */
    private void initBluetooth() {
        //获取BluetoothAdapter对象
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter means the device has no Bluetooth; nothing else runs and the list stays
        // empty.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported by the device", Toast.LENGTH_LONG).show();
            return;
        }
        //如果未开启蓝牙，则先开启蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // The answer arrives in onActivityResult under REQUEST_ENABLE_BT, which calls this
            // method again once Bluetooth is on.
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.startActivityForResult(enabler, REQUEST_ENABLE_BT);
        } else {
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            //如果存在某一权限未授予则进行授予操作
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("开门功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                    "开门功能需要位置权限，没有授权将无法使用。");
            // Discovery results need location permission on many Android versions, so the search
            // only starts from the granted callback.
            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                // The GPS check applies only on Android 10 (Q) and later; older versions go
                // straight to searchBlueTooth.
                @Override
                public void permissionGranted(String[] permissions) {
                    //如果位置信息未打开，则提示用户开启
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        //创建对话框
                        AlertDialog mDialog = new AlertDialog.Builder(BlueToothDeviceActivity.this)
                                .setTitle(getString(R.string.tip))
                                .setMessage(getString(R.string.gps_permission))
                                .setIcon(R.mipmap.ic_launcher)
                                .setPositiveButton(getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                btn_search.setVisibility(View.VISIBLE);
                                                // 转到手机设置界面，用户设置GPS
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // Returns under REQUEST_ENABLE_GPS; only RESULT_OK
                                                // restarts initBluetooth, otherwise the now-visible
                                                // search button is the way to retry.
                                                BlueToothDeviceActivity.this.startActivityForResult(intent, REQUEST_ENABLE_GPS);
                                            }
                                        }).create();
                        mDialog.show();
                    } else {
                        //定位信息已开启
                        searchBlueTooth();
                    }
                }

                // On denial nothing further runs, so no search starts.
                @Override
                public void permissionDenied(String[] permissions) {
                }
            }, JeezPermission.locationPermissions, true, tipInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            switch (resultCode) {
                case RESULT_OK:
                    initBluetooth();
                    break;
                default:
                    // Any result other than RESULT_OK means Bluetooth stayed off, so the screen
                    // closes.
                    Toast.makeText(this, R.string.bluetooth_is_not_enabled,
                            Toast.LENGTH_SHORT).show();
                    this.finish();
                    break;
            }
        } else if (requestCode == REQUEST_ENABLE_GPS) {
            switch (resultCode) {
                case RESULT_OK:
                    //初始化蓝牙
                    initBluetooth();
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Guarded because initBluetooth leaves the adapter null on devices without Bluetooth.
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.cancelDiscovery();
            }
            if (mFindBlueToothReceiver != null) {
                //取消广播的注册
                unregisterReceiver(mFindBlueToothReceiver);
            }
        } catch (Exception e) {
        }
    }
    //如果找到一样的蓝牙，就不进行添加到list列表中
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //找到新设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothParameter bluetoothParameter = new BluetoothParameter();
                Bundle bundle = intent.getExtras();
                // Signal strength in dBm; Bundle.getShort gives 0 when the extra is missing.
                short rssi1 = bundle.getShort(BluetoothDevice.EXTRA_RSSI);
                if (device != null && device.getName() != null) {
                    bluetoothParameter.setBluetoothName(device.getName());
                } else {
                    // Unnamed devices become "unKnow", which contains neither "SPP" nor "Printer",
                    // so the filters below drop them.
                    bluetoothParameter.setBluetoothName("unKnow");
                }
                bluetoothParameter.setBluetoothMac(device.getAddress());
                bluetoothParameter.setBluetoothStrength(rssi1 + "");
                Log.e(TAG, "\nBlueToothName:\t" + device.getName() + "\nMacAddress:\t" + device.getAddress() + "\nrssi:\t" + rssi1);
                //判断蓝牙是否有记录，有则更新信号强度，否则添加进去
                if (device.getAddress().equals(MacAddress)) {
                    // Reached only for the saved printer: an existing entry just gets its strength
                    // refreshed and the receiver returns early after redrawing.
                    for (int i = 0; i < pairedDevices.size(); i++) {
                        if (pairedDevices.get(i).getBluetoothMac().equals(bluetoothParameter.getBluetoothMac())) {
                            pairedDevices.get(i).setBluetoothStrength(bluetoothParameter.getBluetoothStrength());
                            adapter.notifyDataSetChanged();
                            return;
                        }

                    }
                    if (!TextUtils.isEmpty(bluetoothParameter.getBluetoothName())){
                        if (DeviceType == 2) {
                            if (bluetoothParameter.getBluetoothName().contains("SPP")) {
                                pairedDevices.add(bluetoothParameter);
                            }
                        } else {
                            if (bluetoothParameter.getBluetoothName().contains("Printer")) {
                                pairedDevices.add(bluetoothParameter);
                            }
                        }
                    }

                } else {
                    // Repeat broadcasts for an address already in newDevices are ignored, so an
                    // entry keeps its first strength.
                    for (BluetoothParameter ex : newDevices) {
                        if (ex.getBluetoothMac().equals(bluetoothParameter.getBluetoothMac())) {
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(bluetoothParameter.getBluetoothName())) {
                        if (DeviceType == 2) {
                            if (bluetoothParameter.getBluetoothName().contains("SPP")) {
                                newDevices.add(bluetoothParameter);
                            }
                        } else {
                            if (bluetoothParameter.getBluetoothName().contains("Printer")) {
                                newDevices.add(bluetoothParameter);
                            }
                        }
                    }
                    // Signal compares strengths as text, so "-45" sorts before "-60" because '4'
                    // precedes '6'.
                    Collections.sort(newDevices, new Signal());
                }
                adapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle(R.string.complete);
                // Subtracting 2 leaves out the two non-device rows the click listener skips.
                Log.i("tag", "finish discovery" + (adapter.getCount() - 2));
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                //当前状态  BluetoothAdapter.STATE_OFF 关闭
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Turning Bluetooth off while this screen is open closes it.
                if (blueState == BluetoothAdapter.STATE_OFF) {
                    //关闭蓝牙时退出
                    BlueToothDeviceActivity.this.finish();
                }
            }
        }
    };
    /**
     * Raw Comparator over BluetoothParameter that orders by the string from
     * getBluetoothStrength().
     */
    static class Signal implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            BluetoothParameter bluetoothParameter = (BluetoothParameter) o1;
            BluetoothParameter bluetoothParameter1 = (BluetoothParameter) o2;
            return bluetoothParameter.getBluetoothStrength().compareTo(bluetoothParameter1.getBluetoothStrength());
        }
    }
}
