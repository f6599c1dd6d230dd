package jeez.pms.mobilesys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jeez.pms.common.Config;

import stubs.server.LicenceServerStub;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/**
 * Test support shared by the screens' tests: the company server stand-in (behind a passed licence
 * check with a signed-in user, or before any check with the licence stand-in as the JVM's HTTP
 * proxy), answers in the server's envelope, and waiting on the main looper while the app's worker
 * threads answer. The Run classes that extend it add what their screens start from.
 */
public class ServerRun {

    static {
        // Retrofit hands its callbacks to the main thread where it sees Android's VM, as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public final SoapServerStub server;
    public final Context app;
    public LicenceServerStub licence;

    /** The server stand-in alone: the app has passed no licence check yet. */
    public ServerRun() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SoapServerStub().start();
        Config.WzMapBaseUrl = "http://" + server.url() + "/location/scenario/v1/";
    }

    /** The server stand-in behind a passed licence check, with the given user signed in. */
    public ServerRun(int userId) throws Exception {
        this();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", userId).commit();
    }

    /** Routes the app's HTTP through the licence stand-in, which refuses every key. */
    protected void licenceAsHttpProxy() throws Exception {
        licence = new LicenceServerStub().start().useAsHttpProxy();
    }

    public void stop() {
        server.stop();
        if (licence != null) {
            licence.stop();
        }
    }

    /** A successful server result carrying the given text (XML or JSON), as ResponseResult reads it. */
    public static String ok(String data) {
        return "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag>" + escape(data) + "</Tag></Result>";
    }

    /** A refusal with the server's message. */
    public static String refused(String message) {
        return "<Result><Success>false</Success><ErrorMessage>" + escape(message) + "</ErrorMessage><Tag></Tag></Result>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Runs the main looper until the condition holds, for up to the given seconds; its clock moves
     * with the real one, so that delayed messages come due.
     */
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

    /** Lets the main looper run for a while, for checks that nothing happened. */
    public static void settle() throws InterruptedException {
        waitFor(() -> false, 1);
    }

    /** Lets the screen lay out what the last tap changed, as it does before the next tap. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the next screen that the activity starts; null when none comes in time. */
    public static Intent nextStarted(Activity activity, int seconds) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, seconds);
        return next[0];
    }

    /**
     * Taps a button that acts only when the last accepted tap is over a second old
     * (CommonHelper.isFastClick); a tap of an earlier test may be that recent.
     */
    public static void tap(View button) throws InterruptedException {
        Thread.sleep(1100);
        button.performClick();
    }
}
