package jeez.pms.mobilesys.attendance;

import static jeez.pms.mobilesys.attendance.AttendanceActivityTest.LAT;
import static jeez.pms.mobilesys.attendance.AttendanceActivityTest.LNG;
import static jeez.pms.mobilesys.attendance.AttendanceActivityTest.fix;
import static jeez.pms.mobilesys.attendance.AttendanceActivityTest.machine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.wayz.location.WzLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.calendarview.CalendarPickerView;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.map.CoordinateConverter;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.web.utils.PageUtils;
import stubs.server.SoapServerStub;

/**
 * 移动考勤, new style (the 外勤考勤 tile when the new attendance is on): each position fix is checked
 * against the server's time machines; within the distance the punch button is enabled and the
 * punch goes to that machine, or to the one the user picks when several are in range.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceNewActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        CommonUtils.NewMobileAttendance = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TencentLocationManager.setLocation(fix(LAT, LNG));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        run.server.put("GetWCHRDutyTimeDefine", EmployeeRun.ok("<Data></Data>"));
    }

    @After
    public void tearDown() {
        CommonUtils.NewMobileAttendance = false;
        CommonUtils.UseWeiZhiMap = false;
        TencentLocationManager.setLocation(null);
        run.stop();
    }

    /**
     * Opens the screen from the tile with machines north of the fix by the given degrees of
     * latitude, and lets the location service report its next fix once they are loaded (the
     * service repeats fixes; its stand-in reports one a request).
     */
    private AttendanceNewActivity openWithMachinesAt(double... northOffsets) throws Exception {
        CoordinateConverter.Point here = CoordinateConverter.gcj02ToBd09(LAT, LNG);
        StringBuilder machines = new StringBuilder("<Items>");
        for (int i = 0; i < northOffsets.length; i++) {
            machines.append(machine(5 + i, "考勤机" + (5 + i), here.getLatitude() + northOffsets[i], here.getLongitude()));
        }
        return openWith(machines + "</Items>");
    }

    private AttendanceNewActivity openWith(String machines) throws Exception {
        run.server.put("GetTimeMachine", EmployeeRun.ok(machines));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, 2272380);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendanceNewActivity.class.getName(), started.getComponent().getClassName());
        AttendanceNewActivity screen = Robolectric.buildActivity(AttendanceNewActivity.class, started).setup().get();
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetTimeMachine").isEmpty(), 10));
        EmployeeRun.settle();
        TencentLocationManager.getInstance(screen).requestLocationUpdates(TencentLocationRequest.create(),
                screen.new MyLocationTencentListener());
        EmployeeRun.settle();
        return screen;
    }

    private static String hint(Activity screen) {
        return ((TextView) screen.findViewById(R.id.locationHint)).getText().toString();
    }

    /** Whether a punch result dialog with the given text is showing. */
    private static boolean resultShown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.tv_content);
            if (dialog.isShowing() && content != null && text.contentEquals(content.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPunchInRangeIsSent() throws Exception {
        run.server.put("AddMobileKaoQin", EmployeeRun.ok(""));
        AttendanceNewActivity screen = openWithMachinesAt(0);

        assertEquals(" 您已进入考勤打卡范围", hint(screen));
        assertTrue(screen.findViewById(R.id.ly_signin).isEnabled());
        screen.findViewById(R.id.ly_signin).performClick();

        assertTrue(EmployeeRun.waitFor(() -> resultShown("打卡成功！"), 10));
        SoapServerStub.Call call = run.server.calls("AddMobileKaoQin").get(0);
        assertEquals("5", call.param("TimeMachineID"));
        assertEquals("C5", call.param("CardNumber"));
        CoordinateConverter.Point here = CoordinateConverter.gcj02ToBd09(LAT, LNG);
        assertEquals(here.getLongitude(), Double.parseDouble(call.param("Longitude")), 1e-5);
    }

    @Test
    public void outOfRangeThePunchIsRefused() throws Exception {
        AttendanceNewActivity screen = openWithMachinesAt(0.003); // about 330 m north

        assertEquals(" 当前不在考勤范围内", hint(screen));
        assertFalse(screen.findViewById(R.id.ly_signin).isEnabled());
        screen.findViewById(R.id.ly_signin).performClick();
        EmployeeRun.settle();

        assertTrue(ShadowToast.showedToast("1000米范围内无可用的考勤机"));
        assertTrue(run.server.calls("AddMobileKaoQin").isEmpty());
    }

    @Test
    public void withSeveralMachinesInRangeThePickedOneIsUsed() throws Exception {
        run.server.put("AddMobileKaoQin", EmployeeRun.ok(""));
        AttendanceNewActivity screen = openWithMachinesAt(0, 0.0002); // the second about 22 m away

        assertEquals("6", punchAtTheSecondOfTwo(screen).param("TimeMachineID"));
    }

    /** Presses 打卡 with two machines in range, picks the second in the chooser, and gives the punch sent. */
    private SoapServerStub.Call punchAtTheSecondOfTwo(AttendanceNewActivity screen) throws Exception {
        screen.findViewById(R.id.ly_signin).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("请选择考勤机", ((TextView) chooser.findViewById(R.id.tv_tital)).getText().toString());
        ListView machines = chooser.findViewById(R.id.lv_prohouse);
        assertEquals(2, machines.getAdapter().getCount());
        machines.performItemClick(null, 1, 1);

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddMobileKaoQin").isEmpty(), 10));
        return run.server.calls("AddMobileKaoQin").get(0);
    }

    @Test
    public void onTheWayzMapThePickedMachineIsMeasuredFromTheConvertedFix() throws Exception {
        CommonUtils.UseWeiZhiMap = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TencentLocationManager.setLocation(null);
        run.server.put("AddMobileKaoQin", EmployeeRun.ok(""));
        AttendanceNewActivity screen = openWithMachinesAt(0, 0.0002);
        WzLocation fix = new WzLocation();
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        screen.onLocationReceived(fix); // the device's fix, once the map is up
        assertTrue(EmployeeRun.waitFor(() -> screen.findViewById(R.id.ly_signin).isEnabled(), 10));

        SoapServerStub.Call call = punchAtTheSecondOfTwo(screen);
        assertEquals("6", call.param("TimeMachineID"));
        assertEquals(CoordinateConverter.gcj02ToBd09(LAT, LNG).getLatitude(), Double.parseDouble(call.param("Latitude")), 1e-6);
    }

    @Test
    public void theServersRefusalIsShown() throws Exception {
        run.server.put("AddMobileKaoQin", EmployeeRun.refused("当前时段不允许打卡"));
        AttendanceNewActivity screen = openWithMachinesAt(0);

        screen.findViewById(R.id.ly_signin).performClick();

        assertTrue(EmployeeRun.waitFor(() -> resultShown("打卡失败！"), 10));
        assertTrue(ShadowToast.showedToast("当前时段不允许打卡"));
    }

    @Test
    public void aMachineWithWifiNeedsItsNetwork() throws Exception {
        CoordinateConverter.Point here = CoordinateConverter.gcj02ToBd09(LAT, LNG);
        String machine = machine(5, "前台", here.getLatitude(), here.getLongitude()).replace("</Item>",
                "<WIFIList><WIFI><WIFIName>前台WiFi</WIFIName><WIFIMacAddress>aa:bb:cc:dd:ee:ff</WIFIMacAddress></WIFI></WIFIList></Item>");
        AttendanceNewActivity screen = openWith("<Items>" + machine + "</Items>");

        assertTrue(hint(screen), hint(screen).startsWith(" 请打开手机WIFI，并连接"));
        assertFalse(screen.findViewById(R.id.ly_signin).isEnabled());
    }

    @Test
    public void aDayPickedInTheMonthShowsItsRecordUntilOkIsTapped() throws Exception {
        run.server.put("GetRecordStatus", EmployeeRun.ok("<Data><RecordDays><Data><Date>2026年12月01日</Date>"
                + "<Week>星期二</Week><WorkHours>8</WorkHours></Data></RecordDays></Data>"));
        AttendanceNewActivity screen = openWithMachinesAt(0);
        screen.findViewById(R.id.KQshow_rl).performClick();
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetRecordStatus").isEmpty(), 10));
        EmployeeRun.settle();

        screen.sendBroadcast(new Intent(CalendarPickerView.ACTION_DATE).putExtra("DateTime", "2026-12-01"));
        EmployeeRun.settle();
        Dialog day = ShadowDialog.getLatestDialog();
        assertTrue(day.isShowing());
        assertEquals("2026年12月01日  星期二", ((TextView) day.findViewById(R.id.tv_Time)).getText().toString());
        day.findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(day.isShowing());
    }
}
