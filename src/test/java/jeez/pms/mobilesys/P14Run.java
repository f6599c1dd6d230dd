package jeez.pms.mobilesys;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/**
 * Test support for the pickers, media and scanning screens: the company server stand-in with a
 * signed-in user (UserID 14) behind the licence check, the server's answer envelope, and waiting
 * on the main looper while the app's tasks answer.
 */
public final class P14Run {

    public static final int USER_ID = 14;

    public final SoapServerStub server;

    public P14Run() throws Exception {
        server = new SoapServerStub().start();
        Context app = RuntimeEnvironment.getApplication();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", USER_ID).commit();
    }

    public void stop() {
        server.stop();
    }

    /** A successful answer carrying the data document. */
    public static String ok(String data) {
        return "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag>" + escape(data) + "</Tag></Result>";
    }

    /** A refusal with the server's message. */
    public static String refused(String message) {
        return "<Result><Success>false</Success><ErrorMessage>" + escape(message) + "</ErrorMessage></Result>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
}
