package jeez.pms.mobilesys.outwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.common.Config;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import stubs.server.LicenceServerStub;

/**
 * 外勤 on the Wayz map, as the field-trip screen hands it on (the OutWork extra it was given): a
 * trip left running on the server is resumed, and nothing is sent without a position fix. A start
 * with a fix, through the coordinate service's stand-in, is in StartOutWorkActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartOutWorkWzActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        run.server.put("GetEmployeeLocationById", EmployeeRun.ok("[]"));
        run.server.put("GetPositionInfoByID", EmployeeRun.ok(
                "<Positions><Position><Time>10:05</Time><Address>科技园</Address></Position></Positions>"));
    }

    @After
    public void tearDown() {
        WzLocationClient.setLocation(null);
        run.stop();
    }

    /** A trip of the given day, begun at the given time and not yet ended. */
    private static String running(String date, String start) {
        return "<OutWorks><OutWork><OutWorkID>15</OutWorkID><Date>" + date + "</Date><StartTime>" + start
                + "</StartTime><EndTime>00:00:00</EndTime><Customer>客户甲</Customer></OutWork></OutWorks>";
    }

    /** The trip running on the server, resumed with a position fix once the map is up. */
    private StartOutWorkWzActivity resumedWithAFix() throws Exception {
        run.server.put("NotEndOutWork", EmployeeRun.ok(running("2026-12-14", "09:00:00")));
        WzLocation fix = new WzLocation();
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        WzLocationClient.setLocation(fix);
        StartOutWorkWzActivity screen = handedOn();
        assertTrue(EmployeeRun.waitFor(() -> screen.findViewById(R.id.ll_sign_stop).getVisibility() == View.VISIBLE, 10));
        return screen;
    }

    private static void endWithLog(StartOutWorkWzActivity screen) {
        screen.findViewById(R.id.btn_stop).performClick();
        Dialog log = ShadowDialog.getLatestDialog();
        ((EditText) log.findViewById(R.id.et_worklog)).setText("已拜访");
        log.findViewById(R.id.btn_outwork_ok).performClick();
    }

    private static StartOutWorkWzActivity handedOn() throws InterruptedException {
        // StartOutWorkActivity passes on the OutWork extra it was started with: none from the home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartOutWorkWzActivity.class);
        intent.putExtra("OutWork", (Serializable) null);
        StartOutWorkWzActivity screen = Robolectric.buildActivity(StartOutWorkWzActivity.class, intent).setup().get();
        EmployeeRun.settle();
        return screen;
    }

    @Test
    public void aTripLeftRunningOnTheServerIsResumed() throws Exception {
        run.server.put("NotEndOutWork", EmployeeRun.ok("<OutWorks><OutWork><OutWorkID>15</OutWorkID><Date>2026-12-14</Date>"
                + "<StartTime>09:00:00</StartTime><EndTime>00:00:00</EndTime><Customer>客户甲</Customer>"
                + "<Place>科技园</Place><EventItem>拜访客户</EventItem></OutWork></OutWorks>"));
        StartOutWorkWzActivity screen = handedOn();

        assertTrue(EmployeeRun.waitFor(() -> screen.findViewById(R.id.ll_sign_stop).getVisibility() == View.VISIBLE, 10));
        assertEquals("客户甲", ((TextView) screen.findViewById(R.id.tv_out_unit)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_startbtn).getVisibility());
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetPositionInfoByID").isEmpty(), 10));
        assertEquals("15", run.server.calls("GetPositionInfoByID").get(0).param("Value"));
    }

    @Test
    public void withoutAFixNeitherSignInNorEndIsSent() throws Exception {
        run.server.put("NotEndOutWork", EmployeeRun.ok("<OutWorks><OutWork><OutWorkID>15</OutWorkID><Date>2026-12-14</Date>"
                + "<StartTime>09:00:00</StartTime><EndTime>00:00:00</EndTime><Customer>客户甲</Customer></OutWork></OutWorks>"));
        StartOutWorkWzActivity screen = handedOn();
        assertTrue(EmployeeRun.waitFor(() -> screen.findViewById(R.id.ll_sign_stop).getVisibility() == View.VISIBLE, 10));

        screen.findViewById(R.id.btn_signin).performClick();
        assertEquals("定位失败,请重试", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        screen.findViewById(R.id.btn_stop).performClick();
        Dialog log = ShadowDialog.getLatestDialog();
        ((EditText) log.findViewById(R.id.et_worklog)).setText("已拜访");
        log.findViewById(R.id.btn_outwork_ok).performClick();
        assertEquals("定位失败,请重试", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("EmployeeLocation").isEmpty());
        assertTrue(run.server.calls("UpdateOutWorkEndTime2").isEmpty());
    }

    @Test
    public void aTripChosenFromTheListShowsItsOwnElapsedTime() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartOutWorkWzActivity.class);
        intent.putExtra("OutWork", XmlHelper.deOutWorksSerialize(running("2020-01-01", "09:00:00")).getOutWorks().get(0));
        StartOutWorkWzActivity screen = Robolectric.buildActivity(StartOutWorkWzActivity.class, intent).setup().get();
        TextView elapsed = screen.findViewById(R.id.tv_time);
        assertTrue(EmployeeRun.waitFor(() -> elapsed.getText().length() > 0, 10));

        screen.findViewById(R.id.btn_outwork_list).performClick();
        Date hourAgo = new Date(System.currentTimeMillis() - 3600_000L);
        String trip = running(new SimpleDateFormat("yyyy-MM-dd").format(hourAgo), new SimpleDateFormat("HH:mm:ss").format(hourAgo));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), StartOutWorkWzActivity.RESULT_CODE,
                new Intent().putExtra("OutWork", XmlHelper.deOutWorksSerialize(trip).getOutWorks().get(0)));
        EmployeeRun.waitFor(() -> false, 2);
        assertTrue(elapsed.getText().toString(), elapsed.getText().toString().startsWith("01:00:"));
    }

    @Test
    public void aFailedEndOrTrackLoadKeepsTheTripWithoutTheStartDialog() throws Exception {
        run.server.put("GetEmployeeLocationById", EmployeeRun.refused("轨迹读取失败"));
        run.server.put("UpdateOutWorkEndTime2", EmployeeRun.refused("外勤已结束"));
        StartOutWorkWzActivity screen = resumedWithAFix();
        assertTrue(EmployeeRun.waitFor(() -> "轨迹读取失败".equals(ShadowToast.getTextOfLatestToast()), 10));

        endWithLog(screen);
        assertTrue(EmployeeRun.waitFor(() -> "外勤已结束".equals(ShadowToast.getTextOfLatestToast()), 10));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.auto_org) != null);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sign_stop).getVisibility());
    }

    @Test
    public void aSignInWhoseConversionFailsSaysSo() throws Exception {
        Config.WzMapBaseUrl = "http://127.0.0.1:1/"; // nothing answers there
        StartOutWorkWzActivity screen = resumedWithAFix();

        screen.findViewById(R.id.btn_signin).performClick();
        assertTrue(EmployeeRun.waitFor(() -> "获取坐标信息失败，请重新尝试".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedTrackConversionIsAskedAgainOnlyOnce() throws Exception {
        // The licence stand-in answers 404 to anything but its look-up.
        run.licence = new LicenceServerStub().start();
        Config.WzMapBaseUrl = "http://127.0.0.1:" + run.licence.port() + "/";
        run.server.put("GetEmployeeLocationById", EmployeeRun.ok("[{\"latitude\":22.54,\"longitude\":113.95}]"));
        resumedWithAFix();

        EmployeeRun.waitFor(() -> false, 5);
        assertEquals(2, run.licence.requests().size());
    }

    @Test
    public void aFailedNextHandlerListIsShown() throws Exception {
        run.server.put("UpdateOutWorkEndTime2", EmployeeRun.ok("31"));
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("HandleUnDealAndSaveData", EmployeeRun.ok("{\"IsSelected\":true,\"id\":\"15\",\"Return\":\"r\"}"));
        run.server.put("WorkFlowAfterSelectedUserList", EmployeeRun.refused("没有下一节点处理人"));
        StartOutWorkWzActivity screen = resumedWithAFix();

        endWithLog(screen);
        assertTrue(EmployeeRun.waitFor(() -> "没有下一节点处理人".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
