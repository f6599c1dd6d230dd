package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;

import java.io.Serializable;
import java.util.Collections;

import jeez.pms.adapter.InspectionPointItemsCycleAdapter;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionUser;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.R;

/** A cycle point opened as the cycle task list opens it: its period's bills bring their items. */
@RunWith(RobolectricTestRunner.class)
public class InspectionPointItemCycleActivityTest {

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
        run.resultOption(3, "正常", true);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theDailyBillsOfAPointShowTheirItems() throws Exception {
        InspectionPointItemCycleActivity screen = openDailyPoint(701, 31,
                "<EI><ItemID>11</ItemID><Name>大堂门窗</Name><Type>3</Type></EI>");

        assertEquals("1号楼大堂", ((TextView) screen.findViewById(R.id.tv_xunjianname)).getText().toString());
        ListView items = screen.findViewById(R.id.lvInspectionItems);
        InspectionRun.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0, 5);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("大堂门窗", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_ins_title))
                .getText().toString());
    }

    @Test
    public void aDescriptionTypedInARecycledRowGoesToThatRowsItem() throws Exception {
        InspectionPointItemCycleActivity screen = openDailyPoint(702, 32,
                "<EI><ItemID>11</ItemID><Name>大堂门窗</Name><Type>3</Type></EI>"
                        + "<EI><ItemID>12</ItemID><Name>大堂灯具</Name><Type>3</Type></EI>");
        ListView items = screen.findViewById(R.id.lvInspectionItems);
        InspectionRun.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2, 5);
        InspectionPointItemsCycleAdapter adapter = (InspectionPointItemsCycleAdapter) items.getAdapter();

        // as the list hands the first item's row back for the second one when it scrolls
        View row = adapter.getView(1, adapter.getView(0, null, items), items);
        assertEquals("大堂灯具", ((TextView) row.findViewById(R.id.tv_ins_title)).getText().toString());
        ((EditText) row.findViewById(R.id.et_description)).setText("灯管不亮");

        assertEquals("灯管不亮", adapter.getItem(1).getItemDes());
        assertEquals(null, adapter.getItem(0).getItemDes());
    }

    @Test
    public void aLocateKeepsThePositionForTheBill() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WzLocation fix = new WzLocation();
        fix.setLatitude(22.546);
        fix.setLongitude(113.956);
        WzLocationClient.setLocation(fix);
        try {
            InspectionPointItemCycleActivity screen = openDailyPoint(703, 33,
                    "<EI><ItemID>11</ItemID><Name>大堂门窗</Name><Type>3</Type></EI>");
            Button locate = screen.findViewById(R.id.bt_location);
            locate.performClick();

            assertTrue(InspectionRun.waitFor(() -> "已定位".equals(locate.getText().toString()), 5));
        } finally {
            WzLocationClient.setLocation(null);
        }
    }

    /** A daily bill with one point and the given items, assigned to me, opened from the point's scan. */
    private InspectionPointItemCycleActivity openDailyPoint(int billId, int pointId, String items) throws Exception {
        EquipmentBill daily = XmlHelper.deEquipmentBillSerialize("<Bills><Bill><BillID>" + billId + "</BillID><BillNo>XJ-"
                + billId + "</BillNo><LineID>2</LineID><Line>1号楼巡检线</Line><Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current>"
                + "<Points><Point><ShowNo>1</ShowNo><No>QY-00" + pointId + "</No><PID>" + pointId + "</PID><PN>1号楼大堂</PN>"
                + "<AD>1号楼一层</AD><PI>" + pointId + "</PI><ST>2026-12-14 08:00:00</ST><TY>1</TY><EIS>" + items
                + "</EIS></Point></Points></Bill></Bills>").getBill().get(0);
        InspectionDb db = new InspectionDb();
        db.insertInspectionBill(daily);
        InspectionUser me = new InspectionUser();
        me.setScanBillID(billId);
        me.setUserID(7);
        db.insertInspcetionUser(Collections.singletonList(me));
        DatabaseManager.getInstance().closeDatabase();

        EquipmentBill point = XmlHelper.deEquipmentBillSerialize("<Bills><Bill><ScanPointID>" + pointId + "</ScanPointID>"
                + "<ScanPointName>1号楼大堂</ScanPointName><ScanPeriod>日检</ScanPeriod><ScanBillIds>" + billId
                + "</ScanBillIds><ScanCode>QY-00" + pointId + "</ScanCode><Type>1</Type></Bill></Bills>").getBill().get(0);
        BillPeriodType period = new BillPeriodType();
        period.setPeriodType("1");
        period.setScanBillId(billId);
        Intent intent = new Intent(run.app, InspectionPointItemCycleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EquipmentBill", point);
        bundle.putSerializable("PeriodTypeList", (Serializable) Collections.singletonList(period));
        bundle.putBoolean("isStop", false);
        bundle.putBoolean("IsScanBillReadOnly", false);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(InspectionPointItemCycleActivity.class, intent).setup().get();
    }
}
