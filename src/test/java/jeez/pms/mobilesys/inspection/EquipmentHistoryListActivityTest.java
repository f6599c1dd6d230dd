package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.EquipmentBill;
import jeez.pms.mobilesys.R;

/**
 * 巡检记录 from the inspection task screen: the server's past inspections, newest page first; a
 * past inspection opens on its line.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentHistoryListActivityTest {

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void pastInspectionsAreListed() throws Exception {
        run.server.put("GetHistoryEquipScanInfo", InspectionRun.ok("<Bills>"
                + "<Bill><BillID>1</BillID><Line>一号楼巡检</Line><ActDate>2024-05-02 09:00</ActDate></Bill>"
                + "<Bill><BillID>2</BillID><Line>二号楼巡检</Line><ActDate>2024-05-01 09:00</ActDate></Bill>"
                + "</Bills>"));
        EquipmentHistoryListActivity screen = Robolectric.buildActivity(EquipmentHistoryListActivity.class,
                new Intent(run.app, EquipmentHistoryListActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));
        TextView line = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.tv_xunjianname);
        assertEquals("二号楼巡检", line.getText().toString());
        assertEquals("0", run.server.calls("GetHistoryEquipScanInfo").get(0).param("index"));
    }

    @Test
    public void aPastInspectionIsFetchedOnceAndOpensOnItsLine() throws Exception {
        run.server.put("GetHistoryEquipScanInfo", InspectionRun.ok("<Bills>"
                + "<Bill><BillID>1</BillID><Line>一号楼巡检</Line><ActDate>2024-05-02 09:00</ActDate></Bill></Bills>"));
        run.server.put("GetEquipScanInfoByBillID", "<Bills><Bill><BillID>1</BillID><LineID>3</LineID><Line>一号楼巡检</Line>"
                + "<Current><CP>0</CP><CPT>0</CPT><CIX>0</CIX></Current>"
                + "<Points><Point><ShowNo>1</ShowNo><PID>4</PID><PN>水泵房</PN><TY>1</TY></Point></Points></Bill></Bills>");
        EquipmentHistoryListActivity screen = Robolectric.buildActivity(EquipmentHistoryListActivity.class,
                new Intent(run.app, EquipmentHistoryListActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 10));
        int row = list.getHeaderViewsCount();

        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent line = InspectionRun.nextStarted(screen, 10);
        assertEquals(InspectionLineShowActivity.class.getName(), line.getComponent().getClassName());
        assertTrue(line.getBooleanExtra("IsHistory", false));
        assertEquals(1, ((EquipmentBill) line.getSerializableExtra("EquipmentBill")).getBillID());
        assertEquals("1", run.server.calls("GetEquipScanInfoByBillID").get(0).param("IsHistory"));

        // kept as history: opened again without the server
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        assertEquals(InspectionLineShowActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, run.server.calls("GetEquipScanInfoByBillID").size());
    }
}
