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
 * 欠费确认 from a customer's page: the customer's outstanding fees and their total.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeEnsureActivityTest {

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
    public void theCustomersArrearsAndTheirTotalAreShown() throws Exception {
        run.server.put("GetLateFee", SignedInRun.ok("<Result><TotalAmount>300.00</TotalAmount><List>"
                + "<FeeItem><House>1-101</House><TollItem>物业费</TollItem><ShouldDate>2024/03</ShouldDate><Amount>100.00</Amount></FeeItem>"
                + "<FeeItem><House>1-101</House><TollItem>水费</TollItem><ShouldDate>2024/04</ShouldDate><Amount>200.00</Amount></FeeItem>"
                + "</List></Result>"));
        Intent intent = new Intent(run.app, FeeEnsureActivity.class);
        intent.putExtra("CustomerID", 42);
        intent.putExtra("ClientCode", "C42");
        intent.putExtra("CustomerName", "王五");
        FeeEnsureActivity screen = Robolectric.buildActivity(FeeEnsureActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lv_fee);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        assertTrue(list.getAdapter().getItem(1).toString().contains("水费"));
        assertEquals("合计：300.00元", ((TextView) screen.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("王五", ((TextView) screen.findViewById(R.id.tv_customer)).getText().toString());
        assertEquals("42", run.server.calls("GetLateFee").get(0).param("CustomerID"));
    }
}
