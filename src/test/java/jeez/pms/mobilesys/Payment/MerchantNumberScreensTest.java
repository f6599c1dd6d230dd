package jeez.pms.mobilesys.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.view.TextBox;

/**
 * Binding a KFT merchant number and unbinding one from the list of bound numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantNumberScreensTest {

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
    public void aTypedNumberIsBoundAndTheScreenAnswersTwo() throws Exception {
        run.server.put("BindKFTMerchant", "<Result><Success>true</Success></Result>");
        Intent intent = new Intent(run.app, BoundMerchantNumberActivity.class);
        intent.putExtra("Type", 1);
        BoundMerchantNumberActivity screen = Robolectric.buildActivity(BoundMerchantNumberActivity.class, intent).setup().get();

        screen.findViewById(R.id.btn_Save).performClick();
        SignedInRun.waitFor(() -> false, 1);
        assertTrue("an empty number is not sent", run.server.calls("BindKFTMerchant").isEmpty());

        ((TextBox) screen.findViewById(R.id.et_number)).getEditText().setText("889900");
        screen.findViewById(R.id.btn_Save).performClick();
        assertTrue(SignedInRun.waitFor(screen::isFinishing, 10));
        assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(screen).getResultCode());
        assertEquals("889900", run.server.calls("BindKFTMerchant").get(0).param("MerchantNo"));
    }

    @Test
    public void aConfirmedUnbindSendsTheRowsNumber() throws Exception {
        run.server.queue("GetBindKFTMerchant", SignedInRun.ok("<MerchantNoLists>"
                + "<MerchantNoBean><MerchantNo>M001</MerchantNo></MerchantNoBean>"
                + "<MerchantNoBean><MerchantNo>M002</MerchantNo></MerchantNoBean></MerchantNoLists>"),
                SignedInRun.ok("<MerchantNoLists></MerchantNoLists>"));
        run.server.put("UnBindKFTMerchant", "<Result><Success>true</Success></Result>");
        MerchantNumberListActivity screen = Robolectric.buildActivity(MerchantNumberListActivity.class,
                new Intent(run.app, MerchantNumberListActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        list.getAdapter().getView(1, null, list).findViewById(R.id.txt_NoBund).performClick();
        assertTrue(SignedInRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_ok).performClick();

        assertTrue(SignedInRun.waitFor(() -> list.getAdapter().getCount() == 0, 10));
        assertEquals("M002", run.server.calls("UnBindKFTMerchant").get(0).param("MerchantNo"));
    }
}
