/*
 * Runs a background service that drives a hardware barcode scanner from key broadcasts. A
 * "com.android.keycode.scanner" broadcast whose SCANNER extra is 0 takes a wake lock and starts a
 * Scanner, with a 3-second timer to stop it. The ScannerListener then wraps the code in the
 * configured prefix and suffix, broadcasts it, stops the scanner and beeps. A
 * "com.android.scanner.result" broadcast stops any running scanner and releases the wake lock;
 * this includes the one the service sends itself. The wake lock lives in static fields, so every
 * instance shares it.
 */
package jeez.pms.mobilesys;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Scanner;
import android.hardware.ScannerListener;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 监听扫描键广播并启动扫描头，扫码结果以广播发出
 */
public class ScannerUIService extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is active for as long as the
     * service runs.
     */
    BroadcastReceiver receiver = null;
    /**
     * Replaced with a new Scanner on each accepted key press, and set to null by onScan once a
     * result arrives.
     */
    Scanner scanner = null;
    private static PowerManager pm;
    private static PowerManager.WakeLock wakeLock2;

    private ToneGenerator tg;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        tg = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);

        filter.addAction("com.android.keycode.scanner");
        filter.addAction("com.android.scanner.result");

        receiver = new BroadcastReceiver() {
            // Only one stop timer is kept at a time. A new key press cancels the pending one, so
            // the 3-second window restarts from the latest press.
            private Timer timer;

            @Override
            public void onReceive(Context context, Intent intent) {
                // 侧键
                int left_key = 0, right_key = 0, ptt_key = 0;
                if (intent.getAction().equals("com.android.keycode.scanner")) {
                    // With a default of 1, a key broadcast that lacks the SCANNER extra is ignored
                    // by the check below; only SCANNER=0 starts a scan.
                    left_key = intent.getIntExtra("SCANNER", 1);
                }
                if (intent.getAction().equals("com.android.qchat.ptt")) {
                    ptt_key = intent.getIntExtra("PTT", 0);
                }
                // Checked before the key test, so a result broadcast returns here and never starts
                // a new scan.
                if (intent.getAction().equals("com.android.scanner.result")) {
                    if (scanner != null) {
                        scanner.stop();
                        releaseWakeLock();
                    }
                    return;
                }
                if (left_key != 0 || right_key != 0 || ptt_key != 0) {
                    return;
                }
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ScannerUIService.this);
                // The "st_key_enable" preference can turn off the scan key; it defaults to
                // enabled.
                if (sp.getBoolean("st_key_enable", true)) {
                    acquireWakeLock();
                    scanner = new Scanner();
                    scanner.listen(listener);
                    scanner.stop();
                    scanner.start();
                    if (timer != null) {
                        timer.cancel();
                    }
                    // 3秒后自动停止扫描并释放唤醒锁
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (scanner != null) {
                                scanner.stop();
                            }
                            releaseWakeLock();
                            timer.cancel();
                            timer = null;
                        }
                    }, 3000);
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (scanner != null) {
            scanner.stop();
        }
    }

    private ScannerListener listener = new ScannerListener() {

        @Override
        public void onScan(String arg0) {
            Log.i("ScannerApp", "Scan get result, code is" + arg0);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ScannerUIService.this);
            boolean sound = sp.getBoolean("st_key_beep", true);
            boolean broadcast_to_edit = sp.getBoolean("st_key_broadcast", true);
            String prefix = sp.getString("st_key_prefix", "");
            String suffix = sp.getString("st_key_suffix", "");
            // Turns escape sequences typed into the preference into control characters. For
            // example, a suffix stored as a backslash followed by n becomes a newline, so code
            // "123" is sent as "123" plus a line break.
            prefix = prefix.replace("\\n", "\n");
            prefix = prefix.replace("\\t", "\t");
            prefix = prefix.replace("\\b", "\b");
            prefix = prefix.replace("\\r", "\r");
            suffix = suffix.replace("\\n", "\n");
            suffix = suffix.replace("\\t", "\t");
            suffix = suffix.replace("\\b", "\b");
            suffix = suffix.replace("\\r", "\r");
            Intent result = new Intent("com.android.scanner.result");
            // Only the scanned code is trimmed; the prefix and suffix keep their whitespace.
            result.putExtra("result", prefix + arg0.trim() + suffix);
            sendBroadcast(result);
            // The second broadcast is sent only when "st_key_broadcast" is on, which is its
            // default.
            if (broadcast_to_edit) {
                Log.i("ScannerApp", "broadcast_to_edit " + arg0);
                Intent intent = new Intent("com.android.scanner.result_to_edit");
                intent.putExtra("result", prefix + arg0.trim() + suffix);
                sendBroadcast(intent);
            }
            releaseWakeLock();
            scanner.stop();
            scanner = null;
            if (tg != null && sound) {
                tg.startTone(43);
            }
            super.onScan(arg0);
        }
    };

    public void acquireWakeLock() {
        // Creates and acquires a lock only when the static field is empty, so repeated key presses
        // do not stack acquisitions.
        if (wakeLock2 == null) {
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock2 = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wakeLock2.acquire();
            Log.i("onThingtalkState", "wakeLock2 acquireWakeLock, 1d");
        }
    }

    public void releaseWakeLock() {
        if (wakeLock2 != null && wakeLock2.isHeld()) {
            wakeLock2.release();
            Log.i("onThingtalkState", "wakeLock2 releaseWakeLock, 1d");
        }
        // Cleared even when the lock was not held, so the next acquireWakeLock always builds a
        // fresh lock.
        wakeLock2 = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }
}
