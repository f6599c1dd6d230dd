package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.common.Config;
import stubs.server.StubConfig;

/** About: the update check against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    private ShellRun run;

    @Before
    public void setUp() throws Exception {
        run = new ShellRun();
        StubConfig.behindLicenceCheck(RuntimeEnvironment.getApplication(), run.server);
        Config.ApiVersion = 0;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theUpdateCheckReportsTheLatestVersion() throws Exception {
        run.server.put("CheckUpdateForAndroid", "0");
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith("V1.0"));

        about.findViewById(R.id.ly_ref).performClick();

        assertTrue(ShellRun.waitFor(() -> "当前版本为最新版本".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals(1, run.server.calls("CheckUpdateForAndroid").size());
    }

    @Test
    public void aFailedUpdateCheckEndsWithAMessage() throws Exception {
        // No record for CheckUpdateForAndroid: the server answers with a fault.
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();

        about.findViewById(R.id.ly_ref).performClick();

        assertTrue(ShellRun.waitFor(() -> "检测更新失败".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
