package jeez.pms.mobilesys.deviceinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DbHelper;
import stubs.server.LicenceServerStub;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/**
 * Test support for the device screens: the company server stand-in behind a passed licence check
 * (user 7), the licence stand-in as the JVM's HTTP proxy, and waiting on the main looper while the
 * app's worker threads answer.
 */
public final class DeviceRun {

    public final SoapServerStub server;
    private final LicenceServerStub licence;

    public DeviceRun() throws Exception {
        server = new SoapServerStub().start();
        licence = new LicenceServerStub().start().useAsHttpProxy();
        Context app = RuntimeEnvironment.getApplication();
        DatabaseManager.initializeInstance(new DbHelper(app));
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", 7).commit();
    }

    public void stop() {
        server.stop();
        licence.stop();
    }

    /** A successful answer whose Tag carries the given XML, as the server sends it. */
    public static String ok(String tagXml) {
        return "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag>"
                + tagXml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</Tag></Result>";
    }

    public static String refused(String message) {
        return "<Result><Success>false</Success><ErrorMessage>" + message + "</ErrorMessage><Tag></Tag></Result>";
    }

    /** Runs the main looper until the condition holds, for up to the given seconds. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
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
    public static Intent nextStarted(Activity activity, int seconds) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, seconds);
        return next[0];
    }
}
