package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import java.util.List;

import jeez.pms.bean.ScanBill;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.R;

/**
 * The bills found under a scanned code, listed as the home's scan routing opens them: a bill
 * claimed by someone else is claimed before it opens; a node's cycle bills are claimed together.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionScanBillsListActivityTest {

    private static final String REFUSED = InspectionRun.refused("任务已完成");

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The scan answer as the home parses it, with the code copied onto each bill, then the list. */
    private InspectionScanBillsListActivity openScanBills() throws Exception {
        ScanEntity scanned = XmlHelper.deScanEntitySerialize("<Data><ScanCode>QY-0031</ScanCode><ScanBills>"
                + "<ScanBill><ScanBillID>501</ScanBillID><Type>0</Type><EquipName>1号水泵</EquipName><ScanType>0</ScanType></ScanBill>"
                + "<ScanBill><ScanBillID>502</ScanBillID><Type>1</Type><PointItemName>水泵房门窗</PointItemName>"
                + "<ScanType>1</ScanType><ScanEmployeeID>99</ScanEmployeeID></ScanBill></ScanBills></Data>");
        for (ScanBill bill : scanned.getScanBills().getScanBill()) {
            bill.setScanCode(scanned.getScanCode());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("ScanEntity", scanned);
        Intent intent = new Intent(run.app, InspectionScanBillsListActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(InspectionScanBillsListActivity.class, intent).setup().get();
    }

    private static String rowName(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_scan_title)).getText().toString();
    }

    private static void tap(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        InspectionRun.idle();
    }

    private static void answer(int buttonId) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        InspectionRun.tap(dialog.findViewById(buttonId));
        InspectionRun.idle();
    }

    @Test
    public void aBillHeldByAnotherWorkerIsClaimedThenOpened() throws Exception {
        run.server.put("OccupyScanTask", InspectionRun.ok(""));
        InspectionScanBillsListActivity screen = openScanBills();
        ListView list = screen.findViewById(R.id.lv_free_list);
        assertEquals("1号水泵", rowName(list, 0));
        assertEquals("水泵房门窗", rowName(list, 1));

        tap(list, 1);
        assertEquals("该巡检任务已被认领但未完成，是否要进行认领？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        answer(R.id.btn_dialog_ok);

        assertEquals("502", run.server.awaitCall("OccupyScanTask", 10000).param("BillIDs"));
        assertTrue(InspectionRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectionPointItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(502, ((ScanEntity) opened.getSerializableExtra("ScanEntity")).getScanBillID());
        assertFalse(opened.getBooleanExtra("IsScanBillReadOnly", false));
    }

    @Test
    public void aRefusedClaimIsShownAndNothingOpens() throws Exception {
        run.server.put("OccupyScanTask", REFUSED);
        InspectionScanBillsListActivity screen = openScanBills();
        tap(screen.findViewById(R.id.lv_free_list), 1);
        answer(R.id.btn_dialog_ok);

        assertTrue(InspectionRun.waitFor(() -> "任务已完成".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void notClaimingOpensTheBillReadOnly() throws Exception {
        InspectionScanBillsListActivity screen = openScanBills();
        tap(screen.findViewById(R.id.lv_free_list), 1);
        answer(R.id.btn_dialog_cancel);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("IsScanBillReadOnly", false));
        assertTrue(run.server.calls("OccupyScanTask").isEmpty());
    }

    @Test
    public void aFinishedBillLeavesTheList() throws Exception {
        InspectionScanBillsListActivity screen = openScanBills();
        ListView list = screen.findViewById(R.id.lv_free_list);
        tap(list, 0); // a bill of the worker's own opens at once
        assertEquals(InspectionPointItemActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        run.app.sendBroadcast(new Intent("EquipmentScanBillComplete")); // as the point screen does on submitting
        InspectionRun.idle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("水泵房门窗", rowName(list, 0));
    }

    /** A node's cycle bills as the home opens them for a scan answer of list type 2. */
    private InspectionScanBillsListCycleActivity openNodeBills(int claimed) throws Exception {
        ScanEntity scanned = XmlHelper.deScanEntitySerialize("<Data><ScanCode>JD-004</ScanCode><ScanListType>2</ScanListType>"
                + "<ScanBillsV2><Bill><BillID>3</BillID><DataType>1</DataType><ScanType>1</ScanType>"
                + "<IsAllCurrentScanEID>" + claimed + "</IsAllCurrentScanEID>"
                + "<ScanPointName>水泵房</ScanPointName><ScanBillIds>31,32</ScanBillIds><TaskCount>2</TaskCount>"
                + "</Bill></ScanBillsV2></Data>");
        Bundle bundle = new Bundle();
        bundle.putSerializable("ScanEntity", scanned);
        bundle.putString("ScanCode", "JD-004");
        Intent intent = new Intent(run.app, InspectionScanBillsListCycleActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(InspectionScanBillsListCycleActivity.class, intent).setup().get();
    }

    private static Button nodeButton(Activity screen) {
        ListView list = screen.findViewById(R.id.lv_free_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("水泵房", ((TextView) row.findViewById(R.id.tv_xunjianname)).getText().toString());
        return row.findViewById(R.id.bt_reIns);
    }

    @Test
    public void aNodesCycleBillsAreClaimedTogether() throws Exception {
        run.server.put("OccupyScanTask", InspectionRun.ok(""));
        InspectionScanBillsListCycleActivity screen = openNodeBills(0);
        Button claim = nodeButton(screen);
        assertEquals("认领任务", claim.getText().toString());

        claim.performClick();

        assertEquals("31,32", run.server.awaitCall("OccupyScanTask", 10000).param("BillIDs"));
        assertTrue(InspectionRun.waitFor(() -> "认领成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("开始巡检", nodeButton(screen).getText().toString());
    }

    @Test
    public void aRefusedNodeClaimIsShownAndTheNodeStaysUnclaimed() throws Exception {
        run.server.put("OccupyScanTask", REFUSED);
        InspectionScanBillsListCycleActivity screen = openNodeBills(0);
        nodeButton(screen).performClick();

        assertTrue(InspectionRun.waitFor(() -> "任务已完成".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("认领任务", nodeButton(screen).getText().toString());
    }

    @Test
    public void aClaimedNodeStartsOnItsScanBills() throws Exception {
        run.server.put("GetEquipScanInfoByBillIDs", "<Bills>"
                + "<Bill><BillID>31</BillID><LineID>2</LineID><PeriodType>上午</PeriodType><Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current></Bill>"
                + "<Bill><BillID>32</BillID><LineID>2</LineID><PeriodType>下午</PeriodType><Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current></Bill>"
                + "</Bills>");
        InspectionScanBillsListCycleActivity screen = openNodeBills(1);
        Button start = nodeButton(screen);
        assertEquals("开始巡检", start.getText().toString());

        start.performClick();

        assertEquals("31,32", run.server.awaitCall("GetEquipScanInfoByBillIDs", 10000).param("BillIDs"));
        assertTrue(InspectionRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectionPointItemCycleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, ((List<?>) opened.getSerializableExtra("PeriodTypeList")).size());
        assertFalse(opened.getBooleanExtra("IsScanBillReadOnly", true));
        assertTrue(run.server.calls("OccupyScanTask").isEmpty());
    }
}
