package jeez.pms.mobilesys;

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

import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * 会议室资源 from the meeting room request: the bookings of the chosen room on the chosen day.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomResourcesActivityTest {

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
    public void theChosenRoomsBookingsOfTheDayAreListed() throws Exception {
        run.server.put("GetMeetingRoomUsingInfo", SignedInRun.ok("<RoomInfoes>"
                + "<RoomInfo><RoomName>一号会议室</RoomName><BeginTime>2024-05-02 09:00</BeginTime><EndTime>2024-05-02 10:00</EndTime></RoomInfo>"
                + "<RoomInfo><RoomName>二号会议室</RoomName><BeginTime>2024-05-02 09:00</BeginTime><EndTime>2024-05-02 11:00</EndTime></RoomInfo>"
                + "</RoomInfoes>"));
        Intent intent = new Intent(run.app, MeetingRoomResourcesActivity.class);
        intent.putExtra("meetingroom", "一号会议室");
        intent.putExtra("applytime", "2024-05-02");
        MeetingRoomResourcesActivity screen = Robolectric.buildActivity(MeetingRoomResourcesActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lv_booking);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null, 10));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("09:00 - 2024-05-02 10:00"));
        assertEquals("2024-05-02", run.server.calls("GetMeetingRoomUsingInfo").get(0).param("Date"));
    }
}
