package jeez.pms.mobilesys.undertakecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.R;

/**
 * A check plan's status, opened as the plan list opens it: the plan's rooms come from the server
 * grouped by building.
 */
@RunWith(RobolectricTestRunner.class)
public class UndertakeStatusShowActivityTest {

    private static String room(int id, String build, String house) {
        return "<CheckPlanBean><ID>" + id + "</ID><TemporaryID>" + id + "</TemporaryID><DeviceID>0</DeviceID>"
                + "<BuildName>" + build + "</BuildName><HouseNumber>" + house + "</HouseNumber><Status>0</Status>"
                + "<ContentType>1</ContentType></CheckPlanBean>";
    }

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
    public void thePlansRoomsAreGroupedByBuilding() throws Exception {
        run.server.put("GetCJCheckRecordBills", SignedInRun.ok("<CheckPlanData><Content>"
                + room(1, "1栋", "101") + room(2, "1栋", "102") + room(3, "2栋", "201") + "</Content></CheckPlanData>"));
        Intent intent = new Intent(run.app, UndertakeStatusShowActivity.class);
        intent.putExtra("BillID", 12);
        intent.putExtra("CheckTypeID", 1);
        UndertakeStatusShowActivity screen = Robolectric.buildActivity(UndertakeStatusShowActivity.class, intent)
                .setup().get();

        ListView list = screen.findViewById(R.id.undertake_check_listview);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        assertEquals("12", run.server.calls("GetCJCheckRecordBills").get(0).param("BillID"));
    }

    @Test
    public void aBillWithoutCheckRecordsSaysSo() throws Exception {
        run.server.put("GetCJCheckRecordBills", SignedInRun.ok(""));
        Intent intent = new Intent(run.app, UndertakeStatusShowActivity.class);
        intent.putExtra("BillID", 12);
        intent.putExtra("CheckTypeID", 1);
        Robolectric.buildActivity(UndertakeStatusShowActivity.class, intent).setup();

        assertTrue(SignedInRun.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()), 10));
    }
}
