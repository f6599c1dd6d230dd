package jeez.pms.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import jeez.pms.bean.Email;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbTest {

    @Before
    public void setUp() {
        // as JeezApplication.onCreate does
        DatabaseManager.initializeInstance(new DbHelper(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void draftEmailIsStoredInPmsDbAndNotCountedAsUnread() {
        Email email = new Email();
        email.setSubject("周报");
        email.setContent("本周完成巡检");
        email.setInnerNames("张三");
        new EmailDb().add(email, 7, "draft");
        DatabaseManager.getInstance().closeDatabase();

        EmailDb db = new EmailDb();
        List<Email> drafts = db.query("draft");
        int unread = db.getUnRead();
        DatabaseManager.getInstance().closeDatabase();

        assertEquals(1, drafts.size());
        assertEquals("周报", drafts.get(0).getSubject());
        assertEquals("本周完成巡检", drafts.get(0).getContent());
        assertEquals("张三", drafts.get(0).getInnerNames());
        assertEquals(0, unread);
    }
}
