package jeez.pms.mobilesys.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.publicity.PublicityListActivityTest;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.web.utils.PageUtils;

/**
 * 企业服务申请: the home icon lists that kind's applications; a tap opens the bill of that kind.
 */
@RunWith(RobolectricTestRunner.class)
public class QualificationListActivityTest {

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
    public void aServiceApplicationOpensWithItsKind() throws Exception {
        run.server.put("GetWorkDataList2", PublicityListActivityTest.application(2275689, 52, "QF-052"));
        run.server.put("GetWorkFlowNowDealMan", PublicityListActivityTest.bill("<Publicitys><Data><ID>52</ID>"
                + "<QualificationItemID_Name>高新认定</QualificationItemID_Name><ServiceEnterpriseID_Name>华信代办</ServiceEnterpriseID_Name><KeyWord>软件</KeyWord></Data></Publicitys>"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, R.drawable.ic_qyfw_default);
        QualificationListActivity screen = Robolectric.buildActivity(QualificationListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals("企业服务申请", ((TextView) screen.findViewById(R.id.titlestring)).getText().toString());
        Intent opened = PublicityListActivityTest.openTheOnlyRow(screen, "QF-052");
        assertEquals(QualificationInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(52, opened.getIntExtra("KID", 0));
        assertEquals(2, opened.getIntExtra("ApplyType", 0));
        assertEquals("2275689", run.server.calls("GetWorkDataList2").get(0).param("EntityID"));

        QualificationInfoActivity info = Robolectric.buildActivity(QualificationInfoActivity.class, opened).setup().get();
        TextView name = info.findViewById(R.id.tv_name);
        assertTrue(SignedInRun.waitFor(() -> "华信代办".equals(name.getText().toString()), 10));
        assertEquals("软件", ((TextView) info.findViewById(R.id.tv_post)).getText().toString());
        assertEquals("52", run.server.calls("GetWorkFlowNowDealMan").get(0).param("BillID"));
    }
}
