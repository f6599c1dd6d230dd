package jeez.pms.mobilesys.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import jeez.pms.bean.Employee;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.SortModel;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerInfoActivity;

/** The address book search for a colleague, and his card from the result. */
@RunWith(RobolectricTestRunner.class)
public class AddressbookSearchActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        // a user without the customer and business-unit rights searches colleagues only
        SelfInfo.Havecustomer = false;
        SelfInfo.Havebusunit = false;
    }

    @After
    public void tearDown() {
        SelfInfo.Havecustomer = true;
        SelfInfo.Havebusunit = true;
        run.stop();
    }

    @Test
    public void aColleagueIsFoundAndHisCardOpens() throws Exception {
        Employee e = new Employee();
        e.setEmployeeID(101);
        e.setName("张三");
        e.setDeptName("工程部");
        e.setMobile("13800000001");
        new EmployeeDb().insert(Arrays.asList(e));
        DatabaseManager.getInstance().closeDatabase();

        AddressbookSearchActivity search = Robolectric.buildActivity(AddressbookSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressbookSearchActivity.class)).setup().get();
        EditText box = (EditText) search.findViewById(R.id.filter_edit);
        box.setText("张");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView rows = (ListView) search.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> rows.getAdapter() != null
                && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1, 20));
        ListAdapter found = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertEquals("张三", ((SortModel) found.getItem(0)).getName());

        rows.performItemClick(found.getView(0, null, rows), 1, 0);
        Intent card = shadowOf(search).getNextStartedActivity();
        assertEquals(WorkerInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("13800000001", ((SortModel) card.getSerializableExtra("sortmodel")).getMobilephone());
    }

    @Test
    public void aFailedCustomerRequestIsShown() throws Exception {
        // the server stand-in holds no GetCustomers_V2 records, so the customer request fails
        SelfInfo.Havecustomer = true;
        AddressbookSearchActivity search = Robolectric.buildActivity(AddressbookSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressbookSearchActivity.class)).setup().get();
        EditText box = (EditText) search.findViewById(R.id.filter_edit);
        box.setText("李");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetCustomers_V2").isEmpty(), 20));
        assertTrue(EmployeeRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20));
    }
}
