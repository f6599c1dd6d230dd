package jeez.pms.mobilesys.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.JournalItem;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ProCodeDb;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;

/** A journal from the home tile: its plan picked from the server's list, its items and approver, the AddLogs call. */
@RunWith(RobolectricTestRunner.class)
public class SendJournalActivityTest {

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

    /** The screen the journal started, run as the journal started it; its result. */
    private Intent resultOf(android.app.Activity screen) {
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void aJournalWithItsPlanAndItemsIsSent() throws Exception {
        run.server.put("GetProgramCode", EmployeeRun.ok("<ProgramCodes><List><ID>3</ID><Programname>消防改造</Programname>"
                + "<Programcode>P-003</Programcode><FinishRate>40</FinishRate></List></ProgramCodes>"));
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":true,\"UserList\":\"12\"}"));
        run.server.put("AddLogs", EmployeeRun.ok("{\"IsSelected\":false,\"id\":8,\"Return\":\"\"}"));
        SendJournalActivity journal = Robolectric.buildActivity(SendJournalActivity.class,
                new Intent(app, SendJournalActivity.class)).setup().get();
        ((AutoCompleteTextBox) journal.findViewById(R.id.auto_employee)).getAuto().setText("张三");

        journal.findViewById(R.id.imgbt_programcode).performClick();
        Intent pickPlan = shadowOf(journal).getNextStartedActivity();
        ProgramCodeActivity plans = Robolectric.buildActivity(ProgramCodeActivity.class, pickPlan).setup().get();
        ListView rows = (ListView) plans.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> rows.getAdapter() != null
                && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1, 20));
        View plan = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows);
        rows.performItemClick(plan, 1, 0);
        shadowOf(journal).receiveResult(pickPlan, ProgramCodeActivity.resultcode, resultOf(plans));

        journal.findViewById(R.id.bt_additem).performClick();
        Intent addItem = shadowOf(journal).getNextStartedActivity();
        AddItemActiviy item = Robolectric.buildActivity(AddItemActiviy.class, addItem).setup().get();
        ((EditText) item.findViewById(R.id.et_item)).setText("更换灭火器");
        ((EditText) item.findViewById(R.id.et_result)).setText("已完成");
        item.findViewById(R.id.tv_edit).performClick();
        shadowOf(journal).receiveResult(addItem, AddItemActiviy.resultcode, resultOf(item));

        journal.findViewById(R.id.btn_Save).performClick();
        Intent picker = EmployeeRun.nextStarted(journal, 20);
        assertEquals(WorkerSelectActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(journal).receiveResult(picker, 1, new Intent().putExtra("id", "12"));

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddLogs").isEmpty(), 20));
        String xml = run.server.calls("AddLogs").get(0).param("Value");
        assertTrue(xml, xml.contains("<Programcode>P-003</Programcode>"));
        assertTrue(xml, xml.contains("<Item>更换灭火器</Item>"));
        assertTrue(xml, xml.contains("<EmployeeId>" + EmployeeRun.EMPLOYEE_ID + "</EmployeeId>"));
        assertTrue(xml, xml.contains("<UserList>12</UserList>"));
    }

    @Test
    public void aPlanPickedFromTheSuggestionsIsSent() throws Exception {
        run.server.put("GetProgramCode", EmployeeRun.ok("<ProgramCodes><List><ID>3</ID><Programname>消防改造</Programname>"
                + "<Programcode>P-003</Programcode><FinishRate>40</FinishRate></List></ProgramCodes>"));
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddLogs", EmployeeRun.ok("{\"IsSelected\":false,\"id\":8,\"Return\":\"\"}"));
        SendJournalActivity journal = Robolectric.buildActivity(SendJournalActivity.class,
                new Intent(app, SendJournalActivity.class)).setup().get();
        ((AutoCompleteTextBox) journal.findViewById(R.id.auto_employee)).getAuto().setText("张三");
        assertTrue(EmployeeRun.waitFor(() -> {
            String code = new ProCodeDb().getcodeByname("消防改造");
            DatabaseManager.getInstance().closeDatabase();
            return "P-003".equals(code);
        }, 20));

        AutoCompleteTextView plan = ((AutoCompleteTextBox) journal.findViewById(R.id.auto_programcode)).getAuto();
        plan.requestFocus();
        plan.setText("P-0");
        CursorAdapter suggestions = (CursorAdapter) plan.getAdapter();
        assertTrue(EmployeeRun.waitFor(() -> suggestions.getCount() == 1, 20));
        ListView list = new ListView(journal);
        list.setAdapter(suggestions);
        plan.getOnItemClickListener().onItemClick(list, suggestions.getView(0, null, list), 0, suggestions.getItemId(0));
        JournalItem item = new JournalItem();
        item.setItem("更换灭火器");
        journal.findViewById(R.id.bt_additem).performClick();
        shadowOf(journal).receiveResult(shadowOf(journal).getNextStartedActivity(), AddItemActiviy.resultcode,
                new Intent().putExtra("journalItem", item));
        journal.findViewById(R.id.btn_Save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddLogs").isEmpty(), 20));
        String xml = run.server.calls("AddLogs").get(0).param("Value");
        assertTrue(xml, xml.contains("<ProgramId>3</ProgramId>"));
        assertTrue(xml, xml.contains("<Programcode>P-003</Programcode>"));
    }

    @Test
    public void aJournalNeedsItsPlanAndAnItemNeedsItsText() throws Exception {
        SendJournalActivity journal = Robolectric.buildActivity(SendJournalActivity.class,
                new Intent(app, SendJournalActivity.class)).setup().get();
        ((AutoCompleteTextBox) journal.findViewById(R.id.auto_employee)).getAuto().setText("张三");
        journal.findViewById(R.id.btn_Save).performClick();
        assertEquals("请选择计划编号", ShadowToast.getTextOfLatestToast());

        AddItemActiviy item = Robolectric.buildActivity(AddItemActiviy.class,
                new Intent(app, AddItemActiviy.class)).setup().get();
        item.findViewById(R.id.tv_edit).performClick();
        assertEquals("事项不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!item.isFinishing());
        EmployeeRun.settle();
        assertTrue(run.server.calls("AddLogs").isEmpty());
    }

    @Test
    public void aConfirmedDeleteClosesTheScreen() throws Exception {
        SendJournalActivity journal = Robolectric.buildActivity(SendJournalActivity.class,
                new Intent(app, SendJournalActivity.class)).setup().get();
        journal.findViewById(R.id.btn_journal_delete).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).btnRightButton.performClick();
        assertTrue(journal.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
