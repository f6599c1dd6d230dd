package jeez.pms.mobilesys.ArticleWages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.web.utils.PageUtils;

/**
 * 个人工资条: the home icon opens the payslips, which list the user's months from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void thePayslipsAreListed() throws Exception {
        run.server.put("GetSalary", SignedInRun.ok("<Data><FilterShowYear>2024,2023</FilterShowYear>"
                + "<Row><ID>3</ID><Year>2024</Year><Period>5</Period><ColSum>5200.5</ColSum></Row>"
                + "</Data>"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, R.drawable.ic_gzt_default);
        Intent started = shadowOf(home).getNextStartedActivity();
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class, started).setup().get();

        ListView list = screen.findViewById(R.id.xlv_content);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));
        TextView amount = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_Amount);
        assertEquals("¥5200.5", amount.getText().toString());
        assertEquals("0", run.server.calls("GetSalary").get(0).param("Year"));
    }
}
