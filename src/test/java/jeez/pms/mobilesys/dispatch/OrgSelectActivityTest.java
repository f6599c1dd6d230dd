package jeez.pms.mobilesys.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jeez.pms.mobilesys.R;

/**
 * The first step of dispatching (the 服务派工 tile): the server's organisations are offered, and
 * the tapped one opens the community step with its communities.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgSelectActivityTest {

    private DispatchRun run;

    @Before
    public void setUp() throws Exception {
        run = new DispatchRun();
        run.server.put("GetOrgListAndCommunityList", DispatchRun.ok("<RoomCustmerOrgs><List><Name>华南物业</Name><ID>2</ID>"
                + "<Comunities><Community><Name>碧水湾</Name><ID>6</ID></Community></Comunities></List></RoomCustmerOrgs>"));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theTappedOrganisationOpensItsCommunities() throws Exception {
        OrgSelectActivity orgs = Robolectric.buildActivity(OrgSelectActivity.class,
                new Intent(run.app, OrgSelectActivity.class)).setup().get();
        GridView grid = orgs.findViewById(R.id.gv_org);
        assertTrue(DispatchRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10));

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent next = shadowOf(orgs).getNextStartedActivity();
        assertEquals(CommunitySelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("OrgID", 0));
        assertEquals(1, ((List<?>) next.getSerializableExtra("CommunityList")).size());
    }
}
