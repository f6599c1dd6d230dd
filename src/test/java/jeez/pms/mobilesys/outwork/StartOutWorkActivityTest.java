package jeez.pms.mobilesys.outwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

import jeez.pms.bean.OutWork;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.XmlHelper;
import jeez.pms.map.CoordinateConverter;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import stubs.server.SoapServerStub;

/**
 * 外勤: a field trip started from the home (details in the info dialog, sent with the position),
 * signed in along the way, and ended with its log; the checks before each send.
 */
@RunWith(RobolectricTestRunner.class)
public class StartOutWorkActivityTest {

    private static final String NO_TRIP = "<?xml version='1.0' encoding='utf-8'?><OutWorks></OutWorks>";

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The sign-in plays its sound through the media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        run.server.put("NotEndOutWork", EmployeeRun.ok(NO_TRIP));
        run.server.put("NotBeginOutWork", EmployeeRun.ok("<OutWorks></OutWorks>"));
        run.server.put("GetEmployeeLocationById", EmployeeRun.ok("[]"));
        run.server.put("GetPositionInfoByID", EmployeeRun.ok("<Positions></Positions>"));
    }

    @After
    public void tearDown() {
        TencentLocationManager.setLocation(null);
        WzLocationClient.setLocation(null);
        CommonUtils.UseWeiZhiMap = false;
        run.stop();
    }

    /** A position fix of the Tencent location service, taken the given seconds ago. */
    static TencentLocation fix(double latitude, double longitude, long secondsAgo) {
        long time = System.currentTimeMillis() - secondsAgo * 1000;
        return (TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLatitude": return latitude;
                        case "getLongitude": return longitude;
                        case "getTime": return time;
                        case "getAddress": return "广东省深圳市南山区科技园";
                        case "getAccuracy": return 10f;
                        default: return null;
                    }
                });
    }

    /** A trip begun at 09:00 today and not yet ended, as the application list hands it on. */
    static OutWork runningTrip() throws Exception {
        return XmlHelper.deOutWorksSerialize("<OutWorks><OutWork><OutWorkID>15</OutWorkID><Date>2026-12-14</Date>"
                + "<StartTime>09:00:00</StartTime><EndTime>00:00:00</EndTime><Customer>客户甲</Customer>"
                + "<Place>科技园</Place><EventItem>拜访客户</EventItem></OutWork></OutWorks>").getOutWorks().get(0);
    }

    static StartOutWorkActivity open(Intent intent) throws InterruptedException {
        StartOutWorkActivity screen = Robolectric.buildActivity(StartOutWorkActivity.class, intent).setup().get();
        EmployeeRun.settle();
        return screen;
    }

    private static Intent fromHome() {
        return new Intent(RuntimeEnvironment.getApplication(), StartOutWorkActivity.class);
    }

    private static Intent withTrip(OutWork trip) {
        return fromHome().putExtra("OutWork", trip);
    }

    private static void fillInfo(Dialog info, String unit, String address, String reason) {
        ((AutoCompleteTextBox) info.findViewById(R.id.auto_org)).getAuto().setText(unit);
        ((AutoCompleteTextBox) info.findViewById(R.id.auto_address)).getAuto().setText(address);
        ((AutoCompleteTextBox) info.findViewById(R.id.auto_case)).getAuto().setText(reason);
    }

    private static void okAfterAPause(Dialog dialog) throws InterruptedException {
        // The dialog's OK ignores a tap within a second of the last accepted one.
        Thread.sleep(1100);
        dialog.findViewById(R.id.btn_outwork_ok).performClick();
    }

    @Test
    public void aTripIsStartedWithItsDetailsAndEndedWithItsLog() throws Exception {
        TencentLocationManager.setLocation(fix(22.54, 113.95, 0));
        run.server.put("AddOutWork2", EmployeeRun.ok("15"));
        run.server.put("UpdateOutWorkEndTime2", EmployeeRun.ok("0"));
        StartOutWorkActivity screen = open(fromHome());
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("NotBeginOutWork").isEmpty(), 10));

        screen.findViewById(R.id.btn_start).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        fillInfo(info, "客户甲", "科技园", "拜访客户");
        okAfterAPause(info);

        assertTrue(EmployeeRun.waitFor(() -> screen.findViewById(R.id.ll_sign_stop).getVisibility() == View.VISIBLE, 10));
        String sent = run.server.calls("AddOutWork2").get(0).param("Value");
        assertTrue(sent, sent.contains("<Unit>客户甲</Unit>") && sent.contains("<EventItem>拜访客户</EventItem>")
                && sent.contains("<EmployeeID>9</EmployeeID>") && !sent.contains("<Latitude>0.0</Latitude>"));
        assertEquals("客户甲", ((TextView) screen.findViewById(R.id.tv_out_unit)).getText().toString());
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetPositionInfoByID").isEmpty(), 10));
        assertEquals("15", run.server.calls("GetPositionInfoByID").get(0).param("Value"));

        screen.findViewById(R.id.btn_stop).performClick();
        Dialog log = ShadowDialog.getLatestDialog();
        ((EditText) log.findViewById(R.id.et_worklog)).setText("已拜访");
        log.findViewById(R.id.btn_outwork_ok).performClick();

        assertTrue(EmployeeRun.waitFor(() -> ShadowToast.showedToast("处理成功"), 10));
        SoapServerStub.Call end = run.server.calls("UpdateOutWorkEndTime2").get(0);
        assertEquals("15", end.param("Value"));
        assertEquals("已拜访", end.param("WorkItem"));
        assertTrue(end.param("Latitude"), Double.parseDouble(end.param("Latitude")) > 22);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_startbtn).getVisibility());
    }

    @Test
    public void aSignInSendsThePositionWithTheRunningTrip() throws Exception {
        TencentLocationManager.setLocation(fix(22.54, 113.95, 0));
        run.server.put("EmployeeLocation", EmployeeRun.ok(""));
        run.server.put("GetPositionInfoByID", EmployeeRun.ok(
                "<Positions><Position><Time>10:05</Time><Address>科技园</Address></Position></Positions>"));
        StartOutWorkActivity screen = open(withTrip(runningTrip()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sign_stop).getVisibility());

        screen.findViewById(R.id.btn_signin).performClick();

        assertTrue(EmployeeRun.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        String sent = run.server.calls("EmployeeLocation").get(0).param("Value");
        assertTrue(sent, sent.contains("<OutID>15</OutID>") && sent.contains("<EmployeeID>9</EmployeeID>")
                && sent.contains("<Type>0</Type>"));
        ListView track = screen.findViewById(R.id.lv_track);
        assertTrue(EmployeeRun.waitFor(() -> track.getAdapter().getCount() == 1, 10));
        assertEquals("10:05 科技园", track.getAdapter().getItem(0));
    }

    @Test
    public void theUnitAndTheReasonAreRequired() throws Exception {
        TencentLocationManager.setLocation(fix(22.54, 113.95, 0));
        StartOutWorkActivity screen = open(fromHome());
        screen.findViewById(R.id.btn_start).performClick();
        Dialog info = ShadowDialog.getLatestDialog();

        fillInfo(info, "", "科技园", "拜访客户");
        okAfterAPause(info);
        assertEquals("请输入单位", ShadowToast.getTextOfLatestToast());
        fillInfo(info, "客户甲", "科技园", "");
        okAfterAPause(info);
        assertEquals("请输入事由", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("AddOutWork2").isEmpty());
    }

    @Test
    public void withoutAFreshFixNoTripIsSent() throws Exception {
        StartOutWorkActivity noFix = open(fromHome());
        noFix.findViewById(R.id.btn_start).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        fillInfo(info, "客户甲", "科技园", "拜访客户");
        okAfterAPause(info);
        assertEquals("定位失败，请重试", ShadowToast.getTextOfLatestToast());

        TencentLocationManager.setLocation(fix(22.54, 113.95, 300));
        StartOutWorkActivity oldFix = open(fromHome());
        oldFix.findViewById(R.id.btn_start).performClick();
        info = ShadowDialog.getLatestDialog();
        fillInfo(info, "客户甲", "科技园", "拜访客户");
        okAfterAPause(info);
        assertEquals("获取当前位置信息错误,请稍后再操作", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("AddOutWork2").isEmpty());
    }

    @Test
    public void aRefusedStartIsShownAndTheDetailsComeBack() throws Exception {
        TencentLocationManager.setLocation(fix(22.54, 113.95, 0));
        run.server.put("AddOutWork2", EmployeeRun.refused("已有未结束的外勤"));
        StartOutWorkActivity screen = open(fromHome());
        screen.findViewById(R.id.btn_start).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        fillInfo(info, "客户甲", "科技园", "拜访客户");
        okAfterAPause(info);

        assertTrue(EmployeeRun.waitFor(() -> "已有未结束的外勤".equals(ShadowToast.getTextOfLatestToast()), 10));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != info && again.isShowing());
        assertEquals("客户甲", ((AutoCompleteTextBox) again.findViewById(R.id.auto_org)).getAuto().getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_startbtn).getVisibility());
    }

    @Test
    public void theEndNeedsALogAndARefusedEndIsShown() throws Exception {
        TencentLocationManager.setLocation(fix(22.54, 113.95, 0));
        run.server.put("UpdateOutWorkEndTime2", EmployeeRun.refused("外勤已结束"));
        run.server.put("GetEmployeeLocationById", EmployeeRun.refused("轨迹读取失败"));
        StartOutWorkActivity screen = open(withTrip(runningTrip()));
        screen.findViewById(R.id.btn_stop).performClick();
        Dialog log = ShadowDialog.getLatestDialog();

        log.findViewById(R.id.btn_outwork_ok).performClick();
        assertEquals("请填写日志", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("UpdateOutWorkEndTime2").isEmpty());

        ((EditText) log.findViewById(R.id.et_worklog)).setText("已拜访");
        log.findViewById(R.id.btn_outwork_ok).performClick();
        assertTrue(EmployeeRun.waitFor(() -> "外勤已结束".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sign_stop).getVisibility());
        // Neither the refused end nor the failed track load offers to start a trip.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.auto_org) != null);
        }
    }

    @Test
    public void aTripChosenFromTheListShowsItsOwnElapsedTime() throws Exception {
        OutWork old = runningTrip();
        old.setDate("2020-01-01");
        StartOutWorkActivity screen = open(withTrip(old));
        TextView elapsed = screen.findViewById(R.id.tv_time);
        assertTrue(EmployeeRun.waitFor(() -> elapsed.getText().length() > 0, 10));

        screen.findViewById(R.id.btn_outwork_list).performClick();
        Date hourAgo = new Date(System.currentTimeMillis() - 3600_000L);
        OutWork chosen = runningTrip();
        chosen.setDate(new SimpleDateFormat("yyyy-MM-dd").format(hourAgo));
        chosen.setStartTime(new SimpleDateFormat("HH:mm:ss").format(hourAgo));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), StartOutWorkActivity.RESULT_CODE,
                new Intent().putExtra("OutWork", chosen));
        EmployeeRun.waitFor(() -> false, 2);
        assertTrue(elapsed.getText().toString(), elapsed.getText().toString().startsWith("01:00:"));
    }

    @Test
    public void aFailedNextHandlerListIsShown() throws Exception {
        TencentLocationManager.setLocation(fix(22.54, 113.95, 0));
        run.server.put("UpdateOutWorkEndTime2", EmployeeRun.ok("31"));
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("HandleUnDealAndSaveData", EmployeeRun.ok("{\"IsSelected\":true,\"id\":\"15\",\"Return\":\"r\"}"));
        run.server.put("WorkFlowAfterSelectedUserList", EmployeeRun.refused("没有下一节点处理人"));
        StartOutWorkActivity screen = open(withTrip(runningTrip()));
        screen.findViewById(R.id.btn_stop).performClick();
        Dialog log = ShadowDialog.getLatestDialog();
        ((EditText) log.findViewById(R.id.et_worklog)).setText("已拜访");
        log.findViewById(R.id.btn_outwork_ok).performClick();

        assertTrue(EmployeeRun.waitFor(() -> "没有下一节点处理人".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theWayzMapSettingHandsTheTripOnToTheWayzScreen() throws Exception {
        CommonUtils.UseWeiZhiMap = true;
        StartOutWorkActivity screen = open(withTrip(runningTrip()));

        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartOutWorkWzActivity.class.getName(), next.getComponent().getClassName());
        OutWork handed = (OutWork) next.getSerializableExtra("OutWork");
        assertNotNull(handed);
        assertEquals(15, handed.getOutWorkID());
    }

    @Test
    public void onTheWayzMapATripIsStartedWithTheFixConvertedToBd09() throws Exception {
        CommonUtils.UseWeiZhiMap = true;
        WzLocation fix = new WzLocation();
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        // The Wayz screen starts its location client once the map is up.
        WzLocationClient.setLocation(fix);
        run.server.put("AddOutWork2", EmployeeRun.ok("15"));
        Intent handOver = shadowOf(open(fromHome())).getNextStartedActivity();
        StartOutWorkWzActivity screen = Robolectric.buildActivity(StartOutWorkWzActivity.class, handOver).setup().get();
        assertTrue(EmployeeRun.waitFor(() -> ((ViewGroup) screen.findViewById(R.id.flMapContainer)).getChildCount() > 0, 10));

        screen.findViewById(R.id.btn_start).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        fillInfo(info, "客户甲", "科技园", "拜访客户");
        info.findViewById(R.id.btn_outwork_ok).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddOutWork2").isEmpty(), 10));
        String sent = run.server.calls("AddOutWork2").get(0).param("Value");
        CoordinateConverter.Point bd09 = CoordinateConverter.gcj02ToBd09(22.54, 113.95);
        assertTrue(sent, sent.contains("<Latitude>" + bd09.latitude + "</Latitude>")
                && sent.contains("<Longitude>" + bd09.longitude + "</Longitude>") && sent.contains("<Unit>客户甲</Unit>"));
    }

    @Test
    public void aTripLeftRunningOnTheServerIsResumed() throws Exception {
        run.server.put("NotEndOutWork", EmployeeRun.ok("<OutWorks><OutWork><OutWorkID>15</OutWorkID><Date>2026-12-14</Date>"
                + "<StartTime>09:00:00</StartTime><EndTime>00:00:00</EndTime><Customer>客户甲</Customer></OutWork></OutWorks>"));
        StartOutWorkActivity screen = open(fromHome());

        assertTrue(EmployeeRun.waitFor(() -> screen.findViewById(R.id.ll_sign_stop).getVisibility() == View.VISIBLE, 10));
        assertEquals("客户甲", ((TextView) screen.findViewById(R.id.tv_out_unit)).getText().toString());
        assertTrue(run.server.calls("NotBeginOutWork").isEmpty());
    }

    @Test
    public void anAppliedTripIsOfferedAndStartedUnderItsId() throws Exception {
        TencentLocationManager.setLocation(fix(22.54, 113.95, 0));
        run.server.put("NotBeginOutWork", EmployeeRun.ok("<OutWorks><OutWork><OutWorkID>21</OutWorkID><Date>2026-12-14</Date>"
                + "<StartTime>00:00:00</StartTime><EndTime>00:00:00</EndTime><Customer>客户乙</Customer>"
                + "<Place>福田</Place><EventItem>送合同</EventItem></OutWork></OutWorks>"));
        run.server.put("AddOutWork2", EmployeeRun.ok("21"));
        StartOutWorkActivity screen = open(fromHome());
        assertTrue(EmployeeRun.waitFor(() -> "已为你成功加载未开始的外勤单".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("客户乙", ((TextView) screen.findViewById(R.id.tv_out_unit)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_startbtn).getVisibility());

        screen.findViewById(R.id.btn_start).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("客户乙", ((AutoCompleteTextBox) info.findViewById(R.id.auto_org)).getAuto().getText().toString());
        okAfterAPause(info);

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddOutWork2").isEmpty(), 10));
        String sent = run.server.calls("AddOutWork2").get(0).param("Value");
        assertTrue(sent, sent.contains("<OutWorkID>21</OutWorkID>") && sent.contains("<Unit>客户乙</Unit>"));
    }
}
