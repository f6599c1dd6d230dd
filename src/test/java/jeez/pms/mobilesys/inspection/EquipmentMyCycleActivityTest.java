package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import jeez.pms.bean.BillPeriodType;
import jeez.pms.mobilesys.R;

/**
 * 我的 tab of the cycle inspection task home: a node task is opened by scanning the node's code,
 * which fetches the node's scan bills and opens their point screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentMyCycleActivityTest {

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
        run.server.put("GetScanBills", "<Bills><Bill><BillID>3</BillID><MaxID>3</MaxID><ScanType>1</ScanType>"
                + "<ScanPointID>4</ScanPointID><ScanPointName>水泵房</ScanPointName><ScanPeriod>每日</ScanPeriod>"
                + "<ScanCode>JD-004</ScanCode><ScanBillIds>31,32</ScanBillIds><TaskCount>2</TaskCount></Bill></Bills>");
        run.server.put("GetEquipScanInfoByBillIDs", "<Bills>" + bill(31, "上午") + bill(32, "下午") + "</Bills>");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static String bill(int id, String period) {
        return "<Bill><BillID>" + id + "</BillID><LineID>2</LineID><Line>水泵房巡检</Line><PeriodType>" + period
                + "</PeriodType><Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current><Points><Point><ShowNo>1</ShowNo><PID>4</PID><PN>水泵房</PN><TY>1</TY>"
                + "<EIS><EI><ItemID>11</ItemID><Name>水泵运转</Name><Type>3</Type></EI></EIS></Point></Points></Bill>";
    }

    /** Opens the tab, waits for its node task and taps 开始, which asks the home for a scan. */
    private EquipmentMyCycleActivity startTheNode() throws Exception {
        EquipmentMyCycleActivity my = EquipmentAssignActivityTest.tab(EquipmentCycleActivity.class, "EquipmentMyCycleActivity");
        ListView list = my.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 10));
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("水泵房", ((TextView) row.findViewById(R.id.tv_xunjianname)).getText().toString());
        InspectionRun.tap(row.findViewById(R.id.bt_reIns));
        return my;
    }

    private static void scanned(EquipmentMyCycleActivity my, String code) {
        ShadowActivity.IntentForResult asked = shadowOf(my.getParent()).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(my.getParent()).getNextStartedActivity(); // the same scanner start, also kept as a plain start
        shadowOf(my.getParent()).receiveResult(asked.intent, -1, new Intent().putExtra("bar_code", code));
    }

    @Test
    public void scanningTheNodeOpensItsScanBills() throws Exception {
        EquipmentMyCycleActivity my = startTheNode();
        scanned(my, "JD-004");

        assertEquals("31,32", run.server.awaitCall("GetEquipScanInfoByBillIDs", 10000).param("BillIDs"));
        assertTrue(InspectionRun.waitFor(() -> shadowOf(my).peekNextStartedActivity() != null, 10));
        Intent opened = shadowOf(my).getNextStartedActivity();
        assertEquals(InspectionPointItemCycleActivity.class.getName(), opened.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<BillPeriodType> periods = (List<BillPeriodType>) opened.getSerializableExtra("PeriodTypeList");
        assertEquals(2, periods.size());
        assertEquals(31, periods.get(0).getScanBillId());
        assertEquals("下午", periods.get(1).getPeriodType());
    }

    @Test
    public void anotherNodesCodeIsRefused() throws Exception {
        EquipmentMyCycleActivity my = startTheNode();
        scanned(my, "JD-009");

        assertEquals("扫描二维码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("GetEquipScanInfoByBillIDs").isEmpty());
    }
}
