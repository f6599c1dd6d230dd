package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import jeez.pms.bean.Employee;
import jeez.pms.bean.MeetingDeviceItem;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.view.TextBox;
import stubs.server.StubConfig;

/**
 * 会议室申请 from the H5 home's new-bill route: the room and facility come from their pickers and the
 * booking goes to the server as AddMettingRoomRequest; a meeting name is required; a room already
 * booked in the chosen time shows the occupied warning; a refused booking keeps the form.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        // the signed-in employee, the form's default applicant
        Employee wang = new Employee();
        wang.setEmployeeID(201);
        wang.setName("王五");
        wang.setNumber("E201");
        wang.setDeptID(11);
        wang.setDeptName("行政部");
        new EmployeeDb().insert(Collections.singletonList(wang));
        DatabaseManager.getInstance().closeDatabase();
        StubConfig.prefs(run.app).edit().putString("Contact", "王五").commit();
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("GetMeetingRoomUsingInfo", EmployeeRun.ok("<RoomInfoes><RoomInfo><RoomName>二号会议室</RoomName>"
                + "<BeginTime>2026-12-15 09:30</BeginTime><EndTime>2026-12-15 11:00</EndTime></RoomInfo></RoomInfoes>"));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private MeetingRoomActivity open() {
        return Robolectric.buildActivity(MeetingRoomActivity.class,
                new Intent(run.app, MeetingRoomActivity.class)).setup().get();
    }

    private static EditText field(MeetingRoomActivity screen, int id) {
        return ((TextBox) screen.findViewById(id)).getEditText();
    }

    /** Fills the form for a meeting from start to end and picks the room through the room picker. */
    private void fill(MeetingRoomActivity screen, String start, String end, int roomId, String room)
            throws Exception {
        field(screen, R.id.et_mtname).setText("周例会");
        field(screen, R.id.et_mtnumber).setText("8");
        field(screen, R.id.et_starttime).setText(start);
        field(screen, R.id.et_endtime).setText(end);
        screen.findViewById(R.id.imgbt_mtroom).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MeetRoomSelectActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, 1, new Intent().putExtra("meetroomid", roomId).putExtra("meetroomname", room));
        // the chosen room's bookings of the day are checked against the time
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetMeetingRoomUsingInfo").isEmpty(), 10));
        EmployeeRun.settle();
    }

    @Test
    public void aRoomIsBookedWithItsTimeAndFacility() throws Exception {
        run.server.put("AddMettingRoomRequest", EmployeeRun.ok("{\"IsSelected\":false,\"id\":\"95\",\"Return\":\"\"}"));
        MeetingRoomActivity screen = open();
        fill(screen, "2026-12-15 14:00", "2026-12-15 15:00", 22, "二号会议室");
        assertEquals("2026-12-15", run.server.calls("GetMeetingRoomUsingInfo").get(0).param("Date"));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_mtr_resource).getVisibility());

        screen.findViewById(R.id.tv_add_device_detail).performClick();
        Intent facilities = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MeetingRoomDetailItemActivity.class.getName(), facilities.getComponent().getClassName());
        MeetingDeviceItem projector = new MeetingDeviceItem();
        projector.setEquipment("3");
        projector.setName("投影仪");
        projector.setNumber("1");
        shadowOf(screen).receiveResult(facilities, MeetingRoomDetailItemActivity.RESULT_CODE,
                new Intent().putExtra("item", projector));
        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 15));
        assertEquals(2, shadowOf(screen).getResultCode());
        String value = run.server.calls("AddMettingRoomRequest").get(0).param("Value");
        assertTrue(value, value.contains("<ID>22</ID>") && value.contains("二号会议室") && value.contains("周例会")
                && value.contains("<EmployeeID>201</EmployeeID>") && value.contains("2026-12-15 14:00")
                && value.contains("2026-12-15 15:00") && value.contains("<Equipment>3</Equipment>"));
    }

    @Test
    public void theMeetingNameIsRequired() throws Exception {
        MeetingRoomActivity screen = open();
        fill(screen, "2026-12-15 14:00", "2026-12-15 15:00", 22, "二号会议室");
        field(screen, R.id.et_mtname).setText("");

        screen.findViewById(R.id.bt_Send).performClick();
        EmployeeRun.settle();

        assertEquals("请先录入会议名称", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
    }

    @Test
    public void aRoomBookedInTheChosenTimeIsShownOccupied() throws Exception {
        MeetingRoomActivity screen = open();

        fill(screen, "2026-12-15 09:00", "2026-12-15 10:00", 22, "二号会议室");

        assertTrue(EmployeeRun.waitFor(() -> screen.findViewById(R.id.rl_mtr_resource).getVisibility() == View.VISIBLE, 10));
    }

    @Test
    public void aRefusedBookingIsShownAndTheFormStays() throws Exception {
        run.server.put("AddMettingRoomRequest", EmployeeRun.refused("会议室已停用"));
        MeetingRoomActivity screen = open();
        fill(screen, "2026-12-15 14:00", "2026-12-15 15:00", 21, "一号会议室");

        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(EmployeeRun.waitFor(() -> "会议室已停用".equals(ShadowToast.getTextOfLatestToast()), 15));
        assertFalse(screen.isFinishing());
    }
}
