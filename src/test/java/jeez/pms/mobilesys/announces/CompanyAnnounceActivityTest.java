package jeez.pms.mobilesys.announces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.PullToRefreshView;

/** Company notices as the office screen opens them: the list, then one notice and its content. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAnnounceActivityTest {

    private EmployeeRun run;
    private Context app;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theNoticesAreListedAndOneOpensWithItsContent() throws Exception {
        run.server.put("GetAnnounces", EmployeeRun.ok("<Announces>"
                + "<Announce><ID>5</ID><Name>停水通知</Name><Content>明早停水</Content><Employee>物业中心</Employee><Time>2026-12-14</Time><IsRead>true</IsRead></Announce>"
                + "<Announce><ID>6</ID><Name>消防演练</Name><Content>周五演练</Content><Employee>安保部</Employee><Time>2026-12-13</Time><IsRead>false</IsRead></Announce>"
                + "</Announces>"));
        run.server.put("GetAnnouncesContent", EmployeeRun.ok("<AnnounceDetails><Content>周五下午三点全员参加消防演练</Content></AnnounceDetails>"));
        run.server.put("UpdateReadStateOfAnnounces", EmployeeRun.ok(""));
        CompanyAnnounceActivity list = Robolectric.buildActivity(CompanyAnnounceActivity.class,
                new Intent(app, CompanyAnnounceActivity.class)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, 20));

        // unread first
        ListAdapter adapter = rows.getAdapter();
        View first = adapter.getView(0, null, rows);
        assertTrue(((TextView) first.findViewById(R.id.tv_announcename)).getText().toString().startsWith("消防演练"));
        rows.performItemClick(first, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AnnounceDetailsActivity.class.getName(), open.getComponent().getClassName());

        AnnounceDetailsActivity notice = Robolectric.buildActivity(AnnounceDetailsActivity.class, open).setup().get();
        assertEquals("消防演练", ((TextView) notice.findViewById(R.id.subject)).getText().toString());
        TextView content = (TextView) notice.findViewById(R.id.tv_announcecontent);
        assertTrue(EmployeeRun.waitFor(() -> content.getText().toString().contains("全员参加"), 20));
        assertEquals("6", run.server.calls("GetAnnouncesContent").get(0).param("AnnounceID"));
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("UpdateReadStateOfAnnounces").isEmpty(), 20));
        assertEquals(1, shadowOf(notice).getResultCode());
    }

    @Test
    public void aFurtherPageIsAddedBelowTheFirst() throws Exception {
        run.server.put("GetAnnounces", EmployeeRun.ok("<Announces>"
                + "<Announce><ID>5</ID><Name>停水通知</Name><Content>明早停水</Content><Employee>物业中心</Employee><Time>2026-12-14</Time><IsRead>true</IsRead></Announce>"
                + "</Announces>"));
        CompanyAnnounceActivity list = Robolectric.buildActivity(CompanyAnnounceActivity.class,
                new Intent(app, CompanyAnnounceActivity.class)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 20));

        ((PullToRefreshView) list.findViewById(R.id.pulltoreferesh)).footerRefreshing();
        assertTrue(EmployeeRun.waitFor(() -> rows.getAdapter().getCount() == 2, 20));
    }

    @Test
    public void aServerRefusalIsShown() throws Exception {
        run.server.put("GetAnnounces", EmployeeRun.refused("没有权限"));
        Robolectric.buildActivity(CompanyAnnounceActivity.class, new Intent(app, CompanyAnnounceActivity.class)).setup();
        assertTrue(EmployeeRun.waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()), 20));
    }
}
