package jeez.pms.mobilesys.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.map.CoordinateConverter;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.web.utils.PageUtils;

import stubs.server.SoapServerStub;

/**
 * The attendance map page of the new attendance screen: its Baidu screen hands over to the Wayz
 * one when the Baidu map is off. The Wayz screen converts positions through the Wayz web service,
 * here the server stand-in (Config.WzMapBaseUrl), before it draws or punches.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceWzNewActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        CommonUtils.NewMobileAttendance = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        WzLocationClient.setLocation(null);
        run.server.put("GetWCHRDutyTimeDefine", EmployeeRun.ok("<Data></Data>"));
    }

    @After
    public void tearDown() {
        CommonUtils.NewMobileAttendance = false;
        WzLocationClient.setLocation(null);
        run.stop();
    }

    /** Opens the screen from the tile and the map icon, with machine 5 at bd09 (22.546, 113.956), once its machines are in. */
    private AttendanceWzNewActivity open() throws Exception {
        run.server.put("GetTimeMachine", EmployeeRun.ok("<Items>" + AttendanceActivityTest.machine(5, "前台", 22.546, 113.956) + "</Items>"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, 2272380);
        AttendanceNewActivity attendance = Robolectric.buildActivity(AttendanceNewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        attendance.findViewById(R.id.kqMap).performClick();
        Intent map = shadowOf(attendance).getNextStartedActivity();
        assertEquals(AttendanceBDNewActivity.class.getName(), map.getComponent().getClassName());
        AttendanceBDNewActivity baidu = Robolectric.buildActivity(AttendanceBDNewActivity.class, map).setup().get();
        assertTrue(baidu.isFinishing());
        Intent started = shadowOf(baidu).getNextStartedActivity();
        assertEquals(AttendanceWzNewActivity.class.getName(), started.getComponent().getClassName());

        AttendanceWzNewActivity screen = Robolectric.buildActivity(AttendanceWzNewActivity.class, started).setup().get();
        assertTrue(EmployeeRun.waitFor(() -> run.server.calls("GetTimeMachine").size() == 3, 10));
        EmployeeRun.settle();
        return screen;
    }

    @Test
    public void fromTheMapIconWithoutAPositionThePunchIsRefused() throws Exception {
        AttendanceWzNewActivity screen = open();
        assertFalse(screen.findViewById(R.id.ly_signinwz).isEnabled());
        screen.findViewById(R.id.ly_signinwz).performClick();
        EmployeeRun.settle();

        assertTrue(ShadowToast.showedToast("1000米范围内无可用的考勤机"));
        assertTrue(run.server.calls("AddMobileKaoQin").isEmpty());
    }

    /** The device's fixes are gcj02: one 22 m from the machine enables the button and punches in bd09. */
    @Test
    public void fromTheMapIconAFixNearTheMachinePunchesThereInBd09() throws Exception {
        run.server.put("AddMobileKaoQin", EmployeeRun.ok(""));
        CoordinateConverter.Point machine = CoordinateConverter.bd09ToGcj02(22.546, 113.956);
        WzLocation fix = new WzLocation();
        fix.setLatitude(machine.getLatitude() + 0.0002);
        fix.setLongitude(machine.getLongitude());
        WzLocationClient.setLocation(fix);
        AttendanceWzNewActivity screen = open();
        screen.onLocationReceived(fix); // the next fix, five seconds on, with the machines in

        assertTrue(screen.findViewById(R.id.ly_signinwz).isEnabled());
        screen.findViewById(R.id.ly_signinwz).performClick();
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddMobileKaoQin").isEmpty(), 10));
        SoapServerStub.Call call = run.server.calls("AddMobileKaoQin").get(0);
        CoordinateConverter.Point sent = CoordinateConverter.gcj02ToBd09(fix.getLatitude(), fix.getLongitude());
        assertEquals("5", call.param("TimeMachineID"));
        assertEquals("C5", call.param("CardNumber"));
        assertEquals(sent.getLongitude(), Double.parseDouble(call.param("Longitude")), 1e-9);
        assertEquals(sent.getLatitude(), Double.parseDouble(call.param("Latitude")), 1e-9);
    }
}
