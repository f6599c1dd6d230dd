package jeez.pms.mobilesys.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** 我的工作: the to-do list of the native home's work tab (TabHosActivity2). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = jeez.pms.mobilesys.JeezApplication.class)
public class MyWorkActivityTest {

    private Context app;
    private SoapServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SoapServerStub().start();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", 7).putInt("ApiVersion", 41111).commit();
        jeez.pms.common.Config.ApiVersion = 41111;
    }

    @After
    public void tearDown() {
        server.stop();
        jeez.pms.common.Config.ApiVersion = 0;
    }

    static String ok(String tag) {
        return "<Result><Success>true</Success><Tag>" + tag.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;") + "</Tag></Result>";
    }

    /** One to-do bill as GetWorkDataList2 lists it: the bill itself travels Base64-coded in GBK. */
    static String todo(int msgId, String subject, String sender) {
        String bill = "<UnDealed><undeal><Subject>" + subject + "</Subject><Sender>" + sender
                + "</Sender><MsgID>" + msgId + "</MsgID><BillNo>B" + msgId + "</BillNo></undeal></UnDealed>";
        String coded = Base64.getEncoder().encodeToString(bill.getBytes(Charset.forName("GBK")));
        return "<Item><ContentType>-2</ContentType><MsgID>" + msgId + "</MsgID><TemporaryID>" + msgId
                + "</TemporaryID><Date>2026-12-14 09:30</Date><IsCommunicate>0</IsCommunicate><IsQD>0</IsQD>"
                + "<Content>" + coded + "</Content></Item>";
    }

    private MyWorkActivity start() {
        return Robolectric.buildActivity(MyWorkActivity.class, new Intent(app, MyWorkActivity.class)).setup().get();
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

    private static int rows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(XListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void theToDoListShowsTheServersBills() throws Exception {
        server.put("GetWorkDataList2", ok("<Data><Type>0</Type><Content>" + todo(301, "报销审批", "张三")
                + todo(302, "请假申请", "李四") + "</Content></Data>"));
        MyWorkActivity activity = start();
        XListView list = activity.findViewById(R.id.country_lvcountry);
        waitFor(() -> rows(list) == 2);

        assertEquals("报销审批", ((TextView) row(list, 0).findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("李四", ((TextView) row(list, 1).findViewById(R.id.tv_sender)).getText().toString());
        SoapServerStub.Call call = server.calls("GetWorkDataList2").get(0);
        assertEquals("7", call.param("UserID"));
        assertEquals("0", call.param("EntityID"));
    }

    @Test
    public void batchApproveSendsEachTickedBill() throws Exception {
        server.put("GetWorkDataList2", ok("<Data><Type>0</Type><Content>" + todo(301, "报销审批", "张三")
                + "</Content></Data>"));
        server.put("WorkFlowBeforeSelectedUser", ok("{\"IsSelected\":false,\"UserList\":\"\"}"));
        server.put("HandleUnDealAndSaveData", ok("{\"IsSelected\":false,\"id\":\"301\",\"Return\":\"\"}"));
        MyWorkActivity activity = start();
        XListView list = activity.findViewById(R.id.country_lvcountry);
        waitFor(() -> rows(list) == 1);

        activity.sendBroadcast(new Intent("isBatch"));
        shadowOf(Looper.getMainLooper()).idle();
        View first = row(list, 0);
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        activity.sendBroadcast(new Intent("batch_submit"));
        waitFor(() -> ShadowToast.showedToast("处理成功"));

        SoapServerStub.Call call = server.calls("HandleUnDealAndSaveData").get(0);
        assertEquals("301", call.param("MsgID"));
        assertEquals("true", call.param("bApprove"));
        assertEquals("301", server.calls("WorkFlowBeforeSelectedUser").get(0).param("Value"));
    }

    @Test
    public void aFailedListRequestShowsTheServersMessage() throws Exception {
        server.put("GetWorkDataList2", "<Result><Success>false</Success><ErrorMessage>数据库连接失败</ErrorMessage></Result>");
        start();
        waitFor(() -> ShadowToast.showedToast("数据库连接失败"));
        assertTrue(server.calls("HandleUnDealAndSaveData").isEmpty());
    }
}
