package jeez.pms.mobilesys.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import jeez.pms.bean.material.Material;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;

/**
 * 领料单 list of warehouse bills, opened from a dispatch order or a device repair to take a
 * material from a bill: the server's bill lines are listed, and a tapped line goes back as the
 * "data" material.
 */
@RunWith(RobolectricTestRunner.class)
public class BillListActivityTest {

    private static final String LINES = "<MaterialList>"
            + "<MaterialListItem><BillNo>LL001</BillNo><MaterialID>11</MaterialID><DetailId>31</DetailId>"
            + "<mNumber>M11</mNumber><mName>灯管</mName><Quantity>2</Quantity><Price>1.5</Price><Amount>3</Amount></MaterialListItem>"
            + "<MaterialListItem><BillNo>LL001</BillNo><MaterialID>12</MaterialID><DetailId>32</DetailId>"
            + "<mNumber>M12</mNumber><mName>水龙头</mName><Quantity>1</Quantity><Price>20</Price><Amount>20</Amount></MaterialListItem>"
            + "</MaterialList>";

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        CommonUtils.iseosysInOutBillQtyControl = false;
        run.stop();
    }

    @Test
    public void theServersBillLinesAreListedAndATappedOneGoesBack() throws Exception {
        run.server.put("GetWarehousebilllist", EmployeeRun.ok(LINES));
        BillListActivity screen = start(0);
        ListView list = screen.findViewById(R.id.xlv_content);
        assertTrue(EmployeeRun.waitFor(() -> lines(list) == 2, 10));

        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("LL001", ((TextView) first.findViewById(R.id.tv_document_number)).getText().toString());
        assertEquals("M11-灯管", ((TextView) first.findViewById(R.id.tv_record)).getText().toString());
        assertEquals("0", run.server.calls("GetWarehousebilllist").get(0).param("maxId"));

        list.performItemClick(first, 1, 0);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Material taken = (Material) shadowOf(screen).getResultIntent().getSerializableExtra("data");
        assertEquals(11, taken.getMaterialID());
        assertEquals(31, taken.getEquipWHBDetailID());
        assertEquals(2f, taken.getCount(), 0.0001f);
    }

    @Test
    public void aMaterialAlreadyOnTheOrderIsNotTakenAgain() throws Exception {
        run.server.put("GetWarehousebilllist", EmployeeRun.ok(LINES));
        BillListActivity screen = start(0);
        ListView list = screen.findViewById(R.id.xlv_content);
        assertTrue(EmployeeRun.waitFor(() -> lines(list) == 2, 10));

        list.performItemClick(null, 2, 0);

        assertEquals("该物料已选", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void underQuantityControlALineWithNothingLeftIsRefusedAndOtherwiseTheRemainderGoesBack() throws Exception {
        CommonUtils.iseosysInOutBillQtyControl = true;
        run.server.put("GetWarehousebilllist", EmployeeRun.ok(LINES));
        run.server.queue("GetWarehousebillQty",
                EmployeeRun.ok("<MaterialCount><Item><WarehouseBillQuantity>0</WarehouseBillQuantity></Item></MaterialCount>"),
                EmployeeRun.ok("<MaterialCount><Item><WarehouseBillQuantity>1.5</WarehouseBillQuantity></Item></MaterialCount>"));
        BillListActivity screen = start(BillListActivity.TYPE_DEVICE_ACTIVITY);
        ListView list = screen.findViewById(R.id.xlv_content);
        assertTrue(EmployeeRun.waitFor(() -> lines(list) == 2, 10));

        list.performItemClick(null, 1, 0);
        assertTrue(EmployeeRun.waitFor(() -> "数量为0不能选择".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertFalse(screen.isFinishing());
        assertEquals("31", run.server.calls("GetWarehousebillQty").get(0).param("DetailIDs"));

        list.performItemClick(null, 1, 0);
        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 10));
        Material taken = (Material) shadowOf(screen).getResultIntent().getSerializableExtra("data");
        assertEquals(1.5f, taken.getCount(), 0.0001f);
        assertEquals(2.25f, taken.getAmount(), 0.0001f);
    }

    @Test
    public void aFailedLoadIsReported() throws Exception {
        start(0);
        assertTrue(EmployeeRun.waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    private static int lines(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Started the way a dispatch order (type 0) or a device repair (type 1) starts it, with material 12 already on it. */
    private BillListActivity start(int type) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(12);
        Intent intent = new Intent(run.app, BillListActivity.class);
        intent.putExtra("extra_title", "领料单");
        intent.putExtra("extra_detail_ids", ids);
        if (type != 0) {
            intent.putExtra("extra_type", type);
        }
        return Robolectric.buildActivity(BillListActivity.class, intent).setup().get();
    }
}
