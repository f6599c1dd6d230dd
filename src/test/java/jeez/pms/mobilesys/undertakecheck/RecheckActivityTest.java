package jeez.pms.mobilesys.undertakecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;

/**
 * 复验 from the handover-check list: 领取 takes the open issues from the server into the pool on
 * the device, and a pooled issue opens for an offline recheck.
 */
@RunWith(RobolectricTestRunner.class)
public class RecheckActivityTest {

    private static final String ISSUES = "<Issues>"
            + "<Issue><IssueID>31</IssueID><IssueNumber>WT-031</IssueNumber><CheckItem>墙面</CheckItem>"
            + "<IssueDesc>墙面开裂</IssueDesc></Issue>"
            + "</Issues>";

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
    public void takenIssuesArePooledAndOpenForAnOfflineRecheck() throws Exception {
        run.server.put("GetCJCheckIssues", SignedInRun.ok(ISSUES));
        RecheckActivity screen = Robolectric.buildActivity(RecheckActivity.class,
                new Intent(run.app, RecheckActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.lv_select);
        assertEquals(0, list.getAdapter().getCount());

        screen.findViewById(R.id.tv_edit).performClick();

        assertTrue(SignedInRun.waitFor(() -> list.getAdapter().getCount() == 1, 10));
        assertEquals(String.valueOf(SignedInRun.USER), run.server.calls("GetCJCheckIssues").get(0).param("UserID"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecheckDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("IssueID", 0));
        assertTrue(next.getBooleanExtra("isOffLine", false));
    }
}
