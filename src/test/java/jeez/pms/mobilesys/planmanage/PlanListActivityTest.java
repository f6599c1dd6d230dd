package jeez.pms.mobilesys.planmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.view.ViewGroupForListView;
import jeez.pms.web.utils.PageUtils;

/**
 * 计划管理: the home icon lists the plans to report on; a plan's completion is filled in per task and
 * submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanListActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static void pickDate(View dateField) {
        dateField.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the button on through its handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the plan list from its home icon, taps the plan and fills its one task's completion. */
    private AddPlanCompletionActivity reportOnThePlan(String percent) throws Exception {
        run.server.put("GetPlansByID", SignedInRun.ok("<PlanManages><PlanManage><ID>21</ID><CheckID>3</CheckID>"
                + "<BillNO>JH-021</BillNO><Name>电梯年检</Name><PlanTaskDetails><PlanTaskDetail><TaskID>5</TaskID>"
                + "<Number>T1</Number><Name>检查</Name><PrePecent>20</PrePecent></PlanTaskDetail></PlanTaskDetails>"
                + "</PlanManage><PlanManage><ID>22</ID><CheckID>0</CheckID><Name>未审核</Name></PlanManage></PlanManages>"));
        run.server.put("GetTypeByEntity", SignedInRun.ok("<CommonItems><Item><ID>1</ID><Name>进行中</Name></Item></CommonItems>"));
        run.server.put("WorkFlowBeforeSelectedUser", SignedInRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddPlanCompletion", SignedInRun.ok("{\"IsSelected\":false,\"id\":88,\"Return\":\"\"}"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, R.drawable.ic_jhgl_default);
        PlanListActivity plans = Robolectric.buildActivity(PlanListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        ListView list = plans.findViewById(R.id.lv_plan);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(plans).getNextStartedActivity();
        AddPlanCompletionActivity screen = Robolectric.buildActivity(AddPlanCompletionActivity.class, opened).setup().get();

        ViewGroupForListView tasks = screen.findViewById(R.id.lv_details);
        assertTrue(SignedInRun.waitFor(() -> tasks.getChildCount() == 1, 10));
        View task = tasks.getChildAt(0);
        ((EditText) task.findViewById(R.id.et_current_complete)).setText("已检查一半");
        ((EditText) task.findViewById(R.id.et_current_percent)).setText(percent);
        ((EditText) task.findViewById(R.id.et_complete_item)).setText("轿厢");
        pickDate(task.findViewById(R.id.tv_start_date));
        pickDate(task.findViewById(R.id.tv_end_date));
        screen.findViewById(R.id.btn_save).performClick();
        return screen;
    }

    @Test
    public void aPlanCompletionIsSubmitted() throws Exception {
        AddPlanCompletionActivity screen = reportOnThePlan("60");

        assertTrue(SignedInRun.waitFor(screen::isFinishing, 10));
        String sent = run.server.calls("AddPlanCompletion").get(0).param("Value");
        assertTrue(sent, sent.contains("已检查一半") && sent.contains("60") && sent.contains("轿厢"));
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    @Test
    public void progressNotAboveTheLastIsRefused() throws Exception {
        AddPlanCompletionActivity screen = reportOnThePlan("20");

        assertEquals("任务编号T1的本次完成进度必须大于上次完成进度", ShadowToast.getTextOfLatestToast());
        SignedInRun.waitFor(() -> false, 1);
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
        assertTrue(run.server.calls("AddPlanCompletion").isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTaskWithoutAStatusIsSentWithoutOne() throws Exception {
        AddPlanCompletionActivity screen = reportOnThePlan("60");

        assertTrue(SignedInRun.waitFor(screen::isFinishing, 10));
        String sent = run.server.calls("AddPlanCompletion").get(0).param("Value");
        assertFalse(sent, sent.contains("进行中"));
    }
}
