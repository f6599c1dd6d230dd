package jeez.pms.mobilesys.torch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.publicity.PublicityListActivityTest;
import jeez.pms.mobilesys.undertakecheck.P12Run;
import jeez.pms.web.utils.PageUtils;

/**
 * 火炬表申请: the home icon lists the pending torch tables; a tap opens the bill with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class TorchListActivityTest {

    private P12Run run;

    @Before
    public void setUp() throws Exception {
        run = new P12Run();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aTorchTableOpensWithItsBillId() throws Exception {
        run.server.put("GetWorkDataList2", PublicityListActivityTest.application(2275700, 44, "HJ-044"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, R.drawable.ic_hjbsq_default);
        TorchListActivity screen = Robolectric.buildActivity(TorchListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        Intent opened = PublicityListActivityTest.openTheOnlyRow(screen, "HJ-044");
        assertEquals(TorchInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(44, opened.getIntExtra("KID", 0));
        assertEquals("2275700", run.server.calls("GetWorkDataList2").get(0).param("EntityID"));
    }
}
