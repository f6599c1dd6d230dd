package jeez.pms.mobilesys.gps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import stubs.server.SoapServerStub;

/**
 * The trip's position service, started as the travel apply screen starts it: each position fix
 * goes to the server with the trip's id.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelServiceTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        TencentLocationManager.setLocation(null);
        run.stop();
    }

    @Test
    public void aPositionFixIsSentWithTheTrip() throws Exception {
        TencentLocationManager.setLocation((TencentLocation) Proxy.newProxyInstance(
                TencentLocation.class.getClassLoader(), new Class<?>[]{TencentLocation.class},
                (proxy, method, args) -> method.getName().equals("getLatitude") ? 22.5
                        : method.getName().equals("getLongitude") ? 113.9 : null));
        run.server.put("EmployeeLocation", SignedInRun.ok(""));
        Intent intent = new Intent(run.app, TravelService.class);
        intent.putExtra("OutID", 55);
        intent.putExtra("Type", 1);
        intent.putExtra("EmployeeID", 9);
        Robolectric.buildService(TravelService.class, intent).create().startCommand(0, 1);

        assertTrue(SignedInRun.waitFor(() -> !run.server.calls("EmployeeLocation").isEmpty(), 10));
        SoapServerStub.Call call = run.server.calls("EmployeeLocation").get(0);
        String value = call.param("Value");
        assertNotNull(value);
        assertTrue(value, value.contains("<OutID>55</OutID>") && value.contains("22.5") && value.contains("<Type>1</Type>"));
    }
}
