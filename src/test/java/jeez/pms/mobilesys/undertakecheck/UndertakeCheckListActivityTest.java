package jeez.pms.mobilesys.undertakecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;
import jeez.pms.view.PullToRefreshView;

/**
 * 接房查验 from the home: the user's check plans come from the server, and a plan opens its rooms
 * and devices.
 */
@RunWith(RobolectricTestRunner.class)
public class UndertakeCheckListActivityTest {

    private static final String PLANS = "<UndertakeBeans>"
            + "<UndertakeBean><ID>12</ID><TypeID>1</TypeID><OrgName>一期</OrgName><BillNo>CJ-012</BillNo>"
            + "<BeginDate>2026-12-01</BeginDate><EndDate>2026-12-31</EndDate><TemporaryID>12</TemporaryID></UndertakeBean>"
            + "</UndertakeBeans>";

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void thePlansAreListedAndAPlanOpensItsCheckStatus() throws Exception {
        run.server.put("GetCJCheckPlan", SignedInRun.ok(PLANS));
        UndertakeCheckListActivity screen = Robolectric.buildActivity(UndertakeCheckListActivity.class,
                new Intent(run.app, UndertakeCheckListActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("一期(CJ-012)", ((TextView) row.findViewById(R.id.tvPlanName)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UndertakeStatusShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("BillID", 0));
        assertEquals(1, next.getIntExtra("CheckTypeID", 0));
    }

    @Test
    public void aRefreshChangesTheListOnlyOnTheScreensThread() throws Exception {
        run.server.put("GetCJCheckPlan", SignedInRun.ok(PLANS));
        UndertakeCheckListActivity screen = Robolectric.buildActivity(UndertakeCheckListActivity.class,
                new Intent(run.app, UndertakeCheckListActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));

        run.server.put("GetCJCheckPlan", SignedInRun.ok(PLANS.replace("</UndertakeBeans>",
                "<UndertakeBean><ID>13</ID><TemporaryID>13</TemporaryID></UndertakeBean></UndertakeBeans>")));
        ((PullToRefreshView) screen.findViewById(R.id.pulltoreferesh)).headerRefreshing();
        Thread.sleep(1500);  // the reply is in, but the screen's thread has not run yet
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter().getCount() == 2, 10));
    }
}
