package jeez.pms.mobilesys.undertakecheck;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/**
 * Test support for the handover-check and decoration screens: the company server stand-in behind
 * a passed licence check with user 7 signed in, and waiting on the main looper while the app's
 * worker threads answer.
 */
public final class P12Run {

    public static final int USER = 7;

    public final SoapServerStub server;
    public final Context app;

    public P12Run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SoapServerStub().start();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", USER).commit();
    }

    public void stop() {
        server.stop();
    }

    /** A server result whose data is the given XML, as ResponseResult carries it. */
    public static String result(String dataXml) {
        return "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag>"
                + dataXml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</Tag></Result>";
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
