package jeez.pms.mobilesys.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.publicity.PublicityListActivityTest;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.view.TextBox;
import jeez.pms.web.utils.PageUtils;

/**
 * 火炬表申请: the home icon lists the pending torch tables; a tap opens the bill.
 */
@RunWith(RobolectricTestRunner.class)
public class TorchListActivityTest {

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
    public void aTorchTableOpensWithItsBill() throws Exception {
        run.server.put("GetWorkDataList2", PublicityListActivityTest.application(2275700, 44, "HJ-044"));
        run.server.put("GetWorkFlowNowDealMan", PublicityListActivityTest.bill("<Publicitys><Data><ID>44</ID>"
                + "<Incubator>创新园</Incubator><Period>12个月</Period></Data></Publicitys>"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, R.drawable.ic_hjbsq_default);
        TorchListActivity screen = Robolectric.buildActivity(TorchListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        Intent opened = PublicityListActivityTest.openTheOnlyRow(screen, "HJ-044");
        assertEquals(TorchInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(44, opened.getIntExtra("KID", 0));
        assertEquals("2275700", run.server.calls("GetWorkDataList2").get(0).param("EntityID"));

        TorchInfoActivity info = Robolectric.buildActivity(TorchInfoActivity.class, opened).setup().get();
        TextBox incubator = info.findViewById(R.id.et_Incubator);
        assertTrue(SignedInRun.waitFor(() -> "创新园".equals(incubator.getText().toString()), 10));
        assertEquals("12个月", ((TextBox) info.findViewById(R.id.et_Cycle)).getText().toString());
        assertEquals("44", run.server.calls("GetWorkFlowNowDealMan").get(0).param("BillID"));
    }

    @Test
    public void anEditedIncubatorIsSentWithTheApproval() throws Exception {
        run.server.put("GetWorkDataList2", PublicityListActivityTest.application(2275700, 44, "HJ-044"));
        run.server.put("GetWorkFlowNowDealMan", PublicityListActivityTest.bill("<Publicitys><Data><ID>44</ID>"
                + "<Incubator>创新园</Incubator><Period>12个月</Period></Data></Publicitys>"));
        run.server.put("WorkFlowBeforeSelectedUser", SignedInRun.ok("{\"IsSelected\":false}"));
        run.server.put("HandleUnDealAndSaveData", SignedInRun.ok(""));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, R.drawable.ic_hjbsq_default);
        TorchListActivity screen = Robolectric.buildActivity(TorchListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TorchInfoActivity info = Robolectric.buildActivity(TorchInfoActivity.class,
                PublicityListActivityTest.openTheOnlyRow(screen, "HJ-044")).setup().get();
        TextBox incubator = info.findViewById(R.id.et_Incubator);
        assertTrue(SignedInRun.waitFor(() -> "创新园".equals(incubator.getText().toString()), 10));

        incubator.setText("科技园");
        info.findViewById(R.id.btn_agree).performClick();

        assertTrue(SignedInRun.waitFor(() -> !run.server.calls("HandleUnDealAndSaveData").isEmpty(), 10));
        String sent = run.server.calls("HandleUnDealAndSaveData").get(0).param("BillData");
        assertTrue(sent, sent.contains("科技园"));
    }
}
