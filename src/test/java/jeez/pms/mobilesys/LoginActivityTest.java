package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.view.EditDownList;
import stubs.server.StubConfig;

/** LoginActivity as SplashActivity opens it: the company code step, its licence look-up, server settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ShellRun run;
    private Context app;

    @Before
    public void setUp() throws Exception {
        run = new ShellRun();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theLicenceLookupsRefusalShowsTheAppsMessage() throws Exception {
        run.licence.refuseWith("ERR3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.et_company_number)).setText("demo");
        login.findViewById(R.id.btn_Login).performClick();

        assertTrue(ShellRun.waitFor(() -> "授权已过期，请联系管理员".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertTrue(run.licence.requests().stream().anyMatch(u -> u.contains("CompanyNumber=demo")));
        // refused: no server address is kept and the company server is never asked
        assertEquals("", StubConfig.prefs(app).getString("CompanyNumberAsyncResult", ""));
        assertTrue(run.server.calls().isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyCompanyCodeIsAskedFor() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.btn_Login).performClick();

        assertEquals("请输入公司代码", ShadowToast.getTextOfLatestToast());
        assertFalse(run.licence.requests().stream().anyMatch(u -> u.contains("CompanyNumber=")));
    }

    @Test
    public void serverSettingsAreSavedAndShownAgain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.im_head).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_serverUrl)).setText(run.server.url());
        ((EditDownList) dialog.findViewById(R.id.ed_dbnumber)).etEditText.setText("db2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(run.server.url(), StubConfig.prefs(app).getString("Url", ""));
        assertEquals("db2", StubConfig.prefs(app).getString("DbNumber", ""));
        login.findViewById(R.id.im_head).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(run.server.url(), ((EditText) again.findViewById(R.id.et_serverUrl)).getText().toString());
    }
}
