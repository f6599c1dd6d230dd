package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.DispatchEntity;
import jeez.pms.mobilesys.dispatch.DispatchRun;

/** The work-order list: the server's orders are listed and the tapped one opens as a dispatch bill. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {

    private DispatchRun run;

    @Before
    public void setUp() throws Exception {
        run = new DispatchRun();
        run.server.put("GetServiceList2", "<ServiceList><Service><ID>12</ID><BillNo>FW-0012</BillNo>"
                + "<Date>2026-12-01</Date><Content>门锁损坏</Content></Service></ServiceList>");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theTappedOrderOpensAsADispatchBill() throws Exception {
        ServiceListActivity orders = Robolectric.buildActivity(ServiceListActivity.class,
                new Intent(run.app, ServiceListActivity.class)).setup().get();
        ListView list = orders.findViewById(R.id.country_lvcountry);
        assertTrue(DispatchRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent bill = shadowOf(orders).getNextStartedActivity();
        assertEquals(DispatchInfoActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("FW-0012", ((DispatchEntity) bill.getSerializableExtra("RowObject")).get_BillNo());
    }
}
