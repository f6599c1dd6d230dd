package jeez.pms.mobilesys.baoxiaodan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import jeez.pms.bean.ChaiLvFeiBillItem;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.TextBox;

/** A new travel-expense claim: its line handed back by the line form, then AddOATravelAmount. */
@RunWith(RobolectricTestRunner.class)
public class TravelBillActivityTest {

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

    private TravelBillActivity open() {
        TravelBillActivity claim = Robolectric.buildActivity(TravelBillActivity.class,
                new Intent(app, TravelBillActivity.class)).setup().get();
        ((AutoCompleteTextBox) claim.findViewById(R.id.auto_employee)).getAuto().setText("张三");
        ((TextBox) claim.findViewById(R.id.etBorrowDate)).setText("2026-12-14");
        return claim;
    }

    @Test
    public void aTravelClaimWithItsLineIsSent() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddOATravelAmount", EmployeeRun.ok("{\"IsSelected\":false,\"id\":71,\"Return\":\"\"}"));
        TravelBillActivity claim = open();
        claim.findViewById(R.id.bt_additem).performClick();
        Intent request = shadowOf(claim).getNextStartedActivity();
        assertEquals(AddTravelBillItemActivity.class.getName(), request.getComponent().getClassName());
        ChaiLvFeiBillItem line = new ChaiLvFeiBillItem();
        line.setTravelAmount(300.0);
        line.setEndLocation("广州");
        shadowOf(claim).receiveResult(request, 2, new Intent().putExtra("item", line));
        claim.findViewById(R.id.bt_save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddOATravelAmount").isEmpty(), 20));
        String xml = run.server.calls("AddOATravelAmount").get(0).param("Value");
        assertTrue(xml, xml.contains("<EndLocation>广州</EndLocation>"));
        assertTrue(xml, xml.contains("<TravelAmount>300.0</TravelAmount>"));
    }

    @Test
    public void deletingALineRecomputesTheTotal() throws Exception {
        TravelBillActivity claim = open();
        for (double amount : new double[] {300.0, 50.0}) {
            claim.findViewById(R.id.bt_additem).performClick();
            ChaiLvFeiBillItem line = new ChaiLvFeiBillItem();
            line.setTravelAmount(amount);
            shadowOf(claim).receiveResult(shadowOf(claim).getNextStartedActivity(), 2, new Intent().putExtra("item", line));
        }
        MenuItem delete = new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        };
        claim.onContextItemSelected(delete);
        ((CommonDialog) ShadowDialog.getLatestDialog()).btnRightButton.performClick();

        assertEquals(CommonUtils.getFormatMoneyForDecimal(50.0),
                ((TextBox) claim.findViewById(R.id.etCancelTotalMoney)).getText().toString());
    }
}
