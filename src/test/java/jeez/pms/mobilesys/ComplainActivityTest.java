package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.dispatch.DispatchRun;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/**
 * A customer complaint (the 客户投诉 tile): customer and content are written and saved; the
 * complaint goes to CreateProtestMobile and the screen closes. A new complaint keeps the call and
 * SMS buttons hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

    private DispatchRun run;

    @Before
    public void setUp() throws Exception {
        run = new DispatchRun();
        run.server.put("WorkFlowBeforeSelectedUser", DispatchRun.ok("{\"IsSelected\":false}"));
        run.server.put("CreateProtestMobile", DispatchRun.ok("{\"IsSelected\":false,\"id\":\"31\",\"Return\":\"\"}"));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private ComplainActivity open(String content) {
        ComplainActivity screen = Robolectric.buildActivity(ComplainActivity.class,
                new Intent(run.app, ComplainActivity.class)).setup().get();
        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_complain)).getAuto().setText("赵六");
        ((TextBox) screen.findViewById(R.id.et_comContent)).getEditText().setText(content);
        return screen;
    }

    @Test
    public void aNewComplaintIsSentToTheServer() throws Exception {
        ComplainActivity screen = open("楼上噪音扰民");
        assertEquals(View.GONE, screen.findViewById(R.id.bt_CallCustmer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_SMSCustmer).getVisibility());

        screen.findViewById(R.id.btn_complainSave).performClick();

        assertTrue(DispatchRun.waitFor(screen::isFinishing, 15));
        String sent = run.server.calls("CreateProtestMobile").get(0).param("Value");
        assertTrue(sent, sent.contains("楼上噪音扰民"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aComplaintFromTheToDoListOpensWithItsBillAndDisagreeingNeedsAnOpinion() throws Exception {
        String bill = "<Complains><Bill><ID>31</ID><Content>楼上噪音扰民</Content></Bill></Complains>";
        run.server.put("GetWorkFlowNowDealMan", DispatchRun.ok("<Data><DealData>"
                + Base64.encodeToString(bill.getBytes("GBK"), Base64.NO_WRAP) + "</DealData></Data>"));
        Intent intent = new Intent(run.app, ComplainActivity.class);
        intent.putExtra("MsgID", 5);
        intent.putExtra("KID", 31);
        intent.putExtra("Type", 1);
        intent.putExtra("Suspended", 0);
        ComplainActivity screen = Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();

        TextBox content = screen.findViewById(R.id.et_comContent);
        assertTrue(DispatchRun.waitFor(() -> "楼上噪音扰民".equals(content.getEditText().getText().toString()), 10));
        assertEquals("31", run.server.calls("GetWorkFlowNowDealMan").get(0).param("BillID"));

        ((EditText) screen.findViewById(R.id.et_sug)).setText("");
        screen.findViewById(R.id.btn_disagree).performClick();
        assertEquals("请填写审批意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aComplaintWithoutContentIsNotSent() throws Exception {
        ComplainActivity screen = open("");

        screen.findViewById(R.id.btn_complainSave).performClick();

        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
    }

    @Test
    public void aRefusedComplaintIsReportedAndKeptOpen() throws Exception {
        run.server.put("CreateProtestMobile", "<Result><Success>false</Success><ErrorMessage>客户不存在</ErrorMessage><Tag></Tag></Result>");
        ComplainActivity screen = open("楼上噪音扰民");

        screen.findViewById(R.id.btn_complainSave).performClick();

        assertTrue(DispatchRun.waitFor(() -> "客户不存在".equals(ShadowToast.getTextOfLatestToast()), 15));
        assertTrue(!screen.isFinishing());
    }
}
