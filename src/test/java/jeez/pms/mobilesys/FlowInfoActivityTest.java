package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** 待办事宜: the general approval form, opened from the to-do list (MyWorkActivity.gotoDefaultBill). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = jeez.pms.mobilesys.JeezApplication.class)
public class FlowInfoActivityTest {

    static final String BILL = "<Bill>"
            + "<费用申请 t=\"-1\"/>"
            + "<申请事由 t=\"c\" colID=\"101\" dataType=\"1\" canEdit=\"0\" value=\"\">购买办公用品</申请事由>"
            + "<金额 t=\"c\" colID=\"102\" dataType=\"2\" canEdit=\"0\" value=\"\" required=\"1\">350</金额>"
            + "<审批记录><审批人>王经理</审批人><审批时间>2026-12-14 09:00</审批时间><意见>同意</意见><审批结果>同意</审批结果><工作流活动>部门经理审批</工作流活动></审批记录>"
            + "</Bill>";

    private Context app;
    private SoapServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SoapServerStub().start();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", 7).putInt("ApiVersion", 41111).commit();
        jeez.pms.common.Config.ApiVersion = 41111;
        server.put("GetBillData", BILL);
        server.put("WorkFlowBeforeSelectedUser", ok("{\"IsSelected\":false,\"UserList\":\"\"}"));
    }

    @After
    public void tearDown() throws InterruptedException {
        // the screen shows its approval area from a timer 500 ms after the form is built:
        // let that land in this test, not in the next one's start
        ServerRun.settle();
        server.stop();
        jeez.pms.common.Config.ApiVersion = 0;
    }

    /** The server's answer envelope with its data as text. */
    static String ok(String tag) {
        return "<Result><Success>true</Success><Tag>" + tag.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;") + "</Tag></Result>";
    }

    /** As gotoDefaultBill starts it for a to-do row. */
    private FlowInfoActivity open(int msgId) {
        Intent intent = new Intent(app, FlowInfoActivity.class);
        intent.putExtra("msgId", msgId);
        intent.putExtra("entityId", 2270001);
        intent.putExtra("KID", 55);
        intent.putExtra("SourceID", "S55");
        intent.putExtra("type", 1);
        intent.putExtra("IsCommunicate", 0);
        intent.putExtra("ReadOnly", 0);
        intent.putExtra("flag", 0);
        return Robolectric.buildActivity(FlowInfoActivity.class, intent).setup().get();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void agreeSendsTheApprovalWithTheOpinion() throws Exception {
        server.put("HandleUnDealAndSaveData", ok("{\"IsSelected\":false,\"id\":\"55\",\"Return\":\"\"}"));
        FlowInfoActivity activity = open(9001);
        TextView title = activity.findViewById(R.id.titlestring);
        waitFor(() -> "费用申请".equals(title.getText().toString()));
        assertTrue(server.calls("GetBillData").get(0).param("MsgID").equals("9001"));

        ((EditText) activity.findViewById(R.id.et_sug)).setText("同意采购");
        activity.findViewById(R.id.btn_agree).performClick();
        waitFor(activity::isFinishing);

        SoapServerStub.Call call = server.calls("HandleUnDealAndSaveData").get(0);
        assertEquals("9001", call.param("MsgID"));
        assertEquals("7", call.param("UserID"));
        assertEquals("true", call.param("bApprove"));
        assertEquals("同意采购", call.param("AproveOpinion"));
        assertEquals("3", call.param("version"));
        assertTrue(call.param("BillData").contains("<EntityID>2270001</EntityID>"));
        assertTrue(ShadowToast.showedToast("处理成功"));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void disagreeNeedsAnOpinion() throws Exception {
        FlowInfoActivity activity = open(9002);
        TextView title = activity.findViewById(R.id.titlestring);
        waitFor(() -> "费用申请".equals(title.getText().toString()));

        activity.findViewById(R.id.btn_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("请填写审批意见"));
        assertTrue(server.calls("HandleUnDealAndSaveData").isEmpty());
    }

    @Test
    public void aServerFaultIsShownAndTheFormStays() throws Exception {
        server.queueFault("HandleUnDealAndSaveData", "单据已被他人处理");
        FlowInfoActivity activity = open(9003);
        TextView title = activity.findViewById(R.id.titlestring);
        waitFor(() -> "费用申请".equals(title.getText().toString()));

        ((EditText) activity.findViewById(R.id.et_sug)).setText("不同意");
        activity.findViewById(R.id.btn_disagree).performClick();
        waitFor(() -> !server.calls("HandleUnDealAndSaveData").isEmpty()
                && ShadowToast.showedToast("单据已被他人处理"));

        assertEquals("false", server.calls("HandleUnDealAndSaveData").get(0).param("bApprove"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void anOwnApplicationCanBeWithdrawn() throws Exception {
        server.put("CancelDealedWorkFlow2", "<Result><Success>true</Success></Result>");
        // as MyApplicationActivity1 opens one of the user's own applications
        Intent intent = new Intent(app, FlowInfoActivity.class);
        intent.putExtra("msgId", 9004);
        intent.putExtra("IsFinish", false);
        intent.putExtra("flag", 1);
        intent.putExtra("type", 3);
        FlowInfoActivity activity = Robolectric.buildActivity(FlowInfoActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.titlestring);
        waitFor(() -> "费用申请".equals(title.getText().toString()));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_cehui).getVisibility());

        activity.findViewById(R.id.tv_cehui).performClick();
        waitFor(activity::isFinishing);

        SoapServerStub.Call call = server.calls("CancelDealedWorkFlow2").get(0);
        assertEquals("9004", call.param("MsgID"));
        assertEquals("true", call.param("isApply"));
        assertTrue(ShadowToast.showedToast("撤回成功"));
    }

    @Test
    public void theChosenApproversGoWithTheApproval() throws Exception {
        server.put("WorkFlowBeforeSelectedUser", ok("{\"IsSelected\":true,\"UserList\":\"11,12,13\"}"));
        server.put("HandleUnDealAndSaveData", ok("{\"IsSelected\":false,\"id\":\"55\",\"Return\":\"\"}"));
        FlowInfoActivity activity = open(9005);
        TextView title = activity.findViewById(R.id.titlestring);
        waitFor(() -> "费用申请".equals(title.getText().toString()));

        activity.findViewById(R.id.btn_agree).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WorkerSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("11,12,13", picker.intent.getStringExtra("key"));
        assertTrue(server.calls("HandleUnDealAndSaveData").isEmpty());

        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("id", "11;13"));
        waitFor(activity::isFinishing);
        assertEquals("11,13", server.calls("HandleUnDealAndSaveData").get(0).param("UserList"));
    }

    @Test
    public void aCommunicationIsAnsweredWithAReply() throws Exception {
        server.put("ReplyCommunication", "<Result><Success>true</Success></Result>");
        Intent intent = new Intent(app, FlowInfoActivity.class);
        intent.putExtra("msgId", 9006);
        intent.putExtra("entityId", 2270001);
        intent.putExtra("type", 1);
        intent.putExtra("IsCommunicate", 1);
        FlowInfoActivity activity = Robolectric.buildActivity(FlowInfoActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.titlestring);
        waitFor(() -> "费用申请".equals(title.getText().toString()));

        activity.findViewById(R.id.btnCommunicate).performClick();
        assertTrue(ShadowToast.showedToast("请输入回复内容！"));
        ((EditText) activity.findViewById(R.id.et_sug)).setText("已核对发票");
        activity.findViewById(R.id.btnCommunicate).performClick();
        waitFor(activity::isFinishing);

        SoapServerStub.Call call = server.calls("ReplyCommunication").get(0);
        assertEquals("9006", call.param("MsgID"));
        assertEquals("已核对发票", call.param("content"));
        assertTrue(server.calls("HandleUnDealAndSaveData").isEmpty());
    }

    /** The box on the main form with this title. */
    private static jeez.pms.view.FlowInfoBox box(FlowInfoActivity activity, String title) {
        android.widget.LinearLayout fields = activity.findViewById(R.id.ll_text);
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof jeez.pms.view.FlowInfoBox) {
                jeez.pms.view.FlowInfoBox box = (jeez.pms.view.FlowInfoBox) fields.getChildAt(i);
                if (title.equals(box.getmTitle().getText().toString())) {
                    return box;
                }
            }
        }
        throw new AssertionError("no box " + title);
    }

    @Test
    public void aFieldsServerEventIsSentForThisItem() throws Exception {
        server.put("GetBillData", "<Bill>"
                + "<费用申请 t=\"-1\"/>"
                + "<报销日期 t=\"c\" colID=\"103\" dataType=\"104\" canEdit=\"1\" IsTriggerEvent=\"1\">2026-12-14</报销日期>"
                + "<审批记录><审批人>王经理</审批人><审批时间>2026-12-14 09:00</审批时间><意见>同意</意见><审批结果>同意</审批结果><工作流活动>部门经理审批</工作流活动><MsgID>8801</MsgID></审批记录>"
                + "<审批记录><审批人>李主管</审批人><审批时间>2026-12-14 10:00</审批时间><意见>同意</意见><审批结果>同意</审批结果><工作流活动>主管审批</工作流活动><MsgID>8802</MsgID></审批记录>"
                + "</Bill>");
        server.put("CustomEvent", "<Result><Success>true</Success></Result>");
        FlowInfoActivity activity = open(9007);
        TextView title = activity.findViewById(R.id.titlestring);
        waitFor(() -> "费用申请".equals(title.getText().toString()));

        box(activity, "报销日期").getEditText().setText("2026-12-15");
        waitFor(() -> !server.calls("CustomEvent").isEmpty());

        SoapServerStub.Call call = server.calls("CustomEvent").get(0);
        assertEquals("9007", call.param("MsgID"));
        assertEquals("2270001", call.param("EntityID"));
    }

    /** A field's server event answers rows for one detail and an empty block for the other. */
    @Test
    public void anEventKeepsTheRowsItGaveOneDetailWhenAnotherComesBackEmpty() throws Exception {
        String row = "<行 t=\"subdetail\" ID=\"1\" EntityID=\"2270002\"><物品 t=\"c\" colID=\"301\" dataType=\"1\" canEdit=\"0\" value=\"\">笔</物品></行>";
        server.put("GetBillData", "<Bill><费用申请 t=\"-1\"/>"
                + "<报销日期 t=\"c\" colID=\"103\" dataType=\"104\" canEdit=\"1\" IsTriggerEvent=\"1\">2026-12-14</报销日期>"
                + "<物品明细 t=\"detail\">" + row + "</物品明细>"
                + "<费用明细 t=\"detail\">" + row.replace("2270002", "2270003") + "</费用明细></Bill>");
        String item = "<Entity><ID>1</ID><EntityID>2270002</EntityID><Cols><Col><ColID>301</ColID><Title>物品</Title>"
                + "<ColValue>纸</ColValue><ColDisplayValue>纸</ColDisplayValue><DataType>1</DataType><canEdit>0</canEdit>"
                + "<Required>0</Required><IsTriggerEvent>0</IsTriggerEvent></Col></Cols></Entity>";
        server.put("CustomEvent", ok("<ActionInfo><ActionType>2</ActionType><ValueInfo><SubEntitys>" + item + item
                + "</SubEntitys><SubEntitys></SubEntitys></ValueInfo></ActionInfo>"));
        FlowInfoActivity activity = open(9009);
        TextView title = activity.findViewById(R.id.titlestring);
        waitFor(() -> "费用申请".equals(title.getText().toString()));

        box(activity, "报销日期").getEditText().setText("2026-12-15");

        android.widget.LinearLayout details = activity.findViewById(R.id.ly_detail0);
        TextView items = details.getChildAt(0).findViewById(R.id.tv_detailZ);
        waitFor(() -> "物品明细 (2)".equals(items.getText().toString()));
    }

    @Test
    public void aPurchasePlanTotalsCountAnEmptyAmountAsNothing() throws Exception {
        server.put("GetBillData", "<Bill>"
                + "<部门申购计划 t=\"-1\"/>"
                + "<汇率 t=\"c\" colID=\"201\" dataType=\"102\" canEdit=\"0\" value=\"\">1</汇率>"
                + "<申购明细 t=\"detail\">"
                + "<行 t=\"subdetail\" ID=\"1\" EntityID=\"2270002\">"
                + "<含税金额 t=\"c\" colID=\"301\" dataType=\"102\" canEdit=\"0\" value=\"\"></含税金额>"
                + "<不含税金额 t=\"c\" colID=\"302\" dataType=\"102\" canEdit=\"0\" value=\"\"></不含税金额></行>"
                + "<行 t=\"subdetail\" ID=\"2\" EntityID=\"2270002\">"
                + "<含税金额 t=\"c\" colID=\"301\" dataType=\"102\" canEdit=\"0\" value=\"\">113</含税金额>"
                + "<不含税金额 t=\"c\" colID=\"302\" dataType=\"102\" canEdit=\"0\" value=\"\">100</不含税金额></行>"
                + "</申购明细>"
                + "</Bill>");
        FlowInfoActivity activity = open(9008);
        TextView title = activity.findViewById(R.id.titlestring);
        waitFor(() -> "部门申购计划".equals(title.getText().toString()));

        assertEquals("113.00", box(activity, "金额总计(含税)").getText().toString());
        assertEquals("100.00", box(activity, "金额总计(不含税)").getText().toString());
    }
}
