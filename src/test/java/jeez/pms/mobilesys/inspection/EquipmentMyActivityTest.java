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
 * 我的 tab of the inspection task home: the bills the server holds for the signed-in worker.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentMyActivityTest {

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
    public void myBillsAreListed() throws Exception {
        run.server.put("GetScanBills", "<Bills>"
                + "<Bill><BillID>5</BillID><MaxID>5</MaxID><Line>一号楼巡检</Line></Bill>"
                + "<Bill><BillID>9</BillID><MaxID>9</MaxID><Line>二号楼巡检</Line></Bill></Bills>");
        EquipmentMyActivity screen = Robolectric.buildActivity(EquipmentMyActivity.class,
                new Intent(run.app, EquipmentMyActivity.class)).setup().get();
        run.app.sendBroadcast(new Intent("EquipmentMyRefresh")); // as the task home does on opening this tab

        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));
        assertEquals("3", run.server.calls("GetScanBills").get(0).param("Type"));
        assertEquals("二号楼巡检", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)
                .findViewById(R.id.tv_xunjianname)).getText().toString());
    }
}
