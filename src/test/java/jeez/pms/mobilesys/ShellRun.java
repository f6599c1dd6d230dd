package jeez.pms.mobilesys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.LicenceServerStub;
import stubs.server.SoapServerStub;

/**
 * Test support for the shell: the company server stand-in, the licence stand-in as the JVM's
 * HTTP proxy, and waiting on the main looper while the app's worker threads answer.
 */
final class ShellRun {

    final SoapServerStub server;
    final LicenceServerStub licence;

    ShellRun() throws Exception {
        server = new SoapServerStub().start();
        licence = new LicenceServerStub().start().useAsHttpProxy();
    }

    void stop() {
        server.stop();
        licence.stop();
    }

    /** The memory class that gotoDashBoard() compares with 70 MB. */
    static void memoryClass(int mb) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(mb);
    }

    /**
     * Runs the main looper until the condition holds, for up to the given seconds; its clock moves
     * with the real one, so that delayed messages come due.
     */
    static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits for the next screen that the activity starts; null when none comes in time. */
    static Intent nextStarted(Activity activity, int seconds) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, seconds);
        return next[0];
    }
}
