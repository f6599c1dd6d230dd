package jeez.pms.mobilesys.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.FlowInfoBox;
import jeez.pms.view.FlowInfoDetailsView1;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** 发起流程: the workflows the user may start (MyProcessActivity) and the general form (NewFlowInfoActivity). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = jeez.pms.mobilesys.JeezApplication.class)
public class NewFlowInfoActivityTest {

    static final String FORM = "<Form>"
            + "<物品领用 t=\"-1\"/>"
            + "<领用事由 t=\"c\" colID=\"201\" dataType=\"103\" canEdit=\"1\" value=\"\" required=\"1\"></领用事由>"
            + "<数量 t=\"c\" colID=\"202\" dataType=\"101\" canEdit=\"1\" value=\"\">2</数量>"
            + "</Form>";

    private Context app;
    private SoapServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SoapServerStub().start();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", 7).putInt("ApiVersion", 41111).commit();
        jeez.pms.common.Config.ApiVersion = 41111;
        server.put("GetGenneralForm", FORM);
        server.put("WorkFlowBeforeSelectedUser", ok("{\"IsSelected\":false,\"UserList\":\"\"}"));
    }

    @After
    public void tearDown() throws InterruptedException {
        // the screen shows its approval area from a timer 500 ms after the form is built:
        // let that land in this test, not in the next one's start
        jeez.pms.mobilesys.ServerRun.settle();
        server.stop();
        jeez.pms.common.Config.ApiVersion = 0;
    }

    static String ok(String tag) {
        return "<Result><Success>true</Success><Tag>" + tag.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;") + "</Tag></Result>";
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

    /** As MyProcessActivity.GotoNewBill starts it for a workflow without a screen of its own. */
    private NewFlowInfoActivity openForm() throws Exception {
        Intent intent = new Intent(app, NewFlowInfoActivity.class);
        intent.putExtra("WfWorkflowID", 88);
        intent.putExtra("EntityID", 2279999);
        NewFlowInfoActivity activity = Robolectric.buildActivity(NewFlowInfoActivity.class, intent).setup().get();
        LinearLayout fields = activity.findViewById(R.id.ll_text);
        waitFor(() -> fields.getChildCount() == 2);
        return activity;
    }

    @Test
    public void aChosenWorkflowOpensItsGeneralForm() throws Exception {
        server.put("GetWfworkByUserId", ok("<Data><List><WfWorkflowID>88</WfWorkflowID><WfWorkflowName>物品领用</WfWorkflowName>"
                + "<WfWorkfloNumber>WP01</WfWorkfloNumber><DataEntityID>2279999</DataEntityID></List>"
                + "<List><WfWorkflowID>89</WfWorkflowID><WfWorkflowName>用印申请</WfWorkflowName>"
                + "<WfWorkfloNumber>YY01</WfWorkfloNumber><DataEntityID>2279998</DataEntityID></List></Data>"));
        MyProcessActivity activity = Robolectric.buildActivity(MyProcessActivity.class,
                new Intent(app, MyProcessActivity.class)).setup().get();
        XListView list = activity.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        int first = list.getHeaderViewsCount();
        android.view.View row = list.getAdapter().getView(first, null, list);
        assertEquals("物品领用", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        list.performItemClick(row, first, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFlowInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(88, started.getIntExtra("WfWorkflowID", 0));
        assertEquals(2279999, started.getIntExtra("EntityID", 0));
    }

    @Test
    public void aFilledFormIsSavedAndStartsTheWorkflow() throws Exception {
        server.put("SaveGenneralFormCreate", ok("{\"IsSelected\":false,\"Return\":\"\"}"));
        NewFlowInfoActivity activity = openForm();
        assertEquals("物品领用", ((TextView) activity.findViewById(R.id.titlestring)).getText().toString());
        LinearLayout fields = activity.findViewById(R.id.ll_text);
        ((FlowInfoBox) fields.getChildAt(0)).getEditText().setText("部门打印纸");

        activity.findViewById(R.id.btn_Save).performClick();
        waitFor(activity::isFinishing);

        SoapServerStub.Call call = server.calls("SaveGenneralFormCreate").get(0);
        assertEquals("2279999", call.param("EntityID"));
        assertEquals("88", call.param("WfWorkFlowID"));
        assertTrue(call.param("Value").contains("部门打印纸"));
        assertTrue(ShadowToast.showedToast("提交成功"));
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(shadow.getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void aRequiredFieldLeftEmptyStopsTheSave() throws Exception {
        NewFlowInfoActivity activity = openForm();
        activity.findViewById(R.id.btn_Save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("领用事由不能为空"));
        assertTrue(server.calls("WorkFlowBeforeSelectedUser").isEmpty());
        assertTrue(server.calls("SaveGenneralFormCreate").isEmpty());
    }

    /** A field's server event answers rows for one sub-table and an empty block for the other. */
    @Test
    public void anEventKeepsTheRowsItGaveOneTableWhenAnotherComesBackEmpty() throws Exception {
        server.put("GetGenneralForm", FORM.replace("required=\"1\"", "required=\"1\" IsTriggerEvent=\"1\"")
                .replace("</Form>", "<物品明细 t=\"detail\"><行 t=\"subdetail\" ID=\"0\" EntityID=\"2279001\">"
                + "<物品 t=\"c\" colID=\"301\" dataType=\"103\" canEdit=\"1\" value=\"\"></物品></行></物品明细>"
                + "<费用明细 t=\"detail\"><行 t=\"subdetail\" ID=\"0\" EntityID=\"2279002\">"
                + "<金额 t=\"c\" colID=\"401\" dataType=\"102\" canEdit=\"1\" value=\"\"></金额></行></费用明细></Form>"));
        server.put("CustomEvent", ok("<ActionInfo><ActionType>2</ActionType><ValueInfo>"
                + "<SubEntitys><Entity><ID>5</ID><EntityID>2279001</EntityID><Cols><Col><ColID>301</ColID>"
                + "<Title>物品</Title><ColValue>打印纸</ColValue><ColDisplayValue>打印纸</ColDisplayValue><DataType>103</DataType>"
                + "<canEdit>1</canEdit><Required>0</Required><IsTriggerEvent>0</IsTriggerEvent></Col></Cols></Entity></SubEntitys>"
                + "<SubEntitys></SubEntitys></ValueInfo></ActionInfo>"));
        NewFlowInfoActivity activity = openForm();
        LinearLayout fields = activity.findViewById(R.id.ll_text);
        ((FlowInfoBox) fields.getChildAt(0)).getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);

        LinearLayout tables = activity.findViewById(R.id.ly_detail0);
        TextView items = tables.getChildAt(0).findViewById(R.id.tv_detailZ);
        waitFor(() -> "物品明细 (1)".equals(items.getText().toString()));
        assertEquals("打印纸", ((FlowInfoDetailsView1) tables.getChildAt(0)).getflowInfoBean().getDetailsList().get(0)
                .getDetailList().get(0).getInfoText());
    }
}
