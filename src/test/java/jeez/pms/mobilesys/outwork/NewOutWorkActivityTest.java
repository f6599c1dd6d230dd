package jeez.pms.mobilesys.outwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.OutWork;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/**
 * 外勤 (the older form): a record opened from the outwork list to edit and save again, and one
 * opened from the to-do list to approve; the item is required, and a refusal is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOutWorkActivityTest {

    private static final String RECORD = "<OutWork><OutWorkID>3</OutWorkID><EmployeeID>9</EmployeeID>"
            + "<EmployeeName>张三</EmployeeName><OrgName>深圳公司</OrgName><DeptName>工程部</DeptName>"
            + "<Date>2026-12-14 00:00:00</Date><StartTime>2026-12-14 09:00:00</StartTime>"
            + "<EndTime>2026-12-14 11:30:00</EndTime><EventItem>拜访客户</EventItem></OutWork>";

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The list's 修改: the long-pressed row's OutWork in a Bundle. */
    private static NewOutWorkActivity editFromTheList() throws Exception {
        OutWork record = XmlHelper.deOutWorksSerialize("<OutWorks>" + RECORD + "</OutWorks>").getOutWorks().get(0);
        Bundle b = new Bundle();
        b.putSerializable("OutWork", record);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOutWorkActivity.class).putExtras(b);
        return Robolectric.buildActivity(NewOutWorkActivity.class, intent).setup().get();
    }

    private static EditText box(NewOutWorkActivity screen, int id) {
        return ((TextBox) screen.findViewById(id)).getEditText();
    }

    @Test
    public void anEditedRecordIsSavedUnderItsId() throws Exception {
        run.server.put("AddOutWork2", EmployeeRun.ok("3"));
        NewOutWorkActivity screen = editFromTheList();
        assertEquals("张三", ((AutoCompleteTextBox) screen.findViewById(R.id.auto_outwork_employee)).getAuto().getText().toString());
        assertEquals("2026-12-14", box(screen, R.id.et_outwork_date).getText().toString());
        assertEquals("9:0:0", box(screen, R.id.et_outwork_starttime).getText().toString());

        box(screen, R.id.et_outwork_item).setText("现场勘察");
        screen.findViewById(R.id.btn_outwork_Save).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 10));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        String sent = run.server.calls("AddOutWork2").get(0).param("Value");
        assertTrue(sent, sent.contains("<OutWorkID>3</OutWorkID>") && sent.contains("<EventItem>现场勘察</EventItem>")
                && sent.contains("<EmployeeID>9</EmployeeID>"));
    }

    @Test
    public void theItemIsRequiredAndARefusalIsShown() throws Exception {
        run.server.put("AddOutWork2", EmployeeRun.refused("该外勤已审核"));
        NewOutWorkActivity screen = editFromTheList();
        box(screen, R.id.et_outwork_item).setText("");
        screen.findViewById(R.id.btn_outwork_Save).performClick();
        assertEquals("请输入外勤事项", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("AddOutWork2").isEmpty());

        box(screen, R.id.et_outwork_item).setText("现场勘察");
        screen.findViewById(R.id.btn_outwork_Save).performClick();
        assertTrue(EmployeeRun.waitFor(() -> "该外勤已审核".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRecordToApproveIsLoadedAndARejectionNeedsAnOpinion() throws Exception {
        run.server.put("GetOneOutWorks", EmployeeRun.ok("<OutWorks>" + RECORD + "</OutWorks>"));
        run.server.put("GetWorkFlowNowDealMan", EmployeeRun.ok(""));
        run.server.put("HandleUnDealAndSaveData", EmployeeRun.ok(""));
        // The to-do list's GotoNewBill: the message, the bill and its source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOutWorkActivity.class)
                .putExtra("MsgID", 41).putExtra("KID", 3).putExtra("SourceID", "S-3");
        NewOutWorkActivity screen = Robolectric.buildActivity(NewOutWorkActivity.class, intent).setup().get();

        assertTrue(EmployeeRun.waitFor(() -> "拜访客户".equals(box(screen, R.id.et_outwork_item).getText().toString()), 10));
        assertEquals("3", run.server.calls("GetOneOutWorks").get(0).param("Value"));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_outwork_Save).getVisibility());

        screen.findViewById(R.id.btn_disagree).performClick();
        assertEquals("请填写审批意见", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("HandleUnDealAndSaveData").isEmpty());

        screen.findViewById(R.id.btn_agree).performClick();
        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 10));
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("41", run.server.calls("HandleUnDealAndSaveData").get(0).param("MsgID"));
        assertEquals("true", run.server.calls("HandleUnDealAndSaveData").get(0).param("bApprove"));
    }
}
