package jeez.pms.mobilesys.bookborrow;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.inspection.InspectionRun;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;
import stubs.server.StubConfig;

/**
 * 物品借用申请 from the new-bill list: a filled request goes to the server as CreateBookBorrow.
 */
@RunWith(RobolectricTestRunner.class)
public class BookBorrowActivityTest {

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aFilledRequestIsSent() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", InspectionRun.ok("{\"IsSelected\":false}"));
        run.server.put("CreateBookBorrow",
                InspectionRun.ok("{\"IsSelected\":false,\"id\":\"89\",\"Return\":\"\"}"));
        StubConfig.prefs(run.app).edit().putString("Contact", "巡检员").commit(); // the signed-in borrower, as login stores it
        BookBorrowActivity screen = Robolectric.buildActivity(BookBorrowActivity.class,
                new Intent(run.app, BookBorrowActivity.class)).setup().get();
        InspectionRun.idle();

        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_goodsname)).getAuto().setText("投影仪");
        ((TextBox) screen.findViewById(R.id.et_goodsnumber)).getEditText().setText("2");
        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("CreateBookBorrow").isEmpty(), 15));
        String value = run.server.calls("CreateBookBorrow").get(0).param("Value");
        assertTrue(value, value.contains("<Borrower>巡检员</Borrower>") && value.contains("<Goodsnumber>2</Goodsnumber>"));
    }

    @Test
    public void aFailedWorkflowCheckIsReported() throws Exception {
        run.server.queueFault("WorkFlowBeforeSelectedUser", "流程未配置");
        StubConfig.prefs(run.app).edit().putString("Contact", "巡检员").commit();
        BookBorrowActivity screen = Robolectric.buildActivity(BookBorrowActivity.class,
                new Intent(run.app, BookBorrowActivity.class)).setup().get();
        InspectionRun.idle();

        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_goodsname)).getAuto().setText("投影仪");
        ((TextBox) screen.findViewById(R.id.et_goodsnumber)).getEditText().setText("2");
        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(InspectionRun.waitFor(() -> "流程未配置".equals(ShadowToast.getTextOfLatestToast()), 15));
    }
}
