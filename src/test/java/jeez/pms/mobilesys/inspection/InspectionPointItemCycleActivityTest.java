package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        EquipmentBill daily = XmlHelper.deEquipmentBillSerialize("<Bills><Bill><BillID>701</BillID><BillNo>XJ-701</BillNo>"
                + "<LineID>2</LineID><Line>1号楼巡检线</Line><Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current>"
                + "<Points><Point><ShowNo>1</ShowNo><No>QY-0031</No><PID>31</PID><PN>1号楼大堂</PN><AD>1号楼一层</AD>"
                + "<PI>31</PI><ST>2026-12-14 08:00:00</ST><TY>1</TY><EIS><EI><ItemID>11</ItemID><Name>大堂门窗</Name>"
                + "<Type>3</Type></EI></EIS></Point></Points></Bill></Bills>").getBill().get(0);
        InspectionDb db = new InspectionDb();
        db.insertInspectionBill(daily);
        InspectionUser me = new InspectionUser();
        me.setScanBillID(701);
        me.setUserID(7);
        db.insertInspcetionUser(Collections.singletonList(me));
        DatabaseManager.getInstance().closeDatabase();

        EquipmentBill point = XmlHelper.deEquipmentBillSerialize("<Bills><Bill><ScanPointID>31</ScanPointID>"
                + "<ScanPointName>1号楼大堂</ScanPointName><ScanPeriod>日检</ScanPeriod><ScanBillIds>701</ScanBillIds>"
                + "<ScanCode>QY-0031</ScanCode><Type>1</Type></Bill></Bills>").getBill().get(0);
        BillPeriodType period = new BillPeriodType();
        period.setPeriodType("1");
        period.setScanBillId(701);
        Intent intent = new Intent(run.app, InspectionPointItemCycleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EquipmentBill", point);
        bundle.putSerializable("PeriodTypeList", (Serializable) Collections.singletonList(period));
        bundle.putBoolean("isStop", false);
        bundle.putBoolean("IsScanBillReadOnly", false);
        intent.putExtras(bundle);
        InspectionPointItemCycleActivity screen = Robolectric.buildActivity(InspectionPointItemCycleActivity.class, intent)
                .setup().get();

        assertEquals("1号楼大堂", ((TextView) screen.findViewById(R.id.tv_xunjianname)).getText().toString());
        ListView items = screen.findViewById(R.id.lvInspectionItems);
        InspectionRun.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0, 5);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("大堂门窗", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_ins_title))
                .getText().toString());
    }

    @Test
    public void aDescriptionTypedInARecycledRowGoesToThatRowsItem() throws Exception {
        EquipmentBill daily = XmlHelper.deEquipmentBillSerialize("<Bills><Bill><BillID>702</BillID><BillNo>XJ-702</BillNo>"
                + "<LineID>2</LineID><Line>1号楼巡检线</Line><Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current>"
                + "<Points><Point><ShowNo>1</ShowNo><No>QY-0032</No><PID>32</PID><PN>1号楼大堂</PN><AD>1号楼一层</AD>"
                + "<PI>32</PI><ST>2026-12-14 08:00:00</ST><TY>1</TY><EIS><EI><ItemID>11</ItemID><Name>大堂门窗</Name>"
                + "<Type>3</Type></EI><EI><ItemID>12</ItemID><Name>大堂灯具</Name><Type>3</Type></EI></EIS></Point></Points>"
                + "</Bill></Bills>").getBill().get(0);
        InspectionDb db = new InspectionDb();
        db.insertInspectionBill(daily);
        InspectionUser me = new InspectionUser();
        me.setScanBillID(702);
        me.setUserID(7);
        db.insertInspcetionUser(Collections.singletonList(me));
        DatabaseManager.getInstance().closeDatabase();
        EquipmentBill point = XmlHelper.deEquipmentBillSerialize("<Bills><Bill><ScanPointID>32</ScanPointID>"
                + "<ScanPointName>1号楼大堂</ScanPointName><ScanPeriod>日检</ScanPeriod><ScanBillIds>702</ScanBillIds>"
                + "<ScanCode>QY-0032</ScanCode><Type>1</Type></Bill></Bills>").getBill().get(0);
        BillPeriodType period = new BillPeriodType();
        period.setPeriodType("1");
        period.setScanBillId(702);
        Intent intent = new Intent(run.app, InspectionPointItemCycleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EquipmentBill", point);
        bundle.putSerializable("PeriodTypeList", (Serializable) Collections.singletonList(period));
        bundle.putBoolean("isStop", false);
        bundle.putBoolean("IsScanBillReadOnly", false);
        intent.putExtras(bundle);
        InspectionPointItemCycleActivity screen = Robolectric.buildActivity(InspectionPointItemCycleActivity.class, intent)
                .setup().get();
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
}
