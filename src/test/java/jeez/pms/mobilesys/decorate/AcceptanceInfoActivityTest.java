package jeez.pms.mobilesys.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/**
 * A decoration acceptance to-do, opened as the acceptance list opens it (MsgID, EntityID, Type):
 * the bill is fetched for that to-do and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptanceInfoActivityTest {

    private static final String BILL = "<Bill><装修验收 t=\"-1\"/>"
            + "<房号 t=\"c\" colID=\"101\" dataType=\"1\" canEdit=\"0\" value=\"\">1栋101</房号></Bill>";

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
        jeez.pms.common.Config.ApiVersion = 41111;
        StubConfig.prefs(run.app).edit().putInt("ApiVersion", 41111).commit();
        // FlowInfoActivity reads GetBillData's answer as the bill itself (no Result envelope).
        run.server.put("GetBillData", BILL);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theAcceptanceToDoIsFetchedAndShown() throws Exception {
        Intent intent = new Intent(run.app, AcceptanceInfoActivity.class);
        intent.putExtra("EntityID", 464);
        intent.putExtra("entityId", 464);
        intent.putExtra("KID", 105);
        intent.putExtra("SourceID", "S105");
        intent.putExtra("IsCommunicate", 0);
        intent.putExtra("ReadOnly", 0);
        intent.putExtra("MsgID", 7001);
        intent.putExtra("Type", 1);
        AcceptanceInfoActivity screen = Robolectric.buildActivity(AcceptanceInfoActivity.class, intent).setup().get();

        TextView title = screen.findViewById(R.id.titlestring);
        assertTrue(SignedInRun.waitFor(() -> "装修验收".equals(title.getText().toString()), 10));
        SoapServerStub.Call call = run.server.calls("GetBillData").get(0);
        assertEquals("7001", call.param("MsgID"));
    }
}
