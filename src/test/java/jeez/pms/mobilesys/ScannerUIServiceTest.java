package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Scanner;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The handheld's scan key: a press scans, the code goes out as a broadcast with the set prefix and suffix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerUIServiceTest {

    @Test
    public void scanKeyBroadcastsTheCodeWithPrefixAndSuffix() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("st_key_prefix", "MB:").putString("st_key_suffix", "\\n").commit();
        final List<Intent> results = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("com.android.scanner.result_to_edit"));
        Robolectric.buildService(ScannerUIService.class).create().get();

        // a key press the service must ignore, then the scan key
        Scanner.pendingCode = " BX7 ";
        app.sendBroadcast(new Intent("com.android.keycode.scanner").putExtra("SCANNER", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.size());
        app.sendBroadcast(new Intent("com.android.keycode.scanner").putExtra("SCANNER", 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertNotNull(results.get(0).getStringExtra("result"));
        assertEquals("MB:BX7\n", results.get(0).getStringExtra("result"));
    }
}
