package jeez.pms.mobilesys.emails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.view.TextBox;
import stubs.server.SoapServerStub;

/** Writing an email as the office screen opens it: recipients from the picker, the SendEmail call. */
@RunWith(RobolectricTestRunner.class)
public class SendEmailActivityTest {

    private EmployeeRun run;
    private SendEmailActivity screen;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        screen = Robolectric.buildActivity(SendEmailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void text(int id, String value) {
        ((TextBox) screen.findViewById(id)).setText(value);
    }

    @Test
    public void anEmailToPickedColleaguesGoesToTheServer() throws Exception {
        run.server.put("SendEmail", EmployeeRun.ok(""));
        screen.findViewById(R.id.bt_internal).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkerSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("more", picker.getStringExtra("param"));
        shadowOf(screen).receiveResult(picker, 1, new Intent().putExtra("id", "12;").putExtra("name", "张三;"));

        text(R.id.et_title, "本周例会");
        ((android.widget.EditText) screen.findViewById(R.id.et_content)).setText("周五下午三点");
        screen.findViewById(R.id.btn_send).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("SendEmail").isEmpty(), 20));
        SoapServerStub.Call call = run.server.calls("SendEmail").get(0);
        assertEquals("2", call.param("flag"));
        assertEquals("12;", call.param("Receiver"));
        assertEquals("本周例会", call.param("subject"));
        assertTrue(call.param("content").contains("周五下午三点"));
        assertEquals(String.valueOf(EmployeeRun.USER_ID), call.param("UserID"));
    }

    @Test
    public void anExternalAddressIsSentAsIs() throws Exception {
        run.server.put("SendEmail", EmployeeRun.ok(""));
        text(R.id.et_external, "li@example.com");
        text(R.id.et_title, "报价");
        screen.findViewById(R.id.btn_send).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("SendEmail").isEmpty(), 20));
        assertEquals("1", run.server.calls("SendEmail").get(0).param("flag"));
        assertEquals("li@example.com", run.server.calls("SendEmail").get(0).param("Receiver"));
    }

    @Test
    public void clearedColleaguesAreNotSentTo() throws Exception {
        run.server.put("SendEmail", EmployeeRun.ok(""));
        screen.findViewById(R.id.bt_internal).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, 1, new Intent().putExtra("id", "12;").putExtra("name", "张三;"));
        text(R.id.et_internal, "");
        text(R.id.et_external, "li@example.com");
        text(R.id.et_title, "报价");
        screen.findViewById(R.id.btn_send).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("SendEmail").isEmpty(), 20));
        assertEquals("1", run.server.calls("SendEmail").get(0).param("flag"));
        assertEquals("li@example.com", run.server.calls("SendEmail").get(0).param("Receiver"));
    }

    @Test
    public void recipientsSubjectAndAddressFormAreChecked() throws Exception {
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());

        text(R.id.et_external, "li@example.com");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("邮件主题不能为空", ShadowToast.getTextOfLatestToast());

        text(R.id.et_external, "not-an-address");
        text(R.id.et_title, "报价");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("外部收件人地址不合法,请更正后继续!", ShadowToast.getTextOfLatestToast());

        EmployeeRun.settle();
        assertTrue(run.server.calls("SendEmail").isEmpty());
    }
}
