package jeez.pms.mobilesys.dispatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jeez.pms.bean.SysProfile;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/**
 * Test support for the dispatch and complaint screens: the company server stand-in behind a
 * passed licence check with user 5 signed in (server API version 0), and waiting on the main looper while the app's
 * worker threads answer.
 */
public final class P04Run {

    public final SoapServerStub server;
    public final Context app;

    public P04Run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SoapServerStub().start();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", 5).commit();
        // the server plays the oldest API version, without workflow-definition lookups
        Config.ApiVersion = 0;
        Config.NotWfWorkFlowDefID = false;
        // the profile flag as a login leaves it when the server's profile has no such setting
        CommonUtils.ServiceDetailedMode = new SysProfile().getServiceDetailedMode();
        DispatchHelper.dispatchEntity = null;
    }

    public void stop() {
        server.stop();
    }

    /** A successful server result carrying the given text (XML or JSON), as ResponseResult reads it. */
    public static String result(String data) {
        return "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag>"
                + data.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</Tag></Result>";
    }

    /**
     * Taps a button that acts only when the last accepted tap is over a second old
     * (CommonHelper.isFastClick); a tap of an earlier test may be that recent.
     */
    public static void tap(View button) throws InterruptedException {
        Thread.sleep(1100);
        button.performClick();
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
