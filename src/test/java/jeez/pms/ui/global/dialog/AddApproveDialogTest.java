package jeez.pms.ui.global.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** 加签: adding a signer to a bill, as a bill screen shows the dialog (NewMaterialBillActivity.handleAddApprove). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = jeez.pms.mobilesys.JeezApplication.class)
public class AddApproveDialogTest {

    private Context app;
    private SoapServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SoapServerStub().start();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", 7).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theChosenSignersAreAddedAfterMe() throws Exception {
        server.put("BillAddApprove", "<Result><Success>true</Success></Result>");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] added = new boolean[1];
        AddApproveDialog dialog = AddApproveDialog.create(7001);
        dialog.setListener(success -> added[0] = success);
        dialog.show(host.getFragmentManager(), "AddApproveDialog");
        host.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.rbAddApproveAfter).performClick();
        dialog.getView().findViewById(R.id.llAddApprovePerson).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(WorkerSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("7", picker.intent.getStringExtra("ExcludeIds"));
        dialog.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("id", "21;22").putExtra("name", "周七,吴八"));
        assertEquals("周七,吴八", ((TextView) dialog.getView().findViewById(R.id.tvAddApprovePerson)).getText().toString());
        ((EditText) dialog.getView().findViewById(R.id.etAddApproveRemark)).setText("请财务先核");
        dialog.getView().findViewById(R.id.btnAddApproveConfirm).performClick();

        for (int i = 0; i < 200 && !added[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(added[0]);
        SoapServerStub.Call call = server.calls("BillAddApprove").get(0);
        assertEquals("7001", call.param("MsgID"));
        assertEquals("2", call.param("AddApproveType"));
        assertEquals("请财务先核", call.param("Opinion"));
        assertEquals("21,22", call.param("SelectedUsers"));
    }
}
