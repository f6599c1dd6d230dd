package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.DispatchEntity;
import jeez.pms.mobilesys.dispatch.DispatchRun;
import jeez.pms.view.TextBox;

/**
 * Handling a dispatch bill: the work-order list opens the bill with its row; the bill is shown,
 * and the 要求处理项 picker's choice lands in the bill.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchInfoActivityTest {

    private DispatchRun run;

    @Before
    public void setUp() throws Exception {
        run = new DispatchRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theListsRowIsShownAndTheChosenCaseLandsInTheBill() {
        DispatchEntity row = new DispatchEntity();
        row.set_BillNo("FW-0012");
        row.set_CustomerName("王五");
        row.set_DealCase("门锁损坏");
        Intent intent = new Intent(run.app, DispatchInfoActivity.class);
        intent.putExtra("RowObject", row);
        DispatchInfoActivity bill = Robolectric.buildActivity(DispatchInfoActivity.class, intent).setup().get();

        assertEquals("FW-0012", ((TextBox) bill.findViewById(R.id.et_BillNo)).getEditText().getText().toString());
        TextBox dealcase = bill.findViewById(R.id.et_dealcase);
        assertEquals("门锁损坏", dealcase.getEditText().getText().toString());

        bill.findViewById(R.id.imgbtn_case).performClick();
        Intent pick = shadowOf(bill).getNextStartedActivity();
        assertEquals(DealCaseActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(bill).receiveResult(pick, 1, new Intent().putExtra("selectedItem", "更换门锁"));
        assertEquals("更换门锁", dealcase.getEditText().getText().toString());
    }
}
