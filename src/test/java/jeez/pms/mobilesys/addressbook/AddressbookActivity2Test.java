package jeez.pms.mobilesys.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jeez.pms.asynctask.DownloadNewEmployeeByFiltrationTimeAsync;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;

/** The home's tree address book: the organisation from the server (GetOrgAndDept) as a tree. */
@RunWith(RobolectricTestRunner.class)
public class AddressbookActivity2Test {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        CommonUtils.AddressbookOrgList = null;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theOrganisationTreeIsShown() throws Exception {
        run.server.put("GetOrgAndDept", "<Orgs><Org><ID>1</ID><Name>物业公司</Name><Count>2</Count>"
                + "<Depts><Dept><ID>11</ID><Name>工程部</Name><Count>2</Count></Dept></Depts></Org></Orgs>");
        AddressbookActivity2 book = Robolectric.buildActivity(AddressbookActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressbookActivity2.class)).setup().get();
        View tree = book.findViewById(R.id.container);

        assertTrue(EmployeeRun.waitFor(() -> shows(tree, "物业公司"), 20));
        assertEquals(String.valueOf(EmployeeRun.USER_ID), run.server.calls("GetOrgAndDept").get(0).param("UserID"));
    }

    @Test
    public void employeeChangesThatCannotBeStoredAreFetchedAgain() throws Exception {
        CommonHelper.setConfigSingleStringKey(run.app, "FiltrationTime", "2026-12-01");
        run.server.put("GetNewEmployeeListByfiltrationTime", "<Employees><Item><EmployeeID>9</EmployeeID>"
                + "<Name>张三</Name></Item><FiltrationTime>2026-12-17</FiltrationTime></Employees>");
        // the disk is full when the changed employee is written
        DatabaseManager.getInstance().openDatabase().execSQL("CREATE TRIGGER full BEFORE INSERT ON Employee"
                + " BEGIN SELECT RAISE(ABORT, 'database or disk is full'); END");
        DatabaseManager.getInstance().closeDatabase();
        DownloadNewEmployeeByFiltrationTimeAsync sync = new DownloadNewEmployeeByFiltrationTimeAsync(run.app);
        boolean[] failed = new boolean[1];
        sync.FailedListenerSource.addListener((sender, message) -> failed[0] = true);
        sync.download();

        assertTrue(EmployeeRun.waitFor(() -> failed[0], 10));
        assertEquals("2026-12-01", CommonHelper.getConfigSingleStringKey(run.app, "FiltrationTime"));
    }
}
