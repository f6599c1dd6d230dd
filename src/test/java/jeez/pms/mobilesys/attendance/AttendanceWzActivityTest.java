package jeez.pms.mobilesys.attendance;

import static org.junit.Assert.assertEquals;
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
 * 移动考勤 on the Wayz map: the plain attendance screen hands over to it when the Wayz map is on.
 * Its distance check converts the position through the Wayz web service (a vendor host no test
 * calls), so only the refusal before any conversion is run here: no position, no punch.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceWzActivityTest {

    private P10Run run;

    @Before
    public void setUp() throws Exception {
        run = new P10Run();
        CommonUtils.UseWeiZhiMap = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        WzLocationClient.setLocation(null);
    }

    @After
    public void tearDown() {
        CommonUtils.UseWeiZhiMap = false;
        run.stop();
    }

    @Test
    public void withoutAPositionThePunchIsRefused() throws Exception {
        run.server.put("GetTimeMachine", P10Run.ok("<Items>" + AttendanceActivityTest.machine(5, "前台", 22.546, 113.956) + "</Items>"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, 2272380);
        AttendanceActivity plain = Robolectric.buildActivity(AttendanceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(plain.isFinishing());
        Intent started = shadowOf(plain).getNextStartedActivity();
        assertEquals(AttendanceWzActivity.class.getName(), started.getComponent().getClassName());

        AttendanceWzActivity screen = Robolectric.buildActivity(AttendanceWzActivity.class, started).setup().get();
        assertTrue(P10Run.waitFor(() -> run.server.calls("GetTimeMachine").size() == 2, 10));
        P10Run.settle();
        screen.findViewById(R.id.btn_signin).performClick();
        P10Run.settle();

        assertTrue(ShadowToast.showedToast("1000米范围内无可用的考勤机"));
        assertTrue(run.server.calls("AddMobileKaoQin").isEmpty());
    }
}
