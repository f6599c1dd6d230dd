package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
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

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Dept;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeptDb;

/** The department and organisation picker that 17 forms open, over the Dept table kept on the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class SelectDeptAndOrgActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        DeptDb db = new DeptDb();
        db.deleteAll();
        db.insert(Arrays.asList(dept(1, "WY", "物业公司", 0), dept(11, "GCB", "工程部", 1), dept(12, "KFB", "客服部", 1)));
        DatabaseManager.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static Dept dept(int id, String number, String name, int type) {
        Dept d = new Dept();
        d.setDeptID(id);
        d.setNumber(number);
        d.setName(name);
        d.setType(type);
        d.setOrgID(1);
        return d;
    }

    private static Activity open(String param) {
        // as ComplainActivity and DispatchActivity start it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDeptAndOrgActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(SelectDeptAndOrgActivity.class, intent).setup().get();
    }

    @Test
    public void thePickedDepartmentGoesBackAsSelectValue() {
        Activity picker = open("选择部门");
        ListView list = picker.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) picker.findViewById(R.id.filter_edit)).setText("客服");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ContentValue picked = (ContentValue) shadowOf(picker).getResultIntent().getSerializableExtra("SelectValue");
        assertEquals(12, picked.getValue());
        assertEquals("客服部", picked.getText());
        assertEquals("KFB", picked.getTag());
    }

    @Test
    public void theOrganisationPickerListsOnlyOrganisations() {
        Activity picker = open("选择组织机构");
        ListView list = picker.findViewById(R.id.listview);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("物业公司", list.getAdapter().getItem(0));
    }
}
