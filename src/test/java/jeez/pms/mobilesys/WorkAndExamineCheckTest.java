package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import jeez.pms.bean.ExamineItem;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.view.TextBox;

/**
 * Work-check and examine-check to-dos, opened as the to-do list opens them: disagreeing needs an
 * opinion.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkAndExamineCheckTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static Intent toDo(Intent intent) {
        intent.putExtra("MsgID", 6001);
        intent.putExtra("KID", 77);
        intent.putExtra("SourceID", "S77");
        intent.putExtra("Type", 1);
        intent.putExtra("IsCommunicate", 0);
        intent.putExtra("ReadOnly", 0);
        return intent;
    }

    private void disagreeWithoutOpinion(Activity screen) throws Exception {
        SignedInRun.waitFor(() -> false, 1);
        screen.findViewById(R.id.btn_disagree).performClick();
        assertEquals("请填写审批意见", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aWorkCheckIsNotRejectedWithoutAnOpinion() throws Exception {
        disagreeWithoutOpinion(Robolectric.buildActivity(CheckWorkActivity.class,
                toDo(new Intent(run.app, CheckWorkActivity.class))).setup().get());
    }

    @Test
    public void anExamineCheckIsNotRejectedWithoutAnOpinion() throws Exception {
        // The to-do's bill, with its checked item, comes from the server (items without content
        // are refused before the opinion is looked at).
        String bill = "<Examines><Examine><ID>77</ID><AxamineObject>张三</AxamineObject><Details>"
                + "<Detail><Item>卫生</Item><CheckContType>1</CheckContType></Detail></Details></Examine></Examines>";
        run.server.put("GetWorkFlowNowDealMan", SignedInRun.ok("<Data><DealData>"
                + Base64.getEncoder().encodeToString(bill.getBytes("GBK")) + "</DealData></Data>"));
        CheckExamineActivity screen = Robolectric.buildActivity(CheckExamineActivity.class,
                toDo(new Intent(run.app, CheckExamineActivity.class))).setup().get();
        TextBox object = screen.findViewById(R.id.et_exaObj);
        assertTrue(SignedInRun.waitFor(() -> "张三".equals(object.getEditText().getText().toString()), 10));
        disagreeWithoutOpinion(screen);
    }

    @Test
    public void deletingANewWorkCheckDoesNotCrash() throws Exception {
        // A new bill, as the module list opens it: there is no saved draft to delete.
        CheckWorkActivity screen = Robolectric.buildActivity(CheckWorkActivity.class,
                new Intent(run.app, CheckWorkActivity.class).putExtra("mode", 1)).setup().get();
        SignedInRun.settle();

        screen.findViewById(R.id.btn_check_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInRun.settle();

        assertFalse(screen.isFinishing());
    }

    private static String examineBill(String object, String item) throws Exception {
        String bill = "<Examines><Examine><ID>77</ID><AxamineObject>" + object + "</AxamineObject><Details>"
                + "<Detail><Item>" + item + "</Item><CheckContType>1</CheckContType></Detail></Details></Examine></Examines>";
        return SignedInRun.ok("<Data><DealData>" + Base64.getEncoder().encodeToString(bill.getBytes("GBK")) + "</DealData></Data>");
    }

    @Test
    public void aSecondExamineCheckLeavesTheFirstOnesItems() throws Exception {
        run.server.queue("GetWorkFlowNowDealMan", examineBill("张三", "卫生"), examineBill("李四", "安全"));
        ActivityController<CheckExamineActivity> first = Robolectric.buildActivity(CheckExamineActivity.class,
                toDo(new Intent(run.app, CheckExamineActivity.class))).setup();
        TextBox firstObject = first.get().findViewById(R.id.et_exaObj);
        assertTrue(SignedInRun.waitFor(() -> "张三".equals(firstObject.getEditText().getText().toString()), 10));

        // A second one opened from another list, then back to the first.
        first.pause();
        ActivityController<CheckExamineActivity> second = Robolectric.buildActivity(CheckExamineActivity.class,
                toDo(new Intent(run.app, CheckExamineActivity.class))).setup();
        TextBox secondObject = second.get().findViewById(R.id.et_exaObj);
        assertTrue(SignedInRun.waitFor(() -> "李四".equals(secondObject.getEditText().getText().toString()), 10));
        second.pause();
        first.resume();

        ExpandableListView items = first.get().findViewById(R.id.elv_item);
        assertEquals("卫生", ((ExamineItem) items.getExpandableListAdapter().getChild(0, 0)).getItem());
        View row = items.getExpandableListAdapter().getChildView(0, 0, true, null, items);
        ((EditText) row.findViewById(R.id.et_should_point)).setText("10");
        assertEquals("10", ((TextBox) first.get().findViewById(R.id.etTotalPoints)).getEditText().getText().toString());
    }
}
