package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jeez.pms.mobilesys.my.MyActivity;
import jeez.pms.view.CommonDialog;
import stubs.server.StubConfig;

/** The "My" page of the homes and the settings it opens, down to logging out. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

    static final String OK = "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag></Tag></Result>";

    private ShellRun run;
    private Context app;

    @Before
    public void setUp() throws Exception {
        run = new ShellRun();
        app = RuntimeEnvironment.getApplication();
        StubConfig.behindLicenceCheck(app, run.server);
        StubConfig.autoLogin(app, "lilei", "secret");
        StubConfig.prefs(app).edit().putInt("UserID", 7).putString("LoginToken", "t1").commit();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void myPageRowsOpenTheirScreens() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();

        my.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        my.findViewById(R.id.ll_changecode).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingOutEndsAutomaticLoginAndGoesBackToLogin() throws Exception {
        run.server.put("UpdateLoginActiveState", OK).put("StopNotificationUserInfo", OK);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.bt_relogin).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).btnRightButton.performClick();
        Intent next = ShellRun.nextStarted(settings, 20);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, StubConfig.prefs(app).getInt("isAuto", -1));
        assertEquals("", StubConfig.prefs(app).getString("LoginToken", "?"));
        assertTrue(run.server.awaitCall("UpdateLoginActiveState", 10000) != null);
        assertEquals("false", run.server.calls("UpdateLoginActiveState").get(0).param("isLogin"));
    }
}
