package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import jeez.pms.adapter.AddressBookSectionedAdapter;
import jeez.pms.bean.Dept;
import jeez.pms.bean.Employee;
import jeez.pms.bean.SortModel;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeptDb;
import jeez.pms.common.EmployeeDb;
import jeez.pms.mobilesys.pinnedheaderlistview.PinnedHeaderListView;

/** The address book's department tab: the organisation as synchronised, a department's staff on a tap. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static Dept dept(int id, String name, int type, int orgId) {
        Dept d = new Dept();
        d.setDeptID(id);
        d.setName(name);
        d.setType(type);
        d.setOrgID(orgId);
        d.setOrgName("物业公司");
        return d;
    }

    private static Employee employee(int id, String name, int deptId, String mobile) {
        Employee e = new Employee();
        e.setEmployeeID(id);
        e.setName(name);
        e.setDeptID(deptId);
        e.setDeptName("工程部");
        e.setOrgID(1);
        e.setMobile(mobile);
        return e;
    }

    @Test
    public void theOrganisationIsShownAndADepartmentOpensItsStaff() throws Exception {
        new DeptDb().insert(Arrays.asList(dept(1, "物业公司", 0, 1), dept(11, "工程部", 1, 1)));
        DatabaseManager.getInstance().closeDatabase();
        new EmployeeDb().insert(Arrays.asList(employee(101, "张三", 11, "13800000001"), employee(102, "李四", 11, "")));
        DatabaseManager.getInstance().closeDatabase();

        DepartmentActivity screen = Robolectric.buildActivity(DepartmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepartmentActivity.class)).setup().get();
        PinnedHeaderListView list = (PinnedHeaderListView) screen.findViewById(R.id.lv_department);
        AddressBookSectionedAdapter adapter = (AddressBookSectionedAdapter) list.getAdapter();
        assertEquals(2, adapter.getSectionCount());

        int dept = adapter.sectionList.get(0).getName().equals("工程部") ? 0 : 1;
        View header = adapter.getSectionHeaderView(dept, null, list);
        assertEquals("工程部", ((TextView) header.findViewById(R.id.tv_depart_name)).getText().toString());
        assertEquals("(2)", ((TextView) header.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(0, adapter.getCountForSection(dept));

        // with every section closed, section n's header is row n
        list.performItemClick(header, dept, 0);
        assertEquals(2, adapter.getCountForSection(dept));
        View row = adapter.getItemView(dept, 0, null, list);
        String name = ((TextView) row.findViewById(R.id.title)).getText().toString();
        assertTrue(name, name.equals("张三") || name.equals("李四"));

        list.performItemClick(header, dept, 0);
        assertEquals(0, adapter.getCountForSection(dept));
    }

    @Test
    public void aColleaguesCardOffersHisNumbers() throws Exception {
        SortModel model = new SortModel();
        model.setName("张三");
        model.setDepartment("工程部");
        model.setMobilephone("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkerInfoActivity.class);
        intent.putExtra("sortmodel", model);
        WorkerInfoActivity card = Robolectric.buildActivity(WorkerInfoActivity.class, intent).setup().get();

        assertEquals("张三", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_call).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_email).getVisibility());
    }
}
