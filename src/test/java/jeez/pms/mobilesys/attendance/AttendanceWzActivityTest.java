package jeez.pms.mobilesys.attendance;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.map.CoordinateConverter;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.web.utils.PageUtils;
import stubs.server.SoapServerStub;

/**
 * 移动考勤 on the Wayz map: the plain attendance screen hands over to it when the Wayz map is on.
 * The fix is GCJ-02 and the machines BD-09; the screen converts through the Wayz web service, here
 * the server stand-in (Config.WzMapBaseUrl).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceWzActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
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
        AttendanceWzActivity screen = open(22.546, 113.956);
        screen.findViewById(R.id.btn_signin).performClick();
        EmployeeRun.settle();

        assertTrue(ShadowToast.showedToast("1000米范围内无可用的考勤机"));
        assertTrue(run.server.calls("AddMobileKaoQin").isEmpty());
    }

    @Test
    public void aPunchNearTheMachineSendsTheConvertedPosition() throws Exception {
        WzLocation fix = new WzLocation();
        fix.setLatitude(AttendanceActivityTest.LAT);
        fix.setLongitude(AttendanceActivityTest.LNG);
        WzLocationClient.setLocation(fix); // reported once the map is up
        CoordinateConverter.Point here = CoordinateConverter.gcj02ToBd09(fix.getLatitude(), fix.getLongitude());
        run.server.put("AddMobileKaoQin", EmployeeRun.ok(""));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AttendanceWzActivity screen = open(here.getLatitude() + 0.0002, here.getLongitude()); // about 22 m north
        screen.findViewById(R.id.btn_signin).performClick();

        assertTrue(EmployeeRun.waitFor(() -> ShadowToast.showedToast("打卡成功"), 10));
        SoapServerStub.Call call = run.server.calls("AddMobileKaoQin").get(0);
        assertEquals("5", call.param("TimeMachineID"));
        assertEquals("C5", call.param("CardNumber"));
        assertEquals(here.getLatitude(), Double.parseDouble(call.param("Latitude")), 1e-6);
        assertEquals(here.getLongitude(), Double.parseDouble(call.param("Longitude")), 1e-6);
    }

    /** Opens the screen from the tile, through the plain screen's hand-over, with one machine at the given BD-09 point. */
    private AttendanceWzActivity open(double bdLat, double bdLng) throws Exception {
        run.server.put("GetTimeMachine", EmployeeRun.ok("<Items>" + AttendanceActivityTest.machine(5, "前台", bdLat, bdLng) + "</Items>"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, 2272380);
        AttendanceActivity plain = Robolectric.buildActivity(AttendanceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(plain.isFinishing());
        Intent started = shadowOf(plain).getNextStartedActivity();
        assertEquals(AttendanceWzActivity.class.getName(), started.getComponent().getClassName());

        AttendanceWzActivity screen = Robolectric.buildActivity(AttendanceWzActivity.class, started).setup().get();
        assertTrue(EmployeeRun.waitFor(() -> run.server.calls("GetTimeMachine").size() == 2, 10));
        EmployeeRun.settle();
        return screen;
    }
}
