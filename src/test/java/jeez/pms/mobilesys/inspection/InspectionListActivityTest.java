package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.mobilesys.R;
import stubs.server.StubConfig;

/**
 * 巡检任务 in the task home's menu: the inspections saved offline, submitted to the server one by
 * one; each one the server takes leaves the device.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionListActivityTest {

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
    }

    @After
    public void tearDown() {
        run.stop();
        // pms.db outlives the test
        new InspectionDb().deleteAll1();
        DatabaseManager.getInstance().closeDatabase();
    }

    /** An inspection saved offline at a point, as the point screen stores it. */
    private static void saved(String point, double longitude, double latitude) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("BillID", 11);
        values.put("PointID", 4);
        values.put("LineName", "一号楼巡检");
        values.put("GoalName", point);
        values.put("UserID", 7);
        values.put("Date", "2026-12-14 09:30:00");
        values.put("Type", 1);
        values.put("Longitude", longitude);
        values.put("Latitude", latitude);
        db.insert("InspectionContent", null, values);
        DatabaseManager.getInstance().closeDatabase();
    }

    private static int left() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery("select count(*) from InspectionContent", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return n;
    }

    /** As the home's menu item opens it. */
    private InspectionListActivity open() {
        return Robolectric.buildActivity(InspectionListActivity.class,
                new Intent(run.app, InspectionListActivity.class)).setup().get();
    }

    @Test
    public void savedInspectionsAreSubmittedOneByOne() throws Exception {
        saved("水泵房", 113.95, 22.53);
        saved("配电房", 113.96, 22.54);
        run.server.put("CreateMaintainRouteForAndroid", InspectionRun.ok(""));
        InspectionListActivity screen = open();
        ListView list = screen.findViewById(R.id.lv_inspection_list);
        assertEquals(2, list.getAdapter().getCount());

        screen.findViewById(R.id.submit).performClick();

        assertTrue(InspectionRun.waitFor(() -> ShadowToast.showedToast("提交完成"), 10));
        assertEquals(2, run.server.calls("CreateMaintainRouteForAndroid").size());
        String second = run.server.calls("CreateMaintainRouteForAndroid").get(1).param("Value");
        assertTrue(second, second.contains("配电房") && second.contains("113.96") && second.contains("22.54"));
        assertEquals(0, left());
        assertEquals(0, list.getAdapter().getCount());
        // the task home lists afresh
        assertTrue(shadowOf((android.app.Application) run.app).getBroadcastIntents().stream()
                .anyMatch(i -> "finish_upload_offLineData".equals(i.getAction())));
    }

    @Test
    public void aRefusalStopsTheRunAndKeepsWhatIsLeft() throws Exception {
        saved("水泵房", 113.95, 22.53);
        saved("配电房", 113.96, 22.54);
        run.server.queue("CreateMaintainRouteForAndroid", InspectionRun.ok(""),
                InspectionRun.refused("巡检单已关闭"));
        InspectionListActivity screen = open();

        screen.findViewById(R.id.submit).performClick();

        assertTrue(InspectionRun.waitFor(() -> ShadowToast.showedToast("巡检单已关闭"), 10));
        assertEquals(1, left());
        ListView list = screen.findViewById(R.id.lv_inspection_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(screen.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void withoutAPositionAnInspectionIsHeldBackWhenTheServerWantsOne() throws Exception {
        StubConfig.prefs(run.app).edit().putInt("NeedScanTaskLocation", 1).commit();
        saved("水泵房", 0, 0);
        saved("配电房", 113.96, 22.54);
        run.server.put("CreateMaintainRouteForAndroid", InspectionRun.ok(""));
        InspectionListActivity screen = open();

        screen.findViewById(R.id.submit).performClick();

        assertTrue(InspectionRun.waitFor(() -> left() == 1, 10));
        assertEquals(1, run.server.calls("CreateMaintainRouteForAndroid").size());
        InspectionRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        assertEquals("水泵房 没有定位,请在线路列表定位后再提交", message.getText().toString());
    }

    @Test
    public void nothingToSubmitIsSaid() {
        InspectionListActivity screen = open();

        screen.findViewById(R.id.submit).performClick();

        assertEquals("没有任何数据", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("CreateMaintainRouteForAndroid").isEmpty());
    }

    @Test
    public void aSavedResultIsSubmittedAsItWasRecorded() throws Exception {
        saved("水泵房", 113.95, 22.53);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery("select max(_id) from InspectionContent", null);
        c.moveToFirst();
        ContentValues result = new ContentValues();
        result.put("InspectionPointContentID", c.getInt(0));
        c.close();
        result.put("ItemID", 21);
        result.put("Name", "运行声音");
        result.put("RValue", "正常");
        db.insert("InspectionContentItemResult", null, result);
        DatabaseManager.getInstance().closeDatabase();
        run.server.put("CreateMaintainRouteForAndroid", InspectionRun.ok(""));
        InspectionListActivity screen = open();

        screen.findViewById(R.id.submit).performClick();

        assertTrue(InspectionRun.waitFor(() -> ShadowToast.showedToast("提交完成"), 10));
        String sent = run.server.calls("CreateMaintainRouteForAndroid").get(0).param("Value");
        assertTrue(sent, sent.contains("<RValue>正常</RValue>"));
    }
}
