package jeez.pms.mobilesys.fees;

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
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * 预收余额 from the prepayment screen: the customer's prepaid balances per house and fee item.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeBeforeListActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theCustomersPrepaidBalancesAreListed() throws Exception {
        run.server.put("GetPrepaidDetails", SignedInRun.ok("<FeeBeforeLists>"
                + "<FeeBeforeItemBean><HouseNumber>1-101</HouseNumber><TollItemName>物业费</TollItemName><BalanceAmount>50</BalanceAmount></FeeBeforeItemBean>"
                + "</FeeBeforeLists>"));
        Intent intent = new Intent(run.app, FeeBeforeListActivity.class);
        intent.putExtra("CustomerID", 42);
        FeeBeforeListActivity screen = Robolectric.buildActivity(FeeBeforeListActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));
        TextView item = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_TollItemName);
        assertEquals("物业费", item.getText().toString());
        assertEquals("42", run.server.calls("GetPrepaidDetails").get(0).param("CustomerID"));
    }
}
