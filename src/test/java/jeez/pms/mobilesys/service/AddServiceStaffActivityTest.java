package jeez.pms.mobilesys.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import jeez.pms.bean.Employee;
import jeez.pms.bean.service.ServiceStaff;
import jeez.pms.mobilesys.R;

/**
 * Adding service staff to a maintenance bill: the picked worker goes back with the remark; a
 * worker already on the bill is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddServiceStaffActivityTest {

    private AddServiceStaffActivity open(Activity bill) {
        AddServiceStaffActivity.show(bill, new ArrayList<>(Arrays.asList(11)), 7);
        Intent started = shadowOf(bill).getNextStartedActivity();
        return Robolectric.buildActivity(AddServiceStaffActivity.class, started).setup().get();
    }

    private void pick(AddServiceStaffActivity form, int id, String name) {
        ViewGroup staff = form.findViewById(R.id.stb_staff);
        staff.findViewById(R.id.iv_right_icon).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        Employee employee = new Employee();
        employee.setEmployeeID(id);
        employee.setName(name);
        employee.setNumber("E" + id);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("employee", employee));
    }

    @Test
    public void thePickedWorkerGoesBack() {
        Activity bill = Robolectric.buildActivity(Activity.class).setup().get();
        AddServiceStaffActivity form = open(bill);
        pick(form, 12, "李四");

        ((ViewGroup) form.findViewById(R.id.jt_toolbar)).findViewById(R.id.tv_edit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        ServiceStaff staff = shadowOf(form).getResultIntent().getParcelableExtra(ServiceStaff.SERVICE_STAFF);
        assertEquals(12, staff.getEmployeeID());
    }

    @Test
    public void aWorkerAlreadyOnTheBillIsRefused() {
        Activity bill = Robolectric.buildActivity(Activity.class).setup().get();
        AddServiceStaffActivity form = open(bill);
        pick(form, 11, "张三");

        assertEquals("已选择该职员", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) form.findViewById(R.id.jt_toolbar)).findViewById(R.id.tv_edit).performClick();
        assertEquals("请选择职员", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
