package jeez.pms.mobilesys.undertakecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import jeez.pms.bean.RecheckIssue;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.RecheckDB;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

/**
 * An offline recheck of a pooled issue, opened as the recheck pool opens it: the result is kept on
 * the device; an unqualified result needs a description.
 */
@RunWith(RobolectricTestRunner.class)
public class RecheckDetailActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
        RecheckIssue issue = new RecheckIssue();
        issue.setID(31);
        issue.setNumber("WT-031");
        issue.setCJItem("墙面");
        new RecheckDB().addRecheckIssue(String.valueOf(SignedInRun.USER), issue);
        DatabaseManager.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private RecheckDetailActivity open() {
        Intent intent = new Intent(run.app, RecheckDetailActivity.class);
        intent.putExtra("isOffLine", true);
        intent.putExtra("IssueID", 31);
        return Robolectric.buildActivity(RecheckDetailActivity.class, intent).setup().get();
    }

    private static List<RecheckIssue> pool(int status) {
        List<RecheckIssue> list = new RecheckDB().getRecheckIssue(String.valueOf(SignedInRun.USER), status);
        DatabaseManager.getInstance().closeDatabase();
        return list;
    }

    @Test
    public void aQualifiedRecheckIsKeptOnTheDevice() throws Exception {
        RecheckDetailActivity screen = open();
        SignedInRun.waitFor(() -> false, 1);
        assertEquals("WT-031", ((TextBox) screen.findViewById(R.id.tb_issue_num)).getText().toString());

        ((RadioButton) screen.findViewById(R.id.tv_qualified)).setChecked(true);
        screen.findViewById(R.id.btn_save).performClick();

        assertEquals(2, shadowOf(screen).getResultCode());
        assertTrue(pool(0).isEmpty());
        assertEquals(1, pool(1).get(0).getRecheckStatusID());
        assertTrue(run.server.calls("HandleCJCheckIssue").isEmpty());
    }

    @Test
    public void anUnqualifiedRecheckNeedsADescription() throws Exception {
        RecheckDetailActivity screen = open();
        SignedInRun.waitFor(() -> false, 1);

        ((RadioButton) screen.findViewById(R.id.tv_unqualified)).setChecked(true);
        ((TextBox) screen.findViewById(R.id.tb_recheck_desc)).getEditText().setText("");
        screen.findViewById(R.id.btn_save).performClick();

        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pool(0).size());
    }
}
