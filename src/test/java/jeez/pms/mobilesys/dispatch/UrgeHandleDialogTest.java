package jeez.pms.mobilesys.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Receiver;
import jeez.pms.mobilesys.R;
import stubs.server.SoapServerStub;

/** Urging a work order's handlers: the checked receivers get the typed notice (SendNoticeMessage). */
@RunWith(RobolectricTestRunner.class)
public class UrgeHandleDialogTest {

    private DispatchRun run;
    private UrgeHandleDialog urge;

    @Before
    public void setUp() throws Exception {
        run = new DispatchRun();
        run.server.put("SendNoticeMessage", DispatchRun.ok("ok"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Receiver> receivers = new ArrayList<>();
        for (int id : new int[] {11, 12}) {
            Receiver r = new Receiver();
            r.setReceiverID(id);
            r.setReceiverName("职员" + id);
            receivers.add(r);
        }
        urge = UrgeHandleDialog.create(9);
        urge.setData(host, receivers, "请尽快处理");
        urge.show(host.getFragmentManager(), "urge");
        host.getFragmentManager().executePendingTransactions();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theCheckedReceiversGetTheNotice() throws Exception {
        urge.getView().findViewById(R.id.btnConfirm).performClick();

        SoapServerStub.Call call = run.server.awaitCall("SendNoticeMessage", 10000);
        assertEquals("11,12", call.param("UserList"));
        assertEquals("请尽快处理", call.param("Content"));
        assertTrue(DispatchRun.waitFor(() -> "催办成功".equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    @Test
    public void anEmptyNoticeIsNotSent() {
        ((EditText) urge.getView().findViewById(R.id.etRemark)).setText("");
        urge.getView().findViewById(R.id.btnConfirm).performClick();

        assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("SendNoticeMessage").isEmpty());
    }

    @Test
    public void anUntickedReceiverGetsNoNotice() throws Exception {
        GridView users = urge.getView().findViewById(R.id.gv_User);
        assertTrue(DispatchRun.waitFor(() -> users.getChildCount() == 2, 5));
        CheckBox second = users.getChildAt(1).findViewById(R.id.tb_user_name);
        assertTrue(second.isChecked());
        second.performClick();
        TextView count = urge.getView().findViewById(R.id.tv_check);
        assertTrue(DispatchRun.waitFor(() -> "已选：1/2".equals(count.getText().toString()), 5));
        urge.getView().findViewById(R.id.btnConfirm).performClick();

        assertEquals("11", run.server.awaitCall("SendNoticeMessage", 10000).param("UserList"));
    }

    @Test
    public void theDialogIsBuiltAgainWhenItsScreenIsRecreated() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        UrgeHandleDialog shown = UrgeHandleDialog.create(9);
        shown.setData(screen.get(), new ArrayList<>(), "请尽快处理");
        shown.show(screen.get().getFragmentManager(), "urge");
        screen.get().getFragmentManager().executePendingTransactions();

        screen.recreate();

        assertNotNull(screen.get().getFragmentManager().findFragmentByTag("urge").getView());
    }

    @Test
    public void aFailedSendShowsTheErrorAndKeepsTheDialog() throws Exception {
        run.server.queueFault("SendNoticeMessage", "发送失败");
        urge.getView().findViewById(R.id.btnConfirm).performClick();

        run.server.awaitCall("SendNoticeMessage", 10000);
        assertTrue(DispatchRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("发送失败"), 10));
        assertTrue(urge.isAdded());
    }
}
