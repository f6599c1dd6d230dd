package jeez.pms.mobilesys.worklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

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
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/** A new work log from the home: its items from the item form, its approver, then the AddNewLogs call. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogActivityTest {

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

    /** The item form as the log opens it; its result, as the form hands it back. */
    private Intent itemFrom(Intent request, String event) {
        AddWorkLogItemActivity form = Robolectric.buildActivity(AddWorkLogItemActivity.class, request).setup().get();
        ((TextBox) form.findViewById(R.id.et_event)).setText(event);
        ((TextBox) form.findViewById(R.id.et_location)).setText("A座");
        form.findViewById(R.id.tv_edit).performClick();
        assertTrue(form.isFinishing());
        assertEquals(AddWorkLogItemActivity.resultcode, shadowOf(form).getResultCode());
        return shadowOf(form).getResultIntent();
    }

    @Test
    public void aLogWithItsItemsAndApproverIsSent() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":true,\"UserList\":\"12;15\"}"));
        run.server.put("AddNewLogs", EmployeeRun.ok("{\"IsSelected\":false,\"id\":55,\"Return\":\"\"}"));
        WorkLogActivity log = Robolectric.buildActivity(WorkLogActivity.class, new Intent(app, WorkLogActivity.class)).setup().get();

        log.findViewById(R.id.bt_additem).performClick();
        Intent request = shadowOf(log).getNextStartedActivity();
        assertEquals(AddWorkLogItemActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(log).receiveResult(request, AddWorkLogItemActivity.resultcode, itemFrom(request, "巡查消防通道"));

        ((AutoCompleteTextBox) log.findViewById(R.id.auto_employee)).getAuto().setText("张三");
        ((TextBox) log.findViewById(R.id.et_content)).setText("今日巡查");
        log.findViewById(R.id.btn_Save).performClick();
        Intent picker = EmployeeRun.nextStarted(log, 20);
        assertEquals(WorkerSelectActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(log).receiveResult(picker, 1, new Intent().putExtra("id", "12;15"));

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddNewLogs").isEmpty(), 20));
        String xml = run.server.calls("AddNewLogs").get(0).param("Value");
        assertTrue(xml, xml.contains("<LogContent>今日巡查</LogContent>"));
        assertTrue(xml, xml.contains("<Event>巡查消防通道</Event>"));
        assertTrue(xml, xml.contains("<Location>A座</Location>"));
        assertTrue(xml, xml.contains("<UserList>12,15</UserList>"));
    }

    @Test
    public void anItemNeedsItsEventAndALogItsContent() throws Exception {
        AddWorkLogItemActivity form = Robolectric.buildActivity(AddWorkLogItemActivity.class,
                new Intent(app, AddWorkLogItemActivity.class)).setup().get();
        form.findViewById(R.id.tv_edit).performClick();
        assertEquals("事项不能为空", ShadowToast.getTextOfLatestToast());

        WorkLogActivity log = Robolectric.buildActivity(WorkLogActivity.class, new Intent(app, WorkLogActivity.class)).setup().get();
        ((AutoCompleteTextBox) log.findViewById(R.id.auto_employee)).getAuto().setText("张三");
        log.findViewById(R.id.btn_Save).performClick();
        assertEquals("请录入日志内容", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
        assertTrue(run.server.calls("AddNewLogs").isEmpty());
    }

    @Test
    public void aCancelledAfterSubmitPickerSendsNoEarlierUsers() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":true,\"UserList\":\"12;15\"}"));
        run.server.put("AddNewLogs", EmployeeRun.ok("{\"IsSelected\":true,\"id\":55,\"Return\":\"R1\"}"));
        run.server.put("WorkFlowAfterSelectedUserList", EmployeeRun.ok("20;21"));
        run.server.put("WorkFlowAfterDeal", EmployeeRun.ok(""));
        WorkLogActivity log = Robolectric.buildActivity(WorkLogActivity.class, new Intent(app, WorkLogActivity.class)).setup().get();
        ((AutoCompleteTextBox) log.findViewById(R.id.auto_employee)).getAuto().setText("张三");
        ((TextBox) log.findViewById(R.id.et_content)).setText("今日巡查");
        log.findViewById(R.id.btn_Save).performClick();
        Intent picker = EmployeeRun.nextStarted(log, 20);
        shadowOf(log).receiveResult(picker, 1, new Intent().putExtra("id", "12;15"));

        Intent afterPicker = EmployeeRun.nextStarted(log, 20);
        assertEquals(WorkerSelectActivity.class.getName(), afterPicker.getComponent().getClassName());
        shadowOf(log).receiveResult(afterPicker, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("WorkFlowAfterDeal").isEmpty(), 20));
        assertEquals("", run.server.calls("WorkFlowAfterDeal").get(0).param("UserList"));
        EmployeeRun.settle();
        assertFalse(log.isFinishing());
    }
}
