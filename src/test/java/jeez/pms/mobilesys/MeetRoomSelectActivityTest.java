package jeez.pms.mobilesys;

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

import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * The meeting room picker of the room request: pulling the list down loads the server's rooms,
 * and the tapped one goes back with result code 1.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetRoomSelectActivityTest {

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
    public void aRefreshedRoomIsPicked() throws Exception {
        run.server.put("GetMeetingRooms", "<MeettingRooms>"
                + "<List><ID>21</ID><Name>一号会议室</Name></List>"
                + "<List><ID>22</ID><Name>二号会议室</Name></List>"
                + "</MeettingRooms>");
        MeetRoomSelectActivity screen = Robolectric.buildActivity(MeetRoomSelectActivity.class,
                new Intent(run.app, MeetRoomSelectActivity.class)).setup().get();

        screen.onRefresh();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(22, shadowOf(screen).getResultIntent().getIntExtra("meetroomid", 0));
        assertEquals("二号会议室", shadowOf(screen).getResultIntent().getStringExtra("meetroomname"));
    }
}
