package jeez.pms.mobilesys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/**
 * The start command (README): `mvn -B -ntp test -Dtest=StartApp`. Not part of the test suite. It
 * serves the records in stubs/data from the company server stand-in, with the
 * licence stand-in as the JVM's HTTP proxy, leaves the state of a passed licence check and a saved
 * automatic login (user "demo"), then runs the launcher SplashActivity under
 * JeezApplication and follows it to the screen it opens (the home, or Login), printing what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShellRun run = new ShellRun();
        try {
            run.server.load(new File("stubs/data"));
            Context app = RuntimeEnvironment.getApplication();
            StubConfig.behindLicenceCheck(app, run.server);
            StubConfig.autoLogin(app, "demo", "demo");
            StubConfig.prefs(app).edit().putBoolean("isguide", true).commit();
            ShellRun.memoryClass(128);
            System.out.println("Company server stand-in at " + run.server.url() + "; application " + app.getClass().getName());

            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash);
            Intent next = ShellRun.nextStarted(splash, 70);
            if (next == null) {
                System.out.println("The splash screen started no other screen.");
            } else {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(cls, next).setup().get();
                // let the screen's first server calls answer
                ShellRun.waitFor(() -> false, 5);
                show(screen);
            }
            System.out.println("Server calls:");
            for (SoapServerStub.Call call : run.server.calls()) {
                System.out.println("  " + call.method + " " + call.params.keySet());
            }
        } finally {
            run.stop();
        }
    }

    private static void show(Activity screen) {
        System.out.println("== Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
