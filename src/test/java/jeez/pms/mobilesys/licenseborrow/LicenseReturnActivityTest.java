package jeez.pms.mobilesys.licenseborrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import jeez.pms.bean.Employee;
import jeez.pms.bean.LicenseBorrow;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/**
 * 证照退还: a borrow from the sent list is returned through CreateReturnCertificationInfo; the return
 * date is required; a picked return person brings their department; a refusal keeps the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseReturnActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the return of a borrow, as the sent list opens a borrow that is not yet back. */
    private LicenseReturnActivity returnOf(LicenseBorrow borrow) {
        Intent intent = new Intent(run.app, LicenseReturnActivity.class);
        if (borrow != null) {
            intent.putExtra("LicenseBorrow", borrow);
        }
        return Robolectric.buildActivity(LicenseReturnActivity.class, intent).setup().get();
    }

    private static LicenseBorrow borrow() {
        LicenseBorrow borrow = new LicenseBorrow();
        borrow.setID(31);
        borrow.setLicensename("营业执照");
        borrow.setLicensetype("正本");
        borrow.setBorrower("王五");
        borrow.setBorrowerId(201);
        borrow.setLender("赵六");
        borrow.setLenderId(202);
        return borrow;
    }

    private static AutoCompleteTextView auto(LicenseReturnActivity screen, int id) {
        return ((AutoCompleteTextBox) screen.findViewById(id)).getAuto();
    }

    @Test
    public void aBorrowedLicenceIsReturned() throws Exception {
        run.server.put("CreateReturnCertificationInfo", EmployeeRun.ok("{\"IsSelected\":false,\"id\":\"90\",\"Return\":\"\"}"));
        LicenseReturnActivity screen = returnOf(borrow());
        assertEquals("营业执照", auto(screen, R.id.auto_licensename).getText().toString());
        assertEquals("王五", auto(screen, R.id.auto_returnperson).getText().toString());
        ((TextBox) screen.findViewById(R.id.et_date)).getEditText().setText("2026-12-14");

        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 15));
        assertEquals(2, shadowOf(screen).getResultCode());
        String value = run.server.calls("CreateReturnCertificationInfo").get(0).param("Value");
        assertTrue(value, value.contains("营业执照") && value.contains("<ReturnpersonId>201</ReturnpersonId>")
                && value.contains("<RecipientId>202</RecipientId>") && value.contains("2026-12-14"));
    }

    @Test
    public void theReturnDateIsRequired() throws Exception {
        LicenseReturnActivity screen = returnOf(borrow());
        EditText date = ((TextBox) screen.findViewById(R.id.et_date)).getEditText();
        date.setText("");

        screen.findViewById(R.id.bt_Send).performClick();
        EmployeeRun.settle();

        assertEquals("请先录入归还时间", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
    }

    @Test
    public void aPickedReturnPersonBringsTheirDepartment() throws Exception {
        Employee wang = new Employee();
        wang.setEmployeeID(201);
        wang.setName("王五");
        wang.setNumber("E201");
        wang.setDeptID(11);
        wang.setDeptName("工程部");
        EmployeeDb db = new EmployeeDb();
        db.insert(Collections.singletonList(wang));
        DatabaseManager.getInstance().closeDatabase();
        run.server.put("CreateReturnCertificationInfo", EmployeeRun.ok("{\"IsSelected\":false,\"id\":\"91\",\"Return\":\"\"}"));
        LicenseReturnActivity screen = returnOf(null);
        auto(screen, R.id.auto_licensename).setText("营业执照");

        screen.findViewById(R.id.imgbt_returnperson).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(WorkerSelectActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, 1, new Intent().putExtra("employee", wang));
        assertEquals("工程部", auto(screen, R.id.auto_returndept).getText().toString());
        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("CreateReturnCertificationInfo").isEmpty(), 15));
        String value = run.server.calls("CreateReturnCertificationInfo").get(0).param("Value");
        assertTrue(value, value.contains("<ReturnpersonId>201</ReturnpersonId>") && value.contains("<ReturndeptId>11</ReturndeptId>"));
    }

    @Test
    public void aRefusedReturnIsShownAndTheScreenStays() throws Exception {
        run.server.put("CreateReturnCertificationInfo", EmployeeRun.refused("该证照已归还"));
        LicenseReturnActivity screen = returnOf(borrow());

        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(EmployeeRun.waitFor(() -> "该证照已归还".equals(ShadowToast.getTextOfLatestToast()), 15));
        assertFalse(screen.isFinishing());
    }
}
