package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import jeez.pms.bean.MeterEntity;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterDb;
import jeez.pms.view.DropdownList;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** 抄表数据: the readings kept on the device, edited and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class MeterListActivityTest {

    // pms.db outlives a test (DatabaseManager keeps the first helper): each test signs in as its own user
    private static int lastUserId = 400;
    private static int userId;

    private Context app;
    private SoapServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device plays the screen's beep sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        userId = ++lastUserId;
        server = new SoapServerStub().start();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", userId).commit();
        // two readings taken offline on the meter screen
        save("M001", "1-101电表", "130");
        save("M002", "1-102电表", "95");
    }

    @After
    public void tearDown() {
        server.stop();
        // the readings this test kept, so that a later test's lookup by meter name finds its own
        MeterDb db = new MeterDb();
        for (MeterEntity m : db.query(userId)) {
            db.deleteById(m.getkId());
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    private static void save(String no, String name, String reading) {
        MeterEntity m = new MeterEntity();
        m.setMeterNo(no);
        m.setMeterName(name);
        m.setCurCount(reading);
        m.setReadDate("2026-12-14");
        new MeterDb().add(m, userId);
        DatabaseManager.getInstance().closeDatabase();
    }

    private static List<MeterEntity> kept() {
        List<MeterEntity> list = new MeterDb().query(userId);
        DatabaseManager.getInstance().closeDatabase();
        return list;
    }

    /** As the meter screen's 抄表数据 button starts it. */
    private MeterListActivity start() {
        return Robolectric.buildActivity(MeterListActivity.class, new Intent(app, MeterListActivity.class)).setup().get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void editModeDeletesTheCheckedReadings() {
        MeterListActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.lvmeter);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("M001", row(list, 0, R.id.tv_meternum));
        assertEquals("总：130", row(list, 0, R.id.tv_meternowread));

        TextView edit = (TextView) activity.findViewById(R.id.tv_cehui);
        edit.performClick();
        assertEquals("编辑完成", edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layEdit).getVisibility());
        activity.findViewById(R.id.btnSelectAll).performClick();
        activity.findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, kept().size());
        // nothing left to edit: back to the list's buttons
        assertEquals("编辑", edit.getText().toString());
    }

    @Test
    public void deletingWithNothingCheckedIsRefused() {
        MeterListActivity activity = start();
        activity.findViewById(R.id.tv_cehui).performClick();
        activity.findViewById(R.id.btnDelete).performClick();

        assertEquals("您还未选中要删除的抄表数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, kept().size());
    }

    @Test
    public void submitUploadsTheReadingsAndDropsTheAcceptedOnes() throws Exception {
        server.put("AddBatchMeterData", "<Result><Flag>1</Flag><BackMsg><MTS>"
                + "<Mt><No>M001</No><Name>1-101电表</Name><Flag>1</Flag></Mt>"
                + "<Mt><No>M002</No><Name>1-102电表</Name><Flag>0</Flag><Msg>读数小于上次读数</Msg></Mt>"
                + "</MTS></BackMsg></Result>");
        MeterListActivity activity = start();
        activity.findViewById(R.id.btn_metersubmit).performClick();

        SoapServerStub.Call call = server.awaitCall("AddBatchMeterData", 10000);
        assertNotNull(call);
        assertTrue(call.param("Value"), call.param("Value").contains("M001"));
        assertTrue(call.param("Value"), call.param("Value").contains("M002"));
        final View submit = activity.findViewById(R.id.btn_metersubmit);
        waitFor(submit::isEnabled);

        // the accepted reading is gone, the refused one stays for another try
        List<MeterEntity> left = kept();
        assertEquals(1, left.size());
        assertEquals("M002", left.get(0).getMeterNo());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvmeter)).getAdapter().getCount());
    }

    @Test
    public void dealOpensAReadingOnTheMeterScreenAndTheChangeComesBack() throws Exception {
        StubConfig.prefs(app).edit().putBoolean("FreeMeter", true).commit();
        server.put("GetTableRefreshTimeFuncByID", "[{\"EntityID\":2272298,\"InsertTime\":" + userId + ",\"UpdateTime\":5,\"DeleteTime\":0}]");
        server.put("GetAllBoxIds", "<MeterBoxs><MeterBox><BoxID>7</BoxID><BoxName>1栋表箱</BoxName><ScanCode>BX7</ScanCode></MeterBox></MeterBoxs>");
        server.put("GetMetersForAndroid", "");
        MeterListActivity list = start();
        list.findViewById(R.id.btn_meterdeal).performClick();
        ShadowActivity.IntentForResult deal = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MeterActivity.class.getName(), deal.intent.getComponent().getClassName());

        final MeterActivity meter = Robolectric.buildActivity(MeterActivity.class, deal.intent).setup().get();
        EditText reading = (EditText) meter.findViewById(R.id.et_nowreadnum);
        assertEquals("130.0", reading.getText().toString());
        final Spinner boxes = ((DropdownList) meter.findViewById(R.id.sp_meterbox)).getSp();
        waitFor(() -> boxes.getAdapter() != null);
        reading.setText("133");
        meter.findViewById(R.id.btn_metersave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(meter).getResultCode());
        Intent result = shadowOf(meter).getResultIntent();
        assertTrue(result.getBooleanExtra("flag", false));
        shadowOf(list).receiveResult(deal.intent, 1, result);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) list.findViewById(R.id.lvmeter);
        assertEquals("总：133", row(rows, 0, R.id.tv_meternowread));
    }

    @Test
    public void offlineSubmitIsRefused() {
        StubConfig.prefs(app).edit().putBoolean("FreeMeter", true).commit();
        MeterListActivity activity = start();
        activity.findViewById(R.id.btn_metersubmit).performClick();

        assertEquals("离线时不能提交抄表数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("AddBatchMeterData").size());
    }

    @Test
    public void aServerFaultKeepsTheReadingsAndFreesSubmit() throws Exception {
        server.queueFault("AddBatchMeterData", "数据库连接失败");
        MeterListActivity activity = start();
        final View submit = activity.findViewById(R.id.btn_metersubmit);
        submit.performClick();

        waitFor(submit::isEnabled);
        assertEquals(1, server.calls("AddBatchMeterData").size());
        assertEquals(2, kept().size());
    }

    @Test
    public void aRefusedUploadIsNotReportedAsDone() throws Exception {
        server.put("AddBatchMeterData", "<Result><Flag>0</Flag><Message>抄表期间已结账</Message></Result>");
        MeterListActivity activity = start();
        final View submit = activity.findViewById(R.id.btn_metersubmit);
        submit.performClick();

        waitFor(submit::isEnabled);
        assertTrue(ShadowToast.showedToast("提交失败,失败原因：抄表期间已结账"));
        assertTrue(!ShadowToast.showedToast("上传数据成功"));
        assertEquals(2, kept().size());
    }
}
