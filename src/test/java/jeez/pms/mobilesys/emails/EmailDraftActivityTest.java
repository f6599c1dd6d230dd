package jeez.pms.mobilesys.emails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jeez.pms.bean.Email;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmailDb;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

/** The drafts box as the email screen opens it: a stored draft is listed and opens for sending. */
@RunWith(RobolectricTestRunner.class)
public class EmailDraftActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aDraftIsListedAndOpensInTheEditor() throws Exception {
        Email draft = new Email();
        draft.setSubject("月度报表");
        draft.setContent("附件为本月报表");
        draft.setImportanceName("中");
        new EmailDb().add(draft, EmployeeRun.USER_ID, "draft");
        DatabaseManager.getInstance().closeDatabase();

        EmailDraftActivity drafts = Robolectric.buildActivity(EmailDraftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailDraftActivity.class)).setup().get();
        ListView rows = (ListView) drafts.findViewById(R.id.lv_messagedraft);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        rows.performItemClick(row, 0, 0);

        Intent open = shadowOf(drafts).getNextStartedActivity();
        assertEquals(SendEmailActivity.class.getName(), open.getComponent().getClassName());
        SendEmailActivity editor = Robolectric.buildActivity(SendEmailActivity.class, open).setup().get();
        assertEquals("月度报表", ((TextBox) editor.findViewById(R.id.et_title)).getText().toString());
    }
}
