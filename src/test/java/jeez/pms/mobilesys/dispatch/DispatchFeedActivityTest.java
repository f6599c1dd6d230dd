package jeez.pms.mobilesys.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

/**
 * Progress feedback on a work order: the server's current status and its message template fill
 * the feedback, which goes to CreateCustomerServiceSpeed.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchFeedActivityTest {

    private DispatchRun run;

    @Before
    public void setUp() throws Exception {
        run = new DispatchRun();
        run.server.put("GetServiceSpeedStatus", DispatchRun.ok("<Items><Item><ID>1</ID><Name>已到场</Name></Item></Items>"));
        run.server.put("GetServiceSpeedModel", DispatchRun.ok(
                "<Items><Item><ID>5</ID><Name>到场通知</Name><Content>维修人员已到场</Content><IsEdit>true</IsEdit></Item></Items>"));
        run.server.put("CreateCustomerServiceSpeed", DispatchRun.ok("ok"));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private DispatchFeedActivity open() {
        Intent intent = new Intent(run.app, DispatchFeedActivity.class);
        intent.putExtra("BillID", 12);
        intent.putExtra("MsgID", 3);
        return Robolectric.buildActivity(DispatchFeedActivity.class, intent).setup().get();
    }

    @Test
    public void theTemplatesFeedbackIsSent() throws Exception {
        DispatchFeedActivity feed = open();
        TextBox result = feed.findViewById(R.id.et_feedresult);
        assertTrue(DispatchRun.waitFor(() -> "维修人员已到场".equals(result.getEditText().getText().toString()), 10));

        feed.findViewById(R.id.bt_submit).performClick();

        assertTrue(DispatchRun.waitFor(feed::isFinishing, 10));
        assertEquals("12", run.server.calls("CreateCustomerServiceSpeed").get(0).param("BillID"));
        assertTrue(run.server.calls("CreateCustomerServiceSpeed").get(0).param("Value").contains("维修人员已到场"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutAStatusIsNotSent() throws Exception {
        run.server.put("GetServiceSpeedStatus", DispatchRun.ok("<Items></Items>"));
        DispatchFeedActivity feed = open();
        DispatchRun.waitFor(() -> !run.server.calls("GetServiceSpeedStatus").isEmpty(), 5);

        feed.findViewById(R.id.bt_submit).performClick();

        assertEquals("当前进度不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("CreateCustomerServiceSpeed").isEmpty());
    }
}
