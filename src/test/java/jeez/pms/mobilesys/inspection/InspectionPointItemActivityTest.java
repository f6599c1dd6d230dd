package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import jeez.pms.bean.Accessory;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionItem;
import jeez.pms.bean.InspectionItems;
import jeez.pms.bean.InspectionUser;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.PhotoDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** A scanned inspection point, opened as the home's scan routing opens it: items, answers, submit. */
@RunWith(RobolectricTestRunner.class)
public class InspectionPointItemActivityTest {

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
        run.resultOption(3, "正常", true);
        run.resultOption(3, "损坏", false);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private InspectionPointItemActivity open() {
        InspectionItem item = new InspectionItem();
        item.setItemID(11);
        item.setType(3);
        item.setName("大堂门窗");
        return open(item);
    }

    /** Opens point 31 of bill 501 with the given items, as the point list does. */
    private InspectionPointItemActivity open(InspectionItem... list) {
        InspectionItems items = new InspectionItems();
        items.setList(Arrays.asList(list));

        ScanEntity point = new ScanEntity();
        point.setScanBillID(501);
        point.setLineID(2);
        point.setLineName("1号楼巡检线");
        point.setPointID(31);
        point.setPointItemID(31);
        point.setPointName("1号楼大堂");
        point.setAddress("1号楼一层");
        point.setScanCode("QY-0031");
        point.setShowNum("1");
        point.setType(1);
        point.setItems(items);

        Intent intent = new Intent(run.app, InspectionPointItemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ScanEntity", point);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(InspectionPointItemActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedPointIsAnsweredAndSubmitted() throws Exception {
        run.server.put("CreateMaintainRouteForAndroid", InspectionRun.ok(""));
        InspectionPointItemActivity screen = open();

        assertEquals("1号楼大堂", ((TextBox) screen.findViewById(R.id.tvPointName)).getText().toString());
        ListView items = screen.findViewById(R.id.lvInspectionItems);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("大堂门窗", text(items.getAdapter().getView(0, null, items), R.id.tv_ins_title));

        screen.findViewById(R.id.all_qualified).performClick();
        InspectionRun.idle();
        screen.findViewById(R.id.btnInspectionSave).performClick();

        SoapServerStub.Call call = run.server.awaitCall("CreateMaintainRouteForAndroid", 10000);
        assertNotNull(call);
        String sent = call.param("Value");
        assertTrue(sent, sent.contains("QY-0031") && sent.contains("正常") && sent.contains("501"));
        assertTrue(InspectionRun.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    @Test
    public void anUnansweredPointIsNotSent() throws Exception {
        InspectionPointItemActivity screen = open();

        screen.findViewById(R.id.btnInspectionSave).performClick();

        assertEquals("请填写备注或者巡检项目的结果", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("CreateMaintainRouteForAndroid").isEmpty());
    }

    @Test
    public void aServerFaultIsShownAndTheAnswersStay() throws Exception {
        run.server.queueFault("CreateMaintainRouteForAndroid", "巡检单已关闭");
        InspectionPointItemActivity screen = open();

        screen.findViewById(R.id.none_qualified).performClick();
        InspectionRun.idle();
        screen.findViewById(R.id.btnInspectionSave).performClick();

        assertTrue(InspectionRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("巡检单已关闭"), 10));
        assertEquals(1, run.server.calls("CreateMaintainRouteForAndroid").size());
        assertTrue(!screen.isFinishing());
    }

    /** As the task list stores a downloaded bill (601, line 2) and opens the first unchecked point of its line. */
    private InspectionPointItemActivity openOffline() throws Exception {
        EquipmentBill bill = XmlHelper.deEquipmentBillSerialize("<Bills><Bill><BillID>601</BillID><BillNo>XJ-601</BillNo>"
                + "<LineID>2</LineID><Line>1号楼巡检线</Line><Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current>"
                + "<Points><Point><ShowNo>1</ShowNo><No>QY-0031</No><PID>31</PID><PN>1号楼大堂</PN><AD>1号楼一层</AD>"
                + "<PI>31</PI><ST>2026-12-14 08:00:00</ST><TY>1</TY><EIS><EI><ItemID>11</ItemID><Name>大堂门窗</Name><Type>3</Type></EI></EIS>"
                + "</Point></Points></Bill></Bills>").getBill().get(0);
        InspectionDb db = new InspectionDb();
        db.insertInspectionBill(bill);
        InspectionUser me = new InspectionUser();
        me.setScanBillID(601);
        me.setUserID(7);
        db.insertInspcetionUser(Collections.singletonList(me));
        int item = db.getInspectionItem(601).get(0).getID();
        DatabaseManager.getInstance().closeDatabase();
        StubConfig.prefs(run.app).edit().putBoolean("Inspect", true).commit();

        Intent intent = new Intent(run.app, InspectionPointItemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("currentItemID", item);
        bundle.putInt("listItemID", item);
        bundle.putInt("billID", 601);
        bundle.putInt("pointShowNo", 1);
        bundle.putInt("isChecked", 0);
        bundle.putInt("LastItemID", item);
        bundle.putInt("FirstItemID", item);
        bundle.putSerializable("EquipmentBill", bill);
        bundle.putBoolean("isStop", false);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(InspectionPointItemActivity.class, intent).setup().get();
    }

    @Test
    public void offlineAPointOfADownloadedLineIsKeptOnThePhone() throws Exception {
        InspectionPointItemActivity screen = openOffline();

        ListView items = screen.findViewById(R.id.lvInspectionItems);
        assertEquals("大堂门窗", text(items.getAdapter().getView(0, null, items), R.id.tv_ins_title));
        ((AutoCompleteTextView) screen.findViewById(R.id.autoEquip)).setText("QY-0031");
        screen.findViewById(R.id.all_qualified).performClick();
        InspectionRun.idle();
        screen.findViewById(R.id.btnInspectionSave).performClick();

        assertTrue(ShadowToast.showedToast("保存成功"));
        assertTrue(run.server.calls("CreateMaintainRouteForAndroid").isEmpty());
        InspectionDb after = new InspectionDb();
        assertTrue(after.hasUnsubmitInspectionContent(601));
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void allQualifiedAnswersEachItemWithAnOptionOfItsOwnType() throws Exception {
        run.resultOption(4, "运行良好", true);
        run.resultOption(4, "停运", false);
        run.server.put("CreateMaintainRouteForAndroid", InspectionRun.ok(""));
        InspectionItem door = new InspectionItem();
        door.setItemID(11);
        door.setType(3);
        door.setName("大堂门窗");
        InspectionItem lift = new InspectionItem();
        lift.setItemID(12);
        lift.setType(4);
        lift.setName("电梯");
        InspectionPointItemActivity screen = open(door, lift);

        screen.findViewById(R.id.all_qualified).performClick();
        InspectionRun.idle();
        screen.findViewById(R.id.btnInspectionSave).performClick();

        SoapServerStub.Call call = run.server.awaitCall("CreateMaintainRouteForAndroid", 10000);
        assertNotNull(call);
        String sent = call.param("Value");
        assertTrue(sent, sent.contains("正常") && sent.contains("运行良好"));
    }

    @Test
    public void theLineDrawingIsHandedToTheViewerThroughTheFileProvider() throws Exception {
        Accessory drawing = new Accessory();
        drawing.setFileName("line2.jpg");
        PhotoDb photos = new PhotoDb(); // the line's drawing, as type 8 of line 2
        photos.addPhotos(2, 8, Collections.singletonList(drawing), 0);
        photos.close();
        InspectionPointItemActivity screen = openOffline();

        screen.findViewById(R.id.ll_lineMap).performClick();

        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
