package jeez.pms.mobilesys;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.inspection.InspectionRun;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/**
 * 车辆资源分配申请 from the new-bill list: a filled request goes to the server as AddCarRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleRequestActivityTest {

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
        String value = send(openFilled());
        assertTrue(value, value.contains("<CarName>粤B12345</CarName>") && value.contains("<EndTime>2024-05-02 18:00</EndTime>")
                && value.contains("<UsePersons>3</UsePersons>"));
    }

    @Test
    public void theTotalOfTheTypedFeesIsSent() throws Exception {
        VehicleRequestActivity screen = openFilled();
        text(screen, R.id.et_unit_price).setText("2.5");
        text(screen, R.id.et_mileage).setText("12");
        String value = send(screen);
        assertTrue(value, value.contains("<CountToll>30.0</CountToll>"));
    }

    /** A new request with every required field filled in. */
    private VehicleRequestActivity openFilled() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", InspectionRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddCarRequest", InspectionRun.ok("{\"IsSelected\":false,\"id\":\"88\",\"Return\":\"\"}"));
        VehicleRequestActivity screen = Robolectric.buildActivity(VehicleRequestActivity.class,
                new Intent(run.app, VehicleRequestActivity.class)).setup().get();
        InspectionRun.idle();

        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_employee)).getAuto().setText("巡检员");
        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_userperson)).getAuto().setText("王五");
        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_vehiclelisence)).getAuto().setText("粤B12345");
        text(screen, R.id.et_applytime).setText("2024-05-01 08:00");
        text(screen, R.id.et_starttime).setText("2024-05-02 08:00");
        text(screen, R.id.et_endtime).setText("2024-05-02 18:00");
        text(screen, R.id.et_usernum).setText("3");
        return screen;
    }

    /** Taps send and returns the bill that AddCarRequest got. */
    private String send(VehicleRequestActivity screen) throws Exception {
        screen.findViewById(R.id.bt_Send).performClick();
        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("AddCarRequest").isEmpty(), 15));
        return run.server.calls("AddCarRequest").get(0).param("Value");
    }

    private static EditText text(VehicleRequestActivity screen, int id) {
        return ((TextBox) screen.findViewById(id)).getEditText();
    }
}
