package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MeterList;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterBoxDb;
import jeez.pms.common.MeterDb;
import jeez.pms.common.MeterListDb;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** Meter reading (抄表): boxes and meters come from the server, a reading goes back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class MeterActivityTest {

    // pms.db outlives a test (DatabaseManager keeps the first helper): each test signs in as its own user
    private static int lastUserId = 300;
    private int userId;
    // two boxes; box 7 holds two meters, box 8 one (21 fields a meter, see CommonHelper.getMeterInfo)
    private static final String BOXES = "<MeterBoxs><MeterBox><BoxID>7</BoxID><BoxName>1栋表箱</BoxName><ScanCode>BX7</ScanCode></MeterBox>"
            + "<MeterBox><BoxID>8</BoxID><BoxName>2栋表箱</BoxName><ScanCode>BX8</ScanCode></MeterBox></MeterBoxs>";
    private static final String METERS = meter("M001", "120", "1-101电表", 7, 1) + "@"
            + meter("M002", "80", "1-102电表", 7, 2) + "@" + meter("M003", "300", "2-201电表", 8, 1);

    private Context app;
    private SoapServerStub server;

    private static String meter(String no, String num, String name, int boxId, int index) {
        String[] f = {no, num, "0", "1", "0", "0", "0", name, "2026-11-14", "H" + no, "电表",
                String.valueOf(boxId), "B" + boxId, boxId + "号表箱", "BX" + boxId, String.valueOf(index),
                "", no, "20", "18", "0.5"};
        return android.text.TextUtils.join("\f", f);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device plays the screen's beep sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        userId = ++lastUserId;
        new MeterListDb().deleteAll();
        new MeterBoxDb().deleteAll();
        DatabaseManager.getInstance().closeDatabase();
        DatabaseManager.getInstance().closeDatabase();
        server = new SoapServerStub().start();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", userId).commit();
        // the meter tables changed on the server since the device last synced them
        server.put("GetTableRefreshTimeFuncByID", "[{\"EntityID\":2272298,\"InsertTime\":" + userId + ",\"UpdateTime\":5,\"DeleteTime\":0}]");
        server.put("GetAllBoxIds", BOXES);
        server.put("GetMetersForAndroid", METERS);
    }

    @After
    public void tearDown() {
        // destroyed, a screen's late worker callbacks leave its loading dialog alone instead of
        // dismissing it into the next test's main looper
        for (ActivityController<MeterActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
        // the readings this test kept, so that a later test's lookup by meter name finds its own
        MeterDb db = new MeterDb();
        for (MeterEntity m : db.query(userId)) {
            db.deleteById(m.getkId());
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    private final List<ActivityController<MeterActivity>> opened = new ArrayList<>();

    /** As the home's 仪表抄表 tile starts it (WorkModuleActivity). */
    private MeterActivity start(Intent intent) {
        intent.setClass(app, MeterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityController<MeterActivity> controller = Robolectric.buildActivity(MeterActivity.class, intent);
        opened.add(controller);
        return controller.setup().get();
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

    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_autometerCode)).getText().toString();
    }

    private static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    @Test
    public void readsMetersBoxByBoxAndUploadsTheReading() throws Exception {
        server.put("AddMeterData", "<Result><Flag>1</Flag></Result>");
        final MeterActivity activity = start(new Intent());
        final ListView meters = (ListView) activity.findViewById(R.id.lv_autometer);
        waitFor(() -> meters.getAdapter() != null && meters.getAdapter().getCount() == 2);

        // the first box's meters, the first one filled in with its last reading
        assertEquals("1-101电表", rowText(meters, 0));
        assertEquals("1-102电表", rowText(meters, 1));
        EditText reading = (EditText) activity.findViewById(R.id.et_nowreadnum);
        assertEquals("120.00", reading.getText().toString());

        // the next box
        Spinner boxes = ((jeez.pms.view.DropdownList) activity.findViewById(R.id.sp_meterbox)).getSp();
        boxes.setSelection(1);
        waitFor(() -> meters.getAdapter().getCount() == 1);
        assertEquals("2-201电表", rowText(meters, 0));

        reading.setText("315");
        activity.findViewById(R.id.btn_metersave).performClick();
        SoapServerStub.Call call = server.awaitCall("AddMeterData", 10000);

        assertNotNull(call);
        assertTrue(call.param("Value"), call.param("Value").contains("M003"));
        assertTrue(call.param("Value"), call.param("Value").contains("315"));
        assertEquals(String.valueOf(userId), call.param("UserID"));
    }

    @Test
    public void photoOfTheMeterIsRecognisedIntoTheReading() throws Exception {
        server.put("ImageOCR", "<Result>135.5</Result>");
        final MeterActivity activity = start(new Intent());
        final ListView meters = (ListView) activity.findViewById(R.id.lv_autometer);
        waitFor(() -> meters.getAdapter() != null && meters.getAdapter().getCount() == 2);

        activity.findViewById(R.id.ib_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("jeez.pms.camera.JeezCameraActivity", camera.intent.getComponent().getClassName());
        // the camera hands back the cropped photo
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File photo = new File(app.getCacheDir(), "meter.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(jpeg);
        out.close();
        shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("return_picture", Uri.fromFile(photo)));

        final EditText reading = (EditText) activity.findViewById(R.id.et_nowreadnum);
        waitFor(() -> "135.5".equals(reading.getText().toString()));
        // the photo went to the server
        assertTrue(server.calls("ImageOCR").get(0).param("Value").contains(Base64.encodeToString(jpeg, Base64.NO_WRAP)));
    }

    @Test
    public void scanningABoxCodeOpensThatBox() throws Exception {
        final MeterActivity activity = start(new Intent());
        final ListView meters = (ListView) activity.findViewById(R.id.lv_autometer);
        waitFor(() -> meters.getAdapter() != null && meters.getAdapter().getCount() == 2);

        // no Bluetooth scan module paired: the camera scanner reads the box's code
        activity.findViewById(R.id.imgbtn_mbox).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.Zxing.CaptureActivity", scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, android.app.Activity.RESULT_CANCELED,
                new Intent().putExtra("bar_code", "BX8"));

        waitFor(() -> meters.getAdapter().getCount() == 1 && "2-201电表".equals(rowText(meters, 0)));
        EditText reading = (EditText) activity.findViewById(R.id.et_nowreadnum);
        waitFor(() -> "300.00".equals(reading.getText().toString()));
    }

    @Test
    public void aMeterAndAReadingAreRequiredBeforeSaving() throws Exception {
        final MeterActivity activity = start(new Intent());
        final ListView meters = (ListView) activity.findViewById(R.id.lv_autometer);
        waitFor(() -> meters.getAdapter() != null && meters.getAdapter().getCount() == 2);

        ((EditText) activity.findViewById(R.id.et_nowreadnum)).setText("");
        activity.findViewById(R.id.btn_metersave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写本次读数", ShadowToast.getTextOfLatestToast());

        AutoCompleteTextView meterCode = ((jeez.pms.view.AutoCompleteTextBox) activity.findViewById(R.id.auto_metercode)).getAuto();
        meterCode.setText("");
        ((EditText) activity.findViewById(R.id.et_nowreadnum)).setText("130");
        activity.findViewById(R.id.btn_metersave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请扫描仪表号", ShadowToast.getTextOfLatestToast());

        assertEquals(0, server.calls("AddMeterData").size());
    }

    @Test
    public void offlineReadingIsKeptOnTheDeviceForTheMeterDataList() throws Exception {
        StubConfig.prefs(app).edit().putBoolean("FreeMeter", true).commit();
        final MeterActivity activity = start(new Intent());
        final ListView meters = (ListView) activity.findViewById(R.id.lv_autometer);
        waitFor(() -> meters.getAdapter() != null && meters.getAdapter().getCount() == 2);

        clickRow(meters, 1);
        ((EditText) activity.findViewById(R.id.et_nowreadnum)).setText("95");
        activity.findViewById(R.id.btn_metersave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<MeterEntity> saved = new MeterDb().query(userId);
        DatabaseManager.getInstance().closeDatabase();
        assertEquals(1, saved.size());
        assertEquals("M002", saved.get(0).getMeterNo());
        assertEquals("95", saved.get(0).getCurCount());
        assertEquals(0, server.calls("AddMeterData").size());
    }

    @Test
    public void forgottenMetersListsOnlyTheMetersWithoutAReading() throws Exception {
        // a run before: the meters downloaded, one of them read offline
        server.reset();
        List<MeterList> downloaded = new ArrayList<MeterList>();
        for (String m : METERS.split("@")) {
            CommonHelper.getMeterInfo(userId, downloaded, m.split("\f"));
        }
        new MeterListDb().insert(downloaded);
        MeterEntity read = new MeterEntity();
        read.setMeterNo("M001");
        read.setMeterName("1-101电表");
        read.setCurCount("130");
        new MeterDb().add(read, userId);
        DatabaseManager.getInstance().closeDatabase();

        // as the 漏抄表计 button starts it
        MeterActivity activity = start(new Intent().putExtra("isForget", true));

        assertEquals("还有2个未抄", ShadowToast.getTextOfLatestToast());
        ListView meters = (ListView) activity.findViewById(R.id.lv_autometer);
        assertEquals(2, meters.getAdapter().getCount());
        assertEquals("1-102电表", rowText(meters, 0));
        assertEquals("2-201电表", rowText(meters, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_forget).getVisibility());
    }

    @Test
    public void aServerFaultOnUploadIsShown() throws Exception {
        server.queueFault("AddMeterData", "读数保存失败");
        final MeterActivity activity = start(new Intent());
        final ListView meters = (ListView) activity.findViewById(R.id.lv_autometer);
        waitFor(() -> meters.getAdapter() != null && meters.getAdapter().getCount() == 2);

        ((EditText) activity.findViewById(R.id.et_nowreadnum)).setText("125");
        activity.findViewById(R.id.btn_metersave).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("读数保存失败"));
        assertEquals(1, server.calls("AddMeterData").size());
    }

    /** Turns a digit wheel by whole digits the way a finger does: a drag, then its settling. */
    private static void turn(View wheel, int digits) {
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
        float itemHeight = wheel.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 - digits * itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - digits * itemHeight, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        wheel.computeScroll();
        wheel.computeScroll();
    }

    @Test
    public void aDigitTurnedBackFromNineCarriesNothingIntoTheNextDigit() throws Exception {
        StubConfig.prefs(app).edit().putBoolean("IsWheelBoard", true).commit();
        final MeterActivity activity = start(new Intent());
        final ListView meters = (ListView) activity.findViewById(R.id.lv_autometer);
        waitFor(() -> meters.getAdapter() != null && meters.getAdapter().getCount() == 2);
        EditText reading = (EditText) activity.findViewById(R.id.et_nowreadnum);
        reading.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View units = activity.findViewById(R.id.wheelview6);

        turn(units, -1);
        assertEquals("129.00", reading.getText().toString());
        turn(units, -1);
        assertEquals("128.00", reading.getText().toString());
        // turned on past 9 to 0, it carries one
        turn(units, 1);
        turn(units, 1);
        assertEquals("130.00", reading.getText().toString());
    }
}
