package jeez.pms.mobilesys.expressdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import jeez.pms.bean.ExpressInfo;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * 快递代收 from the module grid: the received parcels are listed; a typed parcel number opens the
 * sign screen when the server knows the parcel, else the entering screen with the number.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressDeliveryCollectionActivityTest {

    private static final String PARCEL = "<ExpressInfo><ExpressNo>SF100</ExpressNo><Reciever>张三</Reciever>"
            + "<ExpressRecordCompanyName>顺丰</ExpressRecordCompanyName><CreateTime>2024-05-01</CreateTime></ExpressInfo>";

    private SignedInRun run;
    private ExpressDeliveryCollectionActivity screen;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
        run.server.put("GetExpressInfo", SignedInRun.ok("<ExpressInfos>" + PARCEL
                + "<ExpressInfo><ExpressNo>YT200</ExpressNo><Reciever>李四</Reciever><SignTime>2024-05-02</SignTime></ExpressInfo>"
                + "</ExpressInfos>"));
        screen = Robolectric.buildActivity(ExpressDeliveryCollectionActivity.class,
                new Intent(run.app, ExpressDeliveryCollectionActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Intent query(String number) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_express_num)).setText(number);
        screen.findViewById(R.id.btn_query).performClick();
        Intent[] next = new Intent[1];
        SignedInRun.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 10);
        return next[0];
    }

    @Test
    public void receivedParcelsAreListedWithTheirState() throws Exception {
        ListView list = screen.findViewById(R.id.lv_express);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        TextView status = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_status);
        assertEquals("已签收", status.getText().toString());
    }

    @Test
    public void aKnownParcelOpensTheSignScreen() throws Exception {
        run.server.put("GetExpressInfoByScan", SignedInRun.ok(PARCEL));
        Intent next = query("SF100");

        assertEquals(ExpressDeliverySignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", ((ExpressInfo) next.getSerializableExtra("ExpressInfo")).getReciever());
        assertEquals("SF100", run.server.calls("GetExpressInfoByScan").get(0).param("ExpressNo"));
    }

    @Test
    public void anUnknownParcelOpensTheEnteringScreenWithItsNumber() throws Exception {
        run.server.put("GetExpressInfoByScan", SignedInRun.ok(""));
        Intent next = query("ZT300");

        assertEquals(ExpressDeliveryEnteringActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ZT300", next.getStringExtra("DeliveryNum"));
    }

    @Test
    public void aRecycledRowShowsNoCompanyForAParcelWithoutOne() throws Exception {
        ListView list = screen.findViewById(R.id.lv_express);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("顺丰", ((TextView) first.findViewById(R.id.tv_ExComNa)).getText().toString());

        // as the list hands the first parcel's row back for the second one when it scrolls
        View second = list.getAdapter().getView(1, first, list);
        assertEquals("", ((TextView) second.findViewById(R.id.tv_ExComNa)).getText().toString());
    }
}
