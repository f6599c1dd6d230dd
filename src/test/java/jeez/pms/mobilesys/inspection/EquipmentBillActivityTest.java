package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.widget.bean.TabMoreItem;
import stubs.server.StubConfig;

/**
 * The first-generation inspection task home (servers below API 41108): the worker downloads the
 * task bills up to an end date for offline work, they are kept in pms.db and listed; work saved
 * offline goes to the server before a new download.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentBillActivityTest {

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
    }

    @After
    public void tearDown() {
        run.stop();
        CommonUtils.ScanBillDateSet = 0;
        Config.ApiVersion = 0;
        // pms.db outlives the test: the next one starts with no bills and no saved work
        new InspectionDb().deleteAll1();
        DatabaseManager.getInstance().closeDatabase();
    }

    /** One page of the download: a bill of one inspection point. */
    private static String bill(int id, String line) {
        return "<Bills><Bill><BillID>" + id + "</BillID><LineID>3</LineID><Line>" + line + "</Line>"
                + "<PlanTime>2026-12-14 09:00</PlanTime><Current><CP>0</CP><CPT>0</CPT><CIX>0</CIX></Current>"
                + "<Points><Point><ShowNo>1</ShowNo><PID>4</PID><PN>水泵房</PN><TY>1</TY></Point></Points></Bill></Bills>";
    }

    /** As the home's 巡检任务 tile starts it for such a server (PageUtils / WorkModuleActivity). */
    private EquipmentBillActivity open() {
        Intent intent = new Intent(run.app, EquipmentBillActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("checkTipsDialog", true);
        return Robolectric.buildActivity(EquipmentBillActivity.class, intent).setup().get();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String line(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_xunjianname)).getText().toString();
    }

    /** Work saved offline at a point of a downloaded bill, as the point screen stores it. */
    private void savedWork() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("BillID", 11);
        values.put("PointID", 4);
        values.put("LineName", "一号楼巡检");
        values.put("UserID", 7);
        values.put("Date", "2026-12-14 09:30:00");
        values.put("Type", 1);
        db.insert("InspectionContent", null, values);
        DatabaseManager.getInstance().closeDatabase();
    }

    private int savedWorkCount() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery("select count(*) from InspectionContent", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return n;
    }

    @Test
    public void downloadedTasksAreStoredAndListed() throws Exception {
        run.server.put("GetEquipScanCount", InspectionRun.ok("2"));
        run.server.queue("GetEquipScanInfoForAndroid", bill(11, "一号楼巡检"), bill(12, "二号楼巡检"));
        EquipmentBillActivity screen = open();

        screen.findViewById(R.id.btn_downloadInspection).performClick();
        // the end date defaults to today
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView list = screen.findViewById(R.id.lv_equipmentBill);
        assertTrue(InspectionRun.waitFor(() -> rows(list) == 2, 10));
        assertEquals("二号楼巡检", line(list, 1));
        assertEquals("0", run.server.calls("GetEquipScanCount").get(0).param("Days"));
        // each page asks for the bill after the one stored last
        assertEquals("0", run.server.calls("GetEquipScanInfoForAndroid").get(0).param("BillID"));
        assertEquals("11", run.server.calls("GetEquipScanInfoForAndroid").get(1).param("BillID"));
    }

    @Test
    public void storedTasksAreListedOfflineAndANewDownloadReplacesThem() throws Exception {
        // an earlier download kept two bills
        InspectionDb db = new InspectionDb();
        db.insertInspectionBill(XmlHelper.deEquipmentBillSerialize(bill(11, "一号楼巡检")).getBill());
        db.insertInspectionBill(XmlHelper.deEquipmentBillSerialize(bill(12, "二号楼巡检")).getBill());
        DatabaseManager.getInstance().closeDatabase();
        run.server.put("GetEquipScanCount", InspectionRun.ok("1"));
        run.server.put("GetEquipScanInfoForAndroid", bill(13, "三号楼巡检"));
        EquipmentBillActivity screen = open();
        ListView list = screen.findViewById(R.id.lv_equipmentBill);
        assertEquals(2, rows(list));

        screen.findViewById(R.id.btn_downloadInspection).performClick();
        // 已经下载成功，是否重新下载 → 确定, then the end date
        ((CommonDialog) ShadowDialog.getLatestDialog()).btnRightButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(InspectionRun.waitFor(() -> rows(list) == 1, 10));
        assertEquals("三号楼巡检", line(list, 0));
    }

    @Test
    public void downloadRulesAreKept() throws Exception {
        // offline mode downloads nothing
        StubConfig.prefs(run.app).edit().putBoolean("Inspect", true).commit();
        EquipmentBillActivity offline = open();
        offline.findViewById(R.id.btn_downloadInspection).performClick();
        assertTrue(ShadowToast.showedToast("离线状态不能下载"));
        offline.finish();

        // an end date in the past is refused
        StubConfig.prefs(run.app).edit().putBoolean("Inspect", false).commit();
        EquipmentBillActivity screen = open();
        screen.findViewById(R.id.btn_downloadInspection).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(InspectionRun.waitFor(() -> ShadowToast.showedToast("截止日期应大于或等于当前日期"), 5));
        assertTrue(run.server.calls("GetEquipScanCount").isEmpty());
    }

    @Test
    public void aRefusedDownloadShowsTheServersReason() throws Exception {
        run.server.put("GetEquipScanCount", InspectionRun.refused("巡检方案未启用"));
        EquipmentBillActivity screen = open();

        screen.findViewById(R.id.btn_downloadInspection).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(InspectionRun.waitFor(() -> ShadowToast.showedToast("巡检方案未启用"), 10));
        assertTrue(run.server.calls("GetEquipScanInfoForAndroid").isEmpty());
    }

    @Test
    public void workSavedOfflineIsUploadedBeforeTheDownload() throws Exception {
        // the server has the home download on opening (no end date asked)
        CommonUtils.ScanBillDateSet = 2;
        savedWork();
        run.server.put("CreateMaintainRouteForAndroid", InspectionRun.ok(""));
        run.server.put("GetEquipScanCount", InspectionRun.ok("1"));
        run.server.put("GetEquipScanInfoForAndroid", bill(12, "二号楼巡检"));
        EquipmentBillActivity screen = open();

        // 您还有1条离线保存的数据尚未提交… → 提交后下载
        ((CommonDialog) ShadowDialog.getLatestDialog()).btnRightButton.performClick();

        ListView list = screen.findViewById(R.id.lv_equipmentBill);
        assertTrue(InspectionRun.waitFor(() -> rows(list) == 1, 10));
        assertEquals("二号楼巡检", line(list, 0));
        String sent = run.server.calls("CreateMaintainRouteForAndroid").get(0).param("Value");
        assertTrue(sent, sent.contains("一号楼巡检"));
        assertEquals("7", run.server.calls("CreateMaintainRouteForAndroid").get(0).param("UserID"));
        assertEquals(0, savedWorkCount());
    }

    @Test
    public void aRefusedUploadKeepsTheSavedWork() throws Exception {
        CommonUtils.ScanBillDateSet = 2;
        savedWork();
        run.server.put("CreateMaintainRouteForAndroid",
                InspectionRun.refused("巡检单已关闭"));
        open();

        ((CommonDialog) ShadowDialog.getLatestDialog()).btnRightButton.performClick();

        assertTrue(InspectionRun.waitFor(() -> ShadowToast.showedToast("巡检单已关闭"), 10));
        assertEquals(1, savedWorkCount());
        assertTrue(run.server.calls("GetEquipScanCount").isEmpty());
    }

    @Test
    public void theUnusualBillsOfTheToDoListAreFetchedByTheirIds() throws Exception {
        run.server.queue("GetEquipScanInfoByBillID", bill(21, "地下车库巡检"), bill(22, "屋面巡检"));
        // 巡检异常 on the to-do list (MyWorkActivity) opens the home with the bills' ids
        Activity toDo = Robolectric.buildActivity(Activity.class).setup().get();
        EquipmentBillActivity.show(toDo, "21,22");
        Intent started = shadowOf(toDo).getNextStartedActivity();
        EquipmentBillActivity screen = Robolectric.buildActivity(EquipmentBillActivity.class, started).setup().get();

        ListView list = screen.findViewById(R.id.lv_equipmentBill);
        assertTrue(InspectionRun.waitFor(() -> rows(list) == 2, 10));
        assertEquals("屋面巡检", line(list, 1));
        assertEquals("22", run.server.calls("GetEquipScanInfoByBillID").get(1).param("BillID"));
        assertEquals("1", run.server.calls("GetEquipScanInfoByBillID").get(1).param("IsException"));
        // no download or offline switch for these
        assertFalse(screen.findViewById(R.id.btn_downloadInspection).isShown());
        assertFalse(screen.findViewById(R.id.slipbutton).isShown());
    }

    @Test
    public void theListButtonOpensThePastInspections() throws Exception {
        // a server of API 41002 or later keeps the inspection history
        Config.ApiVersion = 41100;
        EquipmentBillActivity screen = open();

        screen.findViewById(R.id.bt_tlist).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        assertEquals("巡检记录", ((TabMoreItem) menu.getAdapter().getItem(1)).getLabel());
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);

        assertEquals(EquipmentHistoryListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
