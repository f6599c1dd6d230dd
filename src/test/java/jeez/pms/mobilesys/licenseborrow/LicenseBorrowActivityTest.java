package jeez.pms.mobilesys.licenseborrow;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.inspection.InspectionRun;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/**
 * 证照借阅申请 from the new-bill list: a filled request goes to the server as CreateBorrowCertificationInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseBorrowActivityTest {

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
        run.server.put("CreateBorrowCertificationInfo",
                InspectionRun.ok("{\"IsSelected\":false,\"id\":\"89\",\"Return\":\"\"}"));
        LicenseBorrowActivity screen = Robolectric.buildActivity(LicenseBorrowActivity.class,
                new Intent(run.app, LicenseBorrowActivity.class)).setup().get();
        InspectionRun.idle();

        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_licensename)).getAuto().setText("营业执照");
        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_borrower)).getAuto().setText("王五");
        ((TextBox) screen.findViewById(R.id.et_date)).getEditText().setText("2024-05-01");
        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("CreateBorrowCertificationInfo").isEmpty(), 15));
        String value = run.server.calls("CreateBorrowCertificationInfo").get(0).param("Value");
        assertTrue(value, value.contains("2024-05-01"));
    }
}
