package jeez.pms.mobilesys.Parameter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.R;

/** Picking the Bluetooth scale (DeviceType 2) or printer the web screens print and weigh with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class BlueToothDeviceActivityTest {

    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void found(String mac, String name, short rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, rssi));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOnlyScalesAndReturnsThePickedOne() {
        // as the weighing page starts it (BaseWebActivity / HousekeeperCommunication)
        Intent intent = new Intent(app, BlueToothDeviceActivity.class).putExtra("DeviceType", 2);
        BlueToothDeviceActivity activity = Robolectric.buildActivity(BlueToothDeviceActivity.class, intent).setup().get();

        found("00:11:22:33:44:55", "SPP-Scale", (short) -60);
        found("00:11:22:33:44:66", "Printer-01", (short) -50);
        found("00:11:22:33:44:77", "SPP-Scale2", (short) -70);

        ListView list = (ListView) activity.findViewById(R.id.lv_devices);
        // two headers and the two scales
        assertEquals(4, list.getAdapter().getCount());
        // rows follow the signal text order: "-60" before "-70"
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("00:11:22:33:44:77", result.getStringExtra("address"));
        assertEquals("SPP-Scale2", result.getStringExtra("BlueName"));
    }

    @Test
    public void printerPickerIgnoresOtherDevicesAndHeaders() {
        // as the fee and print pages start it, without a type
        BlueToothDeviceActivity activity = Robolectric.buildActivity(BlueToothDeviceActivity.class,
                new Intent(app, BlueToothDeviceActivity.class)).setup().get();
        found("00:11:22:33:44:55", "SPP-Scale", (short) -60);
        found("00:11:22:33:44:66", "Printer-01", (short) -50);

        ListView list = (ListView) activity.findViewById(R.id.lv_devices);
        assertEquals(3, list.getAdapter().getCount());
        // a header row picks nothing
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(false, activity.isFinishing());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("Printer-01", shadowOf(activity).getResultIntent().getStringExtra("BlueName"));
    }
}
