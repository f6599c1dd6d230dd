package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionUser;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.R;

/**
 * The route of a task: a downloaded line's points in order with their checked counts, locating a
 * point (the map is a stand-in), and a claim/assign bill's points and equipment.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionLineShowActivityTest {

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) run.app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        WzLocationClient.setLocation(null);
        run.stop();
    }

    private static String point(int showNo, int pid, String name, String where) {
        return "<Point><ShowNo>" + showNo + "</ShowNo><No>QY-00" + pid + "</No><PID>" + pid + "</PID><PN>" + name
                + "</PN><AD>" + name + "</AD><PI>" + pid + "</PI><PIN>" + name + "</PIN><TY>1</TY>" + where
                + "<EIS><EI><ItemID>11</ItemID><Name>门窗</Name><Type>3</Type></EI></EIS></Point>";
    }

    /** A line bill as the task list stores it on download, opened as the list's row opens it. */
    private InspectionLineShowActivity openLine(String firstPointWhere) throws Exception {
        EquipmentBill bill = XmlHelper.deEquipmentBillSerialize("<Bills><Bill><BillID>601</BillID><BillNo>XJ-601</BillNo>"
                + "<LineID>2</LineID><Line>1号楼巡检线</Line><Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current><Points>"
                + point(1, 31, "1号楼大堂", firstPointWhere) + point(2, 32, "1号楼天台", "")
                + "</Points></Bill></Bills>").getBill().get(0);
        InspectionDb db = new InspectionDb();
        db.deleteInspectionBillInfo("601"); // pms.db outlives a test
        db.insertInspectionBill(bill);
        InspectionUser me = new InspectionUser();
        me.setScanBillID(601);
        me.setUserID(7);
        db.insertInspcetionUser(Collections.singletonList(me));
        DatabaseManager.getInstance().closeDatabase();

        Intent intent = new Intent(run.app, InspectionLineShowActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("EquipmentBill", bill)
                .putExtra("EXTRA_UNUSUAL", false);
        InspectionLineShowActivity screen = Robolectric.buildActivity(InspectionLineShowActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.mListView);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        return screen;
    }

    private static View row(ListView list, int row) {
        return list.getAdapter().getView(row, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void locateFirstPoint(InspectionLineShowActivity screen, double latitude, double longitude) throws Exception {
        WzLocation fix = new WzLocation();
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        WzLocationClient.setLocation(fix);
        ListView list = screen.findViewById(R.id.mListView);
        row(list, 0).findViewById(R.id.bt_location).performClick();
        InspectionRun.settle();
    }

    @Test
    public void theLinesPointsAreShownInOrderAndOpen() throws Exception {
        InspectionLineShowActivity screen = openLine("");
        ListView list = screen.findViewById(R.id.mListView);

        assertEquals("1号楼大堂", text(row(list, 0), R.id.tvPoiName));
        assertEquals("1号楼天台", text(row(list, 1), R.id.tvPoiName));
        assertEquals("全部(2)", text(screen.getWindow().getDecorView(), R.id.textview1));
        assertEquals("未巡检(2)", text(screen.getWindow().getDecorView(), R.id.textview2));
        assertEquals("已巡检(0)", text(screen.getWindow().getDecorView(), R.id.textview3));

        list.performItemClick(row(list, 1), 1, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectionPointItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(601, opened.getIntExtra("billID", 0));
        assertEquals(2, opened.getIntExtra("pointShowNo", 0));
    }

    @Test
    public void aPointWithoutAPlaceTakesTheFix() throws Exception {
        InspectionLineShowActivity screen = openLine("");
        locateFirstPoint(screen, 22.543099, 114.057868);

        ListView list = screen.findViewById(R.id.mListView);
        assertEquals("已定位", text(row(list, 0), R.id.bt_location));
        assertEquals("定位", text(row(list, 1), R.id.bt_location));
    }

    @Test
    public void aFixFarFromThePointIsRefused() throws Exception {
        InspectionLineShowActivity screen = openLine("<LAT>22.543099</LAT><LNG>114.057868</LNG>");
        locateFirstPoint(screen, 22.600000, 114.100000);

        assertEquals("您所在位置不在巡检范围内", ShadowToast.getTextOfLatestToast());
    }

    /** A bill of the claim or assign tab, as the tab's row opens it. */
    private InspectionScanLineShowActivity openScanLine(String points) throws Exception {
        EquipmentBill bill = XmlHelper.deEquipmentBillSerialize("<Bills><Bill><BillID>5</BillID><LineID>2</LineID>"
                + "<Line>水泵房巡检</Line><Points>" + points + "</Points></Bill></Bills>").getBill().get(0);
        Intent intent = new Intent(run.app, InspectionScanLineShowActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("EquipmentClaimBill", bill)
                .putExtra("IsEquipmentClaim", true);
        return Robolectric.buildActivity(InspectionScanLineShowActivity.class, intent).setup().get();
    }

    @Test
    public void aTabBillShowsItsPointsAndEquipment() throws Exception {
        InspectionScanLineShowActivity screen = openScanLine(
                "<Point><ShowNo>1</ShowNo><PID>41</PID><PN>水泵房门口</PN><TY>1</TY></Point>"
                + "<Point><ShowNo>2</ShowNo><PID>42</PID><PN>水泵房</PN><TY>0</TY><EQS>"
                + "<EQ><EQID>1</EQID><EQName>1号水泵</EQName><ScanCode>SB-1</ScanCode></EQ>"
                + "<EQ><EQID>2</EQID><EQName>2号水泵</EQName><ScanCode>SB-2</ScanCode></EQ></EQS></Point>");
        ListView list = screen.findViewById(R.id.lv_free_list);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("水泵房门口", text(row(list, 0), R.id.tv_xunjianname));
        assertEquals("观察点", text(row(list, 0), R.id.tv_xunjiantime));
        assertEquals("2号水泵", text(row(list, 2), R.id.tv_xunjianname));
        assertEquals("设备", text(row(list, 2), R.id.tv_xunjiantime));

        list.performItemClick(row(list, 2), 2, 2);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        ScanEntity point = (ScanEntity) opened.getSerializableExtra("ScanEntity");
        assertEquals("SB-2", point.getScanCode());
        assertEquals(5, point.getScanBillID());
        assertTrue(opened.getBooleanExtra("IsScanBillReadOnly", false));
        assertTrue(opened.getBooleanExtra("IsEquipmentClaim", false));
    }

    @Test
    public void aSinglePointBillOpensThePointInstead() throws Exception {
        InspectionScanLineShowActivity screen = openScanLine("<Point><ShowNo>1</ShowNo><PID>41</PID><PN>水泵房门口</PN><TY>1</TY></Point>");

        assertEquals("水泵房门口", ((ScanEntity) shadowOf(screen).getNextStartedActivity()
                .getSerializableExtra("ScanEntity")).getPointName());
        assertTrue(screen.isFinishing());
    }
}
