package jeez.pms.mobilesys.emails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.util.Base64;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.inspection.InspectionRun;
import jeez.pms.mobilesys.xlistview.XListView;

/** The email home as the EmailBrowser tile opens it: the inbox tab loads the received emails. */
@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        InspectionRun.letEmbeddedScreensStart();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** One received email as GetWorkDataList2 lists it: the email travels Base64-coded in GBK. */
    private static String email(int id, String subject, String sender) {
        String xml = "<Emails><Email><ID>" + id + "</ID><Subject>" + subject + "</Subject><SenderName>" + sender
                + "</SenderName></Email></Emails>";
        return "<Item><ContentType>-5</ContentType><TemporaryID>" + id + "</TemporaryID><Date>2026-12-14 09:30</Date>"
                + "<Content>" + Base64.getEncoder().encodeToString(xml.getBytes(Charset.forName("GBK"))) + "</Content></Item>";
    }

    @Test
    public void theInboxTabLoadsTheReceivedEmails() throws Exception {
        run.server.put("GetWorkDataList2", EmployeeRun.ok("<Data><Type>2</Type><Content>" + email(41, "周报", "张三")
                + email(42, "会议通知", "李四") + "</Content></Data>"));
        ActivityController<EmailActivity> home = Robolectric.buildActivity(EmailActivity.class,
                new Intent(run.app, EmailActivity.class)).setup();
        LocalActivityManager manager = ReflectionHelpers.getField(home.get(), "manager");
        EmailListActivity inbox = (EmailListActivity) manager.getActivity("EmailListActivity");
        XListView list = inbox.findViewById(R.id.country_lvcountry);

        assertTrue(EmployeeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 20));
        TextView subject = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_subject);
        assertEquals("周报", subject.getText().toString());
        assertEquals("-5", run.server.calls("GetWorkDataList2").get(0).param("EntityID"));
        assertEquals("2", run.server.calls("GetWorkDataList2").get(0).param("Type"));

        home.pause().stop().destroy();
        assertTrue(EmployeeRun.waitFor(inbox::isFinishing, 5));
    }
}
