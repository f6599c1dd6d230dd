package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jeez.pms.mobilesys.R;

/**
 * 认领 tab of the inspection task home: the server's open bills are listed and the ticked ones
 * claimed; a tapped bill shows its points.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentClaimActivityTest {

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
    public void tickedBillsAreClaimed() throws Exception {
        run.server.put("GetScanBills", "<Bills>"
                + "<Bill><BillID>5</BillID><MaxID>5</MaxID><Line>一号楼巡检</Line></Bill>"
                + "<Bill><BillID>9</BillID><MaxID>9</MaxID><Line>二号楼巡检</Line></Bill></Bills>");
        run.server.put("OccupyScanTask", InspectionRun.ok(""));
        EquipmentClaimActivity screen = Robolectric.buildActivity(EquipmentClaimActivity.class,
                new Intent(run.app, EquipmentClaimActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));
        assertEquals("1", run.server.calls("GetScanBills").get(0).param("Type"));
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        ((CheckBox) row.findViewById(R.id.mCheckBox)).setChecked(true);
        screen.findViewById(R.id.btn_submit).performClick();

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("OccupyScanTask").isEmpty(), 10));
        assertEquals("9", run.server.calls("OccupyScanTask").get(0).param("BillIDs"));
    }

    @Test
    public void afterViewingABillTheTickedBillsAreClaimed() throws Exception {
        run.server.put("GetScanBills", "<Bills>"
                + "<Bill><BillID>5</BillID><MaxID>5</MaxID><Line>一号楼巡检</Line></Bill>"
                + "<Bill><BillID>9</BillID><MaxID>9</MaxID><Line>二号楼巡检</Line></Bill></Bills>");
        run.server.put("OccupyScanTask", InspectionRun.ok(""));
        ActivityController<EquipmentClaimActivity> controller = Robolectric.buildActivity(EquipmentClaimActivity.class,
                new Intent(run.app, EquipmentClaimActivity.class)).setup();
        EquipmentClaimActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));

        // Bill 5 is opened and the user comes back from its points.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        assertEquals(InspectionScanLineShowActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertTrue(InspectionRun.waitFor(() -> run.server.calls("GetScanBills").size() == 2
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));

        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        ((CheckBox) row.findViewById(R.id.mCheckBox)).setChecked(true);
        screen.findViewById(R.id.btn_submit).performClick();

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("OccupyScanTask").isEmpty(), 10));
        assertEquals("9", run.server.calls("OccupyScanTask").get(0).param("BillIDs"));
    }

    @Test
    public void tappingABillShowsItsPoints() throws Exception {
        run.server.put("GetScanBills", "<Bills><Bill><BillID>9</BillID><MaxID>9</MaxID><Line>二号楼巡检</Line>"
                + "<Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current><Points>"
                + "<Point><ShowNo>1</ShowNo><PID>41</PID><PN>二号楼大堂</PN><TY>1</TY></Point>"
                + "<Point><ShowNo>2</ShowNo><PID>42</PID><PN>二号楼天台</PN><TY>1</TY></Point></Points></Bill></Bills>");
        EquipmentClaimActivity screen = Robolectric.buildActivity(EquipmentClaimActivity.class,
                new Intent(run.app, EquipmentClaimActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 10));
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(InspectionScanLineShowActivity.class.getName(), opened.getComponent().getClassName());
        InspectionScanLineShowActivity points = Robolectric.buildActivity(InspectionScanLineShowActivity.class, opened).setup().get();
        assertEquals(2, ((ListView) points.findViewById(R.id.lv_free_list)).getAdapter().getCount());
    }
}
