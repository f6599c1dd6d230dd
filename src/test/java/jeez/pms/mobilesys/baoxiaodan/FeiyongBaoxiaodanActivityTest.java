package jeez.pms.mobilesys.baoxiaodan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.BaoXiaoDanItem;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/** A new expense claim: its line handed back by the line form, then AddOACostCancel. */
@RunWith(RobolectricTestRunner.class)
public class FeiyongBaoxiaodanActivityTest {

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

    private FeiyongBaoxiaodanActivity open() {
        FeiyongBaoxiaodanActivity claim = Robolectric.buildActivity(FeiyongBaoxiaodanActivity.class,
                new Intent(app, FeiyongBaoxiaodanActivity.class)).setup().get();
        ((AutoCompleteTextBox) claim.findViewById(R.id.auto_employee)).getAuto().setText("张三");
        ((TextBox) claim.findViewById(R.id.et_time)).setText("2026-12-14");
        return claim;
    }

    @Test
    public void aClaimWithItsLineIsSent() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddOACostCancel", EmployeeRun.ok("{\"IsSelected\":false,\"id\":71,\"Return\":\"\"}"));
        FeiyongBaoxiaodanActivity claim = open();
        claim.findViewById(R.id.bt_additem).performClick();
        Intent request = shadowOf(claim).getNextStartedActivity();
        assertEquals(AddBaoXiaoDanItemActivity.class.getName(), request.getComponent().getClassName());
        BaoXiaoDanItem line = new BaoXiaoDanItem();
        line.setAmount(120.5);
        line.setFeeDesc("出租车");
        shadowOf(claim).receiveResult(request, 2, new Intent().putExtra("item", line));
        ((TextBox) claim.findViewById(R.id.etRemark)).setText("客户拜访");
        claim.findViewById(R.id.bt_save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddOACostCancel").isEmpty(), 20));
        String xml = run.server.calls("AddOACostCancel").get(0).param("Value");
        assertTrue(xml, xml.contains("<FeeDesc>出租车</FeeDesc>"));
        assertTrue(xml, xml.contains("<Amount>120.5</Amount>"));
        assertTrue(xml, xml.contains("<Description>客户拜访</Description>"));
    }

    @Test
    public void aClaimWithoutLinesSendsNothing() throws Exception {
        open().findViewById(R.id.bt_save).performClick();
        assertEquals("请添加明细", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
    }

    @Test
    public void cancellingTheNextStepPickerSendsNoFirstRoundApprovers() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":true,\"UserList\":\"\"}"));
        run.server.put("AddOACostCancel", EmployeeRun.ok("{\"IsSelected\":true,\"id\":71,\"Return\":\"r\"}"));
        run.server.put("WorkFlowAfterSelectedUserList", EmployeeRun.ok(""));
        run.server.put("WorkFlowAfterDeal", EmployeeRun.ok("true"));
        FeiyongBaoxiaodanActivity claim = open();
        claim.findViewById(R.id.bt_additem).performClick();
        BaoXiaoDanItem line = new BaoXiaoDanItem();
        line.setAmount(80);
        shadowOf(claim).receiveResult(shadowOf(claim).getNextStartedActivity(), 2, new Intent().putExtra("item", line));
        claim.findViewById(R.id.bt_save).performClick();

        Intent firstRound = EmployeeRun.nextStarted(claim, 20);
        shadowOf(claim).receiveResult(firstRound, 1, new Intent().putExtra("id", "3;4;"));
        Intent nextStep = EmployeeRun.nextStarted(claim, 20);
        shadowOf(claim).receiveResult(nextStep, Activity.RESULT_CANCELED, null);

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("WorkFlowAfterDeal").isEmpty(), 20));
        assertEquals("", run.server.calls("WorkFlowAfterDeal").get(0).param("UserList"));
    }
}
