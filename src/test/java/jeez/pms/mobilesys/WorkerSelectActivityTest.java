package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import jeez.pms.bean.Employee;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;

/** The employee picker as a form opens it for one person, over the employees kept on the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class WorkerSelectActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        CommonUtils.EmployeeSelectDisplayType = 0;
        CommonUtils.IsEnableApproverOrg = false;
        EmployeeDb db = new EmployeeDb();
        db.deleteAll();
        db.insert(Arrays.asList(employee(201, "王五", 11), employee(202, "赵六", 12)));
        DatabaseManager.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static Employee employee(int id, String name, int deptId) {
        Employee e = new Employee();
        e.setEmployeeID(id);
        e.setName(name);
        e.setNumber("E" + id);
        e.setDeptID(deptId);
        e.setOrgID(1);
        return e;
    }

    @Test
    public void thePickedEmployeeGoesBackToTheForm() throws Exception {
        // as ComplainActivity picks the visitor
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkerSelectActivity.class);
        intent.putExtra("param", "single");
        Activity picker = Robolectric.buildActivity(WorkerSelectActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.country_lvcountry);
        // the list has the pull-to-refresh header before the employees
        assertTrue(EmployeeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3, 10));

        int row = 1;
        while (!"赵六".equals(((SortModel) list.getAdapter().getItem(row)).getName())) {
            row++;
        }
        list.performItemClick(null, row, row);

        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        Employee picked = (Employee) shadowOf(picker).getResultIntent().getSerializableExtra("employee");
        assertEquals(202, picked.getEmployeeID());
        assertEquals("赵六", picked.getName());
        assertEquals(12, picked.getDeptID());
    }
}
