package jeez.pms.mobilesys.affix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.AffixViewModel;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

/** A new sign report: its subject and organisation are asked for before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class NewAffixActivityTest {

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
    public void subjectAndOrganisationAreRequired() throws Exception {
        NewAffixActivity screen = Robolectric.buildActivity(NewAffixActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewAffixActivity.class)).setup().get();
        screen.findViewById(R.id.btn_affix_Save).performClick();
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());

        ((TextBox) screen.findViewById(R.id.et_affix_subject)).setText("采购申请");
        screen.findViewById(R.id.btn_affix_Save).performClick();
        assertEquals("请输入或者选择组织机构", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
        assertTrue(run.server.calls("AddAffix").isEmpty());
    }

    @Test
    public void theDeleteButtonDeletesTheBill() throws Exception {
        run.server.put("DeleteAffix", EmployeeRun.ok(""));
        AffixViewModel bill = new AffixViewModel();
        bill.setAffixID(31);
        bill.setSubject("采购申请");
        bill.setOrgName("总部");
        bill.setDeptName("行政部");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewAffixActivity.class);
        open.putExtra("affix", bill);
        NewAffixActivity screen = Robolectric.buildActivity(NewAffixActivity.class, open).setup().get();

        screen.findViewById(R.id.btn_affix_delete).performClick();
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("DeleteAffix").isEmpty(), 20));
        assertEquals("31", run.server.calls("DeleteAffix").get(0).param("Value"));
        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 20));
    }
}
