package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;

/**
 * 巡检记录 from the inspection task screen: the server's past inspections, newest page first.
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
}
