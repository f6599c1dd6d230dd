package jeez.pms.mobilesys;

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

import jeez.pms.bean.SortModel;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * An organisation's customers, opened as the customer organisations screen opens it: the server's
 * customers are listed and a row opens the customer's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerActivity2Test {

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
    public void theOrganisationsCustomersAreListedAndOpen() throws Exception {
        run.server.put("GetCustomers_V2", SignedInRun.ok("<CTs><IsDownloaded>1</IsDownloaded>"
                + "<T><ID>41</ID><M>王五</M><TempID>1</TempID><ClientCode>C41</ClientCode></T>"
                + "</CTs>"));
        Intent intent = new Intent(run.app, CustomerActivity2.class);
        intent.putExtra("orgId", 6);
        intent.putExtra("param", "single");
        intent.putExtra("tital", "");
        CustomerActivity2 screen = Robolectric.buildActivity(CustomerActivity2.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 10));
        assertTrue(run.server.calls("GetCustomers_V2").get(0).param("filter").contains("6"));
        int row = list.getHeaderViewsCount();
        TextView name = list.getAdapter().getView(row, null, list).findViewById(R.id.title);
        assertEquals("王五", name.getText().toString());

        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerInfoActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("王五", ((SortModel) next.getSerializableExtra("sortmodel")).getName());
    }
}
