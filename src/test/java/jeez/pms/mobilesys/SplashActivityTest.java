package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** The start: SplashActivity's automatic login behind a passed licence check, and its fall-backs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static final String PROFILE = "<Result><Success>true</Success><ErrorMessage></ErrorMessage>"
            + "<Tag>&lt;Data&gt;&lt;/Data&gt;</Tag></Result>";
    static final String LOGIN = "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag>"
            + "&lt;Login&gt;&lt;LoginToken&gt;t1&lt;/LoginToken&gt;&lt;User&gt;&lt;UserID&gt;7&lt;/UserID&gt;"
            + "&lt;Name&gt;Li Lei&lt;/Name&gt;&lt;EmployeeID&gt;7&lt;/EmployeeID&gt;&lt;/User&gt;"
            + "&lt;SysProfile&gt;&lt;ApiVersion&gt;0&lt;/ApiVersion&gt;&lt;/SysProfile&gt;&lt;UIRight&gt;&lt;/UIRight&gt;"
            + "&lt;TimeStamp&gt;1&lt;/TimeStamp&gt;&lt;/Login&gt;</Tag></Result>";

    private ShellRun run;
    private Context app;

    @Before
    public void setUp() throws Exception {
        run = new ShellRun();
        app = RuntimeEnvironment.getApplication();
        StubConfig.prefs(app).edit().putBoolean("isguide", true).commit();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void autoLoginReachesTheLegacyHome() throws Exception {
        run.server.put("CheckFlashProfileOpen", PROFILE).put("MobileLogin", LOGIN);
        StubConfig.behindLicenceCheck(app, run.server);
        StubConfig.autoLogin(app, "lilei", "secret");
        ShellRun.memoryClass(128);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = ShellRun.nextStarted(splash, 20);

        assertNotNull("the splash went nowhere", next);
        assertEquals(TabHosActivity2.class.getName(), next.getComponent().getClassName());
        SoapServerStub.Call login = run.server.calls("MobileLogin").get(0);
        assertEquals("lilei", login.param("UserName"));
        assertEquals("secret", login.param("Password"));
        assertEquals(StubConfig.DB_NUMBER, login.param("DbName"));
        assertEquals(1, run.server.calls("CheckFlashProfileOpen").size());
        // the login's token is kept for the next requests
        assertEquals("t1", StubConfig.prefs(app).getString("LoginToken", ""));
    }

    @Test
    public void lowMemoryGetsTheSmallHome() throws Exception {
        run.server.put("CheckFlashProfileOpen", PROFILE).put("MobileLogin", LOGIN);
        StubConfig.behindLicenceCheck(app, run.server);
        StubConfig.autoLogin(app, "lilei", "secret");
        ShellRun.memoryClass(64);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = ShellRun.nextStarted(splash, 20);

        assertNotNull(next);
        assertEquals(TabHostActivity1.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndGoesToLogin() throws Exception {
        run.server.put("CheckFlashProfileOpen", PROFILE).put("MobileLogin",
                "<Result><Success>false</Success><ErrorMessage>密码不正确</ErrorMessage><Tag></Tag></Result>");
        StubConfig.behindLicenceCheck(app, run.server);
        StubConfig.autoLogin(app, "lilei", "wrong");
        ShellRun.memoryClass(128);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = ShellRun.nextStarted(splash, 20);

        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutASavedLoginTheFirstRunShowsTheGuideElseLogin() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                ShellRun.nextStarted(first, 5).getComponent().getClassName());

        StubConfig.prefs(app).edit().putBoolean("isguide", false).commit();
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(),
                ShellRun.nextStarted(guide, 5).getComponent().getClassName());
        assertTrue(run.server.calls().isEmpty());
    }

    @Test
    public void withoutAPassedCheckTheLicenceRefusalGoesToLogin() throws Exception {
        StubConfig.prefs(app).edit().putString("CompanyNumber", "demo").commit();
        StubConfig.autoLogin(app, "lilei", "secret");
        run.licence.refuseWith("ERR1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = ShellRun.nextStarted(splash, 20);

        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("超出授权用户数，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("MobileLogin").isEmpty());
    }

    @Test
    public void aFailedProfileCheckStillLogsInOnce() throws Exception {
        // No CheckFlashProfileOpen record: the stand-in answers it with a SOAP fault.
        run.server.put("MobileLogin", LOGIN);
        StubConfig.behindLicenceCheck(app, run.server);
        StubConfig.autoLogin(app, "lilei", "secret");
        ShellRun.memoryClass(128);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = ShellRun.nextStarted(splash, 20);

        assertNotNull(next);
        assertEquals(TabHosActivity2.class.getName(), next.getComponent().getClassName());
        ShellRun.settle();
        assertEquals(1, run.server.calls("MobileLogin").size());
    }
}
