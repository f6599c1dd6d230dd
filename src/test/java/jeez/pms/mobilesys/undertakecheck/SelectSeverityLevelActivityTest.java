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

import jeez.pms.bean.SeverityLevel;
import jeez.pms.mobilesys.R;

/**
 * Picking a problem's severity from the problem screen: with none on the device the levels come
 * from the server, and the tapped one goes back with result code 2.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSeverityLevelActivityTest {

    private static final String LEVELS = "<SeverityLevels>"
            + "<List><ID>1</ID><Name>一般</Name><ResponseDays>7</ResponseDays></List>"
            + "<List><ID>2</ID><Name>严重</Name><ResponseDays>2</ResponseDays></List>"
            + "</SeverityLevels>";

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
    public void levelsFromTheServerAreListedAndTheTappedOneReturns() throws Exception {
        run.server.put("GetSeverityLevel", SignedInRun.ok(LEVELS));
        SelectSeverityLevelActivity screen = Robolectric.buildActivity(SelectSeverityLevelActivity.class,
                new Intent(run.app, SelectSeverityLevelActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.lv_select);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals(2, shadowOf(screen).getResultCode());
        SeverityLevel level = (SeverityLevel) shadowOf(screen).getResultIntent().getSerializableExtra("SeverityLevel");
        assertEquals("严重", level.getName());
        assertEquals(2, level.getResponseDays());
    }

    @Test
    public void aServerFaultLeavesTheListEmpty() throws Exception {
        run.server.queueFault("GetSeverityLevel", "数据库连接失败");
        SelectSeverityLevelActivity screen = Robolectric.buildActivity(SelectSeverityLevelActivity.class,
                new Intent(run.app, SelectSeverityLevelActivity.class)).setup().get();

        assertTrue(SignedInRun.waitFor(() -> !run.server.calls("GetSeverityLevel").isEmpty(), 10));
        SignedInRun.waitFor(() -> false, 1);
        ListView list = screen.findViewById(R.id.lv_select);
        assertEquals(0, list.getAdapter().getCount());
    }
}
