package jeez.pms.mobilesys;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the shell: the company server stand-in before any licence check, with the
 * licence stand-in as the JVM's HTTP proxy.
 */
final class ShellRun extends ServerRun {

    ShellRun() throws Exception {
        licenceAsHttpProxy();
    }

    /** The memory class that gotoDashBoard() compares with 70 MB. */
    static void memoryClass(int mb) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(mb);
    }
}
