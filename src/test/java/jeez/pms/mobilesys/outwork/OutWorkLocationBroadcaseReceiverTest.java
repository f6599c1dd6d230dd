package jeez.pms.mobilesys.outwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.EmployeeRun;

/**
 * The outwork position receiver (in the manifest; nothing in the app sends to it yet): a position
 * broadcast to it goes to the server as one location of the signed-in employee, on the outwork it names.
 */
@RunWith(RobolectricTestRunner.class)
public class OutWorkLocationBroadcaseReceiverTest {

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
    public void aBroadcastPositionIsSentForTheEmployee() throws Exception {
        run.server.put("EmployeeLocation", EmployeeRun.ok(""));
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, OutWorkLocationBroadcaseReceiver.class)
                .putExtra("latitude", 22.54).putExtra("longitude", 113.95).putExtra("OutID", 15));

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("EmployeeLocation").isEmpty(), 10));
        assertEquals("接收到广播", ShadowToast.getTextOfLatestToast());
        String sent = run.server.calls("EmployeeLocation").get(0).param("Value");
        assertTrue(sent, sent.contains("<EmployeeID>9</EmployeeID>") && sent.contains("<Latitude>22.54</Latitude>")
                && sent.contains("<Longitude>113.95</Longitude>") && sent.contains("<Type>0</Type>") && sent.contains("<OutID>15</OutID>"));
    }
}
