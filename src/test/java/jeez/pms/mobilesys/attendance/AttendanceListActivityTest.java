package jeez.pms.mobilesys.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * 考勤记录: the user's punches from the server, one row each with its day and time.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceListActivityTest {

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
    public void thePunchesAreListed() throws Exception {
        run.server.put("GetFingerTimedataByUserId", SignedInRun.ok("<AttendanceData><Count>2</Count>"
                + "<Item><Id>8</Id><FingerTime>2024-05-02 08:59:10</FingerTime></Item>"
                + "<Item><Id>7</Id><FingerTime>2024-05-01 18:01:00</FingerTime></Item>"
                + "</AttendanceData>"));
        AttendanceListActivity screen = Robolectric.buildActivity(AttendanceListActivity.class,
                new Intent(run.app, AttendanceListActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.listview_attendance);
        // XListView wraps the adapter with its header and footer.
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));
        ListAdapter adapter = list.getAdapter();
        int first = list.getHeaderViewsCount();
        TextView date = adapter.getView(first, null, list).findViewById(R.id.tv_date);
        TextView time = adapter.getView(first, null, list).findViewById(R.id.tv_time);
        assertEquals("2024-05-02", date.getText().toString());
        assertEquals("08:59:10", time.getText().toString());
        assertEquals("0", run.server.calls("GetFingerTimedataByUserId").get(0).param("maxID"));
    }
}
