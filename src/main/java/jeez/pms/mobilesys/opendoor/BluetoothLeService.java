package jeez.pms.mobilesys.opendoor;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the GATT connection to a Bluetooth door; close() ends it.
 */
public class BluetoothLeService extends Service {

    private BluetoothGatt mGatt;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void close() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }
}
