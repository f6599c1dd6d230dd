package jeez.pms.mobilesys.vacationapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.common.DatabaseManager;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/** A new leave application: its line from the line form, then AddVacationApply. */
@RunWith(RobolectricTestRunner.class)
public class VacationApplyActivityTest {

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

    private VacationApplyActivity open() {
        return Robolectric.buildActivity(VacationApplyActivity.class,
                new Intent(app, VacationApplyActivity.class)).setup().get();
    }

    @Test
    public void aFilledApplicationIsSent() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddVacationApply", EmployeeRun.ok("{\"IsSelected\":false,\"Return\":\"\"}"));
        run.server.put("GetFurloughDays", "0;10;0");
        // a leave item whose number is no id: the line goes out with the item's ID
        DatabaseManager.getInstance().openDatabase().execSQL("insert into ForloughItem(ID,Number,Name) values(?,?,?)",
                new Object[] {301, "NJ", "年假"});
        DatabaseManager.getInstance().closeDatabase();
        VacationApplyActivity apply = open();
        ((AutoCompleteTextBox) apply.findViewById(R.id.auto_employee)).getAuto().setText("0012(张三)");

        apply.findViewById(R.id.clv_Items).findViewById(R.id.tv_more).performClick();
        Intent request = shadowOf(apply).getNextStartedActivity();
        assertEquals(VacationApplyItemActivity.class.getName(), request.getComponent().getClassName());
        VacationApplyItemActivity form = Robolectric.buildActivity(VacationApplyItemActivity.class, request).setup().get();
        TextBox canDays = (TextBox) form.findViewById(R.id.et_canleavedays);
        assertTrue(EmployeeRun.waitFor(() -> "10".equals(canDays.getText().toString()), 20));
        assertEquals("301", run.server.calls("GetFurloughDays").get(0).param("FurloughID"));
        ((TextBox) form.findViewById(R.id.et_vaction_starttime)).setText("2026-12-15 09:00");
        ((TextBox) form.findViewById(R.id.et_vaction_endtime)).setText("2026-12-16 18:00");
        ((TextBox) form.findViewById(R.id.et_leavedays)).setText("2");
        ((TextBox) form.findViewById(R.id.et_reason)).setText("探亲");
        form.findViewById(R.id.tv_cehui).performClick();
        assertTrue(form.isFinishing());
        shadowOf(apply).receiveResult(request, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        apply.findViewById(R.id.btn_save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddVacationApply").isEmpty(), 20));
        String xml = run.server.calls("AddVacationApply").get(0).param("Value");
        assertTrue(xml, xml.contains("<EmployeeID_Name>张三</EmployeeID_Name>"));
        assertTrue(xml, xml.contains("<BeginDate>2026-12-15 09:00</BeginDate>"));
        assertTrue(xml, xml.contains("<HolidayDays>2</HolidayDays>"));
        assertTrue(xml, xml.contains("<FurloughItemID>301</FurloughItemID>"));
    }

    @Test
    public void theLinesSectionShowsItsDefaultTitle() throws Exception {
        VacationApplyActivity apply = open();
        TextView header = apply.findViewById(R.id.clv_Items).findViewById(R.id.tv_show_or_hide);
        assertEquals("明细(0)", header.getText().toString());
    }

    @Test
    public void anApplicationWithoutLinesSendsNothing() throws Exception {
        VacationApplyActivity apply = open();
        ((AutoCompleteTextBox) apply.findViewById(R.id.auto_employee)).getAuto().setText("0012(张三)");
        Thread.sleep(1100); // a tap within a second of the last one is ignored
        apply.findViewById(R.id.btn_save).performClick();
        assertEquals("请添加休假申请明细", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("AddVacationApply").isEmpty());
    }

    @Test
    public void aFailedLeaveItemDownloadIsTriedAgainAtTheNextOpening() throws Exception {
        // The leave items have changed on the server; their download fails the first time.
        String changed = "[{\"EntityID\":2270772,\"InsertTime\":3,\"UpdateTime\":5,\"DeleteTime\":0}]";
        run.server.queue("GetTableRefreshTimeFuncByID", changed);
        run.server.put("GetTableRefreshTimeFuncByID", "[]");
        run.server.queueFault("GetForloughItem", "数据库连接失败");
        open();
        assertTrue(EmployeeRun.waitFor(() -> run.server.calls("GetForloughItem").size() == 1, 20));
        EmployeeRun.settle();

        run.server.queue("GetTableRefreshTimeFuncByID", changed);
        open();
        assertTrue(EmployeeRun.waitFor(() -> run.server.calls("GetForloughItem").size() == 2, 20));
    }

    @Test
    public void aBillThatFailsToLoadDoesNotBlockTheScreen() throws Exception {
        run.server.queueFault("GetWorkFlowNowDealMan", "数据库连接失败");
        Intent intent = new Intent(app, VacationApplyActivity.class);
        intent.putExtra("MsgID", 5);
        intent.putExtra("KID", 88);
        intent.putExtra("Type", 1);
        VacationApplyActivity apply = Robolectric.buildActivity(VacationApplyActivity.class, intent).setup().get();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetWorkFlowNowDealMan").isEmpty(), 20));
        assertTrue(EmployeeRun.waitFor(() -> !apply.loadingBar.isShowing(), 10));
    }
}
