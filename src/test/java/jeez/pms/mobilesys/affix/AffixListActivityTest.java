package jeez.pms.mobilesys.affix;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.EmployeeRun;

/** The sign report list: the user's reports come from the server. */
@RunWith(RobolectricTestRunner.class)
public class AffixListActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aRefusedDownloadShowsTheServersMessage() throws Exception {
        run.server.put("GetAffixs", EmployeeRun.refused("服务器维护中"));
        Robolectric.buildActivity(AffixListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AffixListActivity.class)).setup();
        assertTrue(EmployeeRun.waitFor(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()), 10));
    }
}
