package jeez.pms.mobilesys.emails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jeez.pms.bean.Email;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;

/** An email opened from my work: its body from the server, read state, then a reply to its sender. */
@RunWith(RobolectricTestRunner.class)
public class EmailDetailsActivityTest {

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
    public void anEmailIsReadAndAnsweredToItsSender() throws Exception {
        run.server.put("GetEmailContent", EmployeeRun.ok("<Email><Content>本周巡检已完成</Content><Readers>张三</Readers></Email>"));
        run.server.put("UpdateReadStateOfMessage", EmployeeRun.ok(""));
        run.server.put("SendEmail", EmployeeRun.ok(""));
        Email email = new Email();
        email.setMessageID(15);
        email.setSubject("周报");
        email.setSender("31");
        email.setSenderName("李四");
        email.setImportanceName("中");
        Intent open = new Intent(app, EmailDetailsActivity.class);
        open.putExtra("email", email);
        EmailDetailsActivity details = Robolectric.buildActivity(EmailDetailsActivity.class, open).setup().get();

        assertEquals("周报", ((TextView) details.findViewById(R.id.subject)).getText().toString());
        TextView body = (TextView) details.findViewById(R.id.tv_announcecontent);
        assertTrue(EmployeeRun.waitFor(() -> body.getText().toString().contains("本周巡检已完成"), 20));
        assertEquals("15", run.server.calls("GetEmailContent").get(0).param("MessageID"));
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("UpdateReadStateOfMessage").isEmpty(), 20));

        details.findViewById(R.id.btn_reply).performClick();
        Intent reply = shadowOf(details).getNextStartedActivity();
        assertEquals(SendEmailActivity.class.getName(), reply.getComponent().getClassName());
        SendEmailActivity answer = Robolectric.buildActivity(SendEmailActivity.class, reply).setup().get();
        answer.findViewById(R.id.btn_send).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("SendEmail").isEmpty(), 20));
        assertEquals("31;", run.server.calls("SendEmail").get(0).param("Receiver"));
        assertEquals("回复:周报", run.server.calls("SendEmail").get(0).param("subject"));
    }
}
