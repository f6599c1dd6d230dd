package jeez.pms.mobilesys.overtimeapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.DropdownList;
import jeez.pms.view.TextBox;

/** A new overtime request: its type from GetJiaBanType, then AddJiaBan with the form's values. */
@RunWith(RobolectricTestRunner.class)
public class OvertimeApplyActivityTest {

    private EmployeeRun run;
    private Context app;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private OvertimeApplyActivity open() throws Exception {
        OvertimeApplyActivity apply = Robolectric.buildActivity(OvertimeApplyActivity.class,
                new Intent(app, OvertimeApplyActivity.class)).setup().get();
        Spinner types = ((DropdownList) apply.findViewById(R.id.sp_overtimetype)).getSp();
        assertTrue(EmployeeRun.waitFor(() -> types.getAdapter() != null && types.getCount() > 0, 20));
        ((AutoCompleteTextBox) apply.findViewById(R.id.auto_employee)).getAuto().setText("0012(张三)");
        ((TextBox) apply.findViewById(R.id.et_starttime)).setText("2026-12-15 18:00");
        ((TextBox) apply.findViewById(R.id.et_endtime)).setText("2026-12-15 21:00");
        ((TextBox) apply.findViewById(R.id.et_overtimes)).setText("3");
        return apply;
    }

    @Test
    public void aFilledRequestIsSent() throws Exception {
        run.server.put("GetJiaBanType", "<OvertimeTypes><List><ID>41</ID><Number>01</Number><Name>平时加班</Name></List></OvertimeTypes>");
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddJiaBan", EmployeeRun.ok("{\"IsSelected\":false,\"id\":88,\"Return\":\"\"}"));
        OvertimeApplyActivity apply = open();
        ((TextBox) apply.findViewById(R.id.et_reason)).setText("月底结账");
        EmployeeRun.settle();
        apply.findViewById(R.id.btn_save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddJiaBan").isEmpty(), 20));
        String xml = run.server.calls("AddJiaBan").get(0).param("Value");
        assertTrue(xml, xml.contains("<WhyJiaban>月底结账</WhyJiaban>"));
        assertTrue(xml, xml.contains("<JiabanTypeID>41</JiabanTypeID>"));
        assertTrue(xml, xml.contains("<BeginDate>2026-12-15 18:00</BeginDate>"));
    }

    @Test
    public void aRequestWithoutReasonSendsNothing() throws Exception {
        run.server.put("GetJiaBanType", "<OvertimeTypes><List><ID>41</ID><Number>01</Number><Name>平时加班</Name></List></OvertimeTypes>");
        OvertimeApplyActivity apply = open();
        EmployeeRun.settle();
        apply.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入加班事由", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("AddJiaBan").isEmpty());
    }
}
