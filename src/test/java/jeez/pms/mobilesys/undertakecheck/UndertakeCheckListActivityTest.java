package jeez.pms.mobilesys.undertakecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.decorate.DecorateActivity;
import jeez.pms.mobilesys.inspection.InspectionRun;
import jeez.pms.view.PullToRefreshView;

/**
 * 接房查验 from the home: the user's check plans come from the server, and a plan opens its rooms
 * and devices. Leaving it, or the decoration home, ends the list pages that it hosts.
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
        Config.ApiVersion = 0;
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

    @Test
    public void aFurtherPageAfterAnEmptyFirstLoadIsListed() throws Exception {
        run.server.put("GetCJCheckPlan", SignedInRun.ok(""));
        UndertakeCheckListActivity screen = Robolectric.buildActivity(UndertakeCheckListActivity.class,
                new Intent(run.app, UndertakeCheckListActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(SignedInRun.waitFor(() -> run.server.calls("GetCJCheckPlan").size() == 1, 10));
        SignedInRun.settle();

        run.server.put("GetCJCheckPlan", SignedInRun.ok(PLANS));
        ((PullToRefreshView) screen.findViewById(R.id.pulltoreferesh)).footerRefreshing();
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));
    }

    @Test
    public void leavingAHomeOfListPagesEndsItsLists() throws Exception {
        InspectionRun.letEmbeddedScreensStart();
        Config.ApiVersion = 41102; // from this version the check list hosts its lists as pages
        ActivityController<UndertakeCheckListActivity> checks = Robolectric.buildActivity(UndertakeCheckListActivity.class,
                new Intent(run.app, UndertakeCheckListActivity.class)).setup();
        ActivityController<DecorateActivity> decorate = Robolectric.buildActivity(DecorateActivity.class,
                new Intent(run.app, DecorateActivity.class)).setup();
        Activity toCheck = checks.get().manager.getActivity("UndertakeCheckNotListActivity");
        Activity applies = ((LocalActivityManager) ReflectionHelpers.getField(decorate.get(), "manager")).getActivity("ApplyListActivity");

        checks.get().finish();
        decorate.get().finish();
        checks.pause().stop().destroy();
        decorate.pause().stop().destroy();
        assertTrue(toCheck.isDestroyed());
        assertTrue(applies.isDestroyed());
    }
}
