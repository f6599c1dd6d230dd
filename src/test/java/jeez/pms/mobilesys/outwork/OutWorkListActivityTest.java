package jeez.pms.mobilesys.outwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/**
 * 外勤列表: the outworks the server keeps, one row each with its employee and business.
 */
@RunWith(RobolectricTestRunner.class)
public class OutWorkListActivityTest {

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
    public void theOutworksAreListed() throws Exception {
        run.server.put("GetOutWork", SignedInRun.ok("<OutWorks>"
                + "<OutWork><OutWorkID>3</OutWorkID><EmployeeName>张三</EmployeeName><EventItem>拜访客户</EventItem></OutWork>"
                + "<OutWork><OutWorkID>4</OutWorkID><EmployeeName>李四</EmployeeName><EventItem>现场勘察</EventItem></OutWork>"
                + "</OutWorks>"));
        OutWorkListActivity screen = Robolectric.buildActivity(OutWorkListActivity.class,
                new Intent(run.app, OutWorkListActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_outwork_employee)).getText().toString());
        assertEquals("0", run.server.calls("GetOutWork").get(0).param("MaxMessageId"));
    }
}
