package jeez.pms.mobilesys.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.Message;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import stubs.server.SoapServerStub;

/** Enterprise messages: the list from the server, one opened from my work, a new one sent. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {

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

    @Test
    public void aMessageIsSentToTheTypedNumbers() throws Exception {
        run.server.put("SendMessage", EmployeeRun.ok(""));
        SendMessageActivity screen = Robolectric.buildActivity(SendMessageActivity.class,
                new Intent(app, SendMessageActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.et_content)).setText("明早停水");
        screen.findViewById(R.id.btn_send).performClick();

        assertTrue(EmployeeRun.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 20));
        SoapServerStub.Call call = run.server.calls("SendMessage").get(0);
        assertEquals("13800000000", call.param("Phone"));
        assertEquals("明早停水", call.param("Value"));
    }

    @Test
    public void numberAndTextAreRequired() throws Exception {
        SendMessageActivity screen = Robolectric.buildActivity(SendMessageActivity.class,
                new Intent(app, SendMessageActivity.class)).setup().get();
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("SendMessage").isEmpty());
    }

    @Test
    public void aMessageFromMyWorkIsShownAndMarkedRead() throws Exception {
        run.server.put("UpdateReadStateOfMessage", EmployeeRun.ok(""));
        Message msg = new Message();
        msg.setID(42);
        msg.setSenderEmpName("王五");
        msg.setContent("请到前台取件");
        Intent intent = new Intent(app, SendMessageActivity.class);
        intent.putExtra("msg", msg);
        SendMessageActivity screen = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();

        TextView shown = (TextView) screen.findViewById(R.id.tv_message);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertTrue(shown.getText().toString().contains("请到前台取件"));
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("UpdateReadStateOfMessage").isEmpty(), 20));
        assertEquals("42", run.server.calls("UpdateReadStateOfMessage").get(0).param("MessageID"));
    }

    @Test
    public void theListShowsTheServersMessagesOrItsFault() throws Exception {
        run.server.put("GetMessages", EmployeeRun.ok("<Messages><Message><ID>1</ID><SenderEmpName>王五</SenderEmpName>"
                + "<Content>请到前台取件</Content><Date>2026-12-14 09:00</Date></Message></Messages>"));
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertTrue(EmployeeRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 20));
        assertEquals("0", run.server.calls("GetMessages").get(0).param("MaxMessageId"));

        run.server.reset();
        run.server.queueFault("GetMessages", "服务器维护中");
        MessageActivity failed = Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup().get();
        TextView empty = (TextView) failed.findViewById(R.id.tv_empty);
        assertTrue(EmployeeRun.waitFor(() -> !"没有短信".equals(empty.getText().toString()), 20));
        ListView none = (ListView) failed.findViewById(R.id.listview);
        assertTrue(none.getAdapter() == null || none.getAdapter().getCount() == 0);
    }
}
