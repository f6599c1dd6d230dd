package jeez.pms.mobilesys.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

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
import jeez.pms.mobilesys.P10Run;
import jeez.pms.mobilesys.R;
import jeez.pms.web.utils.PageUtils;

/**
 * The attendance map page of the new attendance screen: its Baidu screen hands over to the Wayz
 * one when the Baidu map is off. The Wayz screen converts positions through the Wayz web service
 * (a vendor host no test calls) before it draws or punches, so only the refusal before any
 * conversion is run here: no position, no punch.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceWzNewActivityTest {

    private P10Run run;

    @Before
    public void setUp() throws Exception {
        run = new P10Run();
        CommonUtils.NewMobileAttendance = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        WzLocationClient.setLocation(null);
        run.server.put("GetWCHRDutyTimeDefine", P10Run.ok("<Data></Data>"));
    }

    @After
    public void tearDown() {
        CommonUtils.NewMobileAttendance = false;
        run.stop();
    }

    @Test
    public void fromTheMapIconWithoutAPositionThePunchIsRefused() throws Exception {
        run.server.put("GetTimeMachine", P10Run.ok("<Items>" + AttendanceActivityTest.machine(5, "前台", 22.546, 113.956) + "</Items>"));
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
        assertTrue(P10Run.waitFor(() -> run.server.calls("GetTimeMachine").size() == 3, 10));
        P10Run.settle();
        assertFalse(screen.findViewById(R.id.ly_signinwz).isEnabled());
        screen.findViewById(R.id.ly_signinwz).performClick();
        P10Run.settle();

        assertTrue(ShadowToast.showedToast("1000米范围内无可用的考勤机"));
        assertTrue(run.server.calls("AddMobileKaoQin").isEmpty());
    }
}
