package jeez.pms.mobilesys.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import jeez.pms.map.CoordinateConverter;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.web.utils.PageUtils;
import stubs.server.SoapServerStub;

/**
 * 移动考勤 (the plain Tencent-map screen, opened from the 外勤考勤 tile): the punch goes to the
 * nearest time machine within 1 km, and only from within the configured distance (50 m) of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

    /** The position the location service reports, in the map's GCJ-02 frame. */
    static final double LAT = 22.54, LNG = 113.95;

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TencentLocationManager.setLocation(fix(LAT, LNG));
        // The punch sound: Robolectric plays a raw resource only with media info for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        TencentLocationManager.setLocation(null);
        run.stop();
    }

    /** A fresh fix at the given position. */
    static TencentLocation fix(double lat, double lng) {
        long now = System.currentTimeMillis();
        return (TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLatitude": return lat;
                        case "getLongitude": return lng;
                        case "getTime": return now;
                        case "getAccuracy": return 10f;
                        default: return null;
                    }
                });
    }

    /** A time machine record; its coordinates are BD-09, as the server keeps them. */
    static String machine(int id, String name, double bdLat, double bdLng) {
        return "<Item><TimeMachineID>" + id + "</TimeMachineID><CardNumber>C" + id + "</CardNumber><TimeMachineName>"
                + name + "</TimeMachineName><Longitude>" + bdLng + "</Longitude><Latitude>" + bdLat + "</Latitude></Item>";
    }

    /** Opens the screen from the tile with one machine north of the fix by the given degrees of latitude. */
    private AttendanceActivity openWithMachineAt(double northOffset) throws Exception {
        CoordinateConverter.Point here = CoordinateConverter.gcj02ToBd09(LAT, LNG);
        run.server.put("GetTimeMachine", EmployeeRun.ok("<Items>"
                + machine(5, "前台", here.getLatitude() + northOffset, here.getLongitude()) + "</Items>"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, 2272380);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendanceActivity.class.getName(), started.getComponent().getClassName());
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class, started).setup().get();
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetTimeMachine").isEmpty(), 10));
        EmployeeRun.settle();
        return screen;
    }

    @Test
    public void aPunchAtTheMachineIsSent() throws Exception {
        run.server.put("AddMobileKaoQin", EmployeeRun.ok(""));
        AttendanceActivity screen = openWithMachineAt(0);

        screen.findViewById(R.id.btn_signin).performClick();

        assertTrue(EmployeeRun.waitFor(() -> ShadowToast.showedToast("打卡成功"), 10));
        SoapServerStub.Call call = run.server.calls("AddMobileKaoQin").get(0);
        assertEquals("5", call.param("TimeMachineID"));
        assertEquals("C5", call.param("CardNumber"));
        CoordinateConverter.Point here = CoordinateConverter.gcj02ToBd09(LAT, LNG);
        assertEquals(here.getLatitude(), Double.parseDouble(call.param("Latitude")), 1e-6);
    }

    @Test
    public void aPunchOutsideTheDistanceIsRefused() throws Exception {
        AttendanceActivity screen = openWithMachineAt(0.003); // about 330 m away: listed, but out of range

        screen.findViewById(R.id.btn_signin).performClick();
        EmployeeRun.settle();

        assertTrue(ShadowToast.showedToast("请在考勤机50米范围内打卡"));
        assertTrue(run.server.calls("AddMobileKaoQin").isEmpty());
    }

    @Test
    public void theServersRefusalIsShown() throws Exception {
        run.server.put("AddMobileKaoQin", EmployeeRun.refused("当前时段不允许打卡"));
        AttendanceActivity screen = openWithMachineAt(0);

        screen.findViewById(R.id.btn_signin).performClick();

        assertTrue(EmployeeRun.waitFor(() -> ShadowToast.showedToast("当前时段不允许打卡"), 10));
        assertFalse(ShadowToast.showedToast("打卡成功"));
    }

    @Test
    public void aServerWithoutTimeMachinesIsReported() throws Exception {
        run.server.put("GetTimeMachine", EmployeeRun.ok("<Items></Items>"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, 2272380);
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertTrue(EmployeeRun.waitFor(() -> ShadowToast.showedToast("没有获取到有效的考勤机信息"), 10));
        screen.findViewById(R.id.btn_signin).performClick();
        EmployeeRun.settle();
        assertTrue(ShadowToast.showedToast("1000米范围内无可用的考勤机"));
        assertTrue(run.server.calls("AddMobileKaoQin").isEmpty());
    }
}
