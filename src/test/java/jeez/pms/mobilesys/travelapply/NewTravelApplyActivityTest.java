package jeez.pms.mobilesys.travelapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/** A new business trip request sent as AddTravelApply; a missing address stops it. */
@RunWith(RobolectricTestRunner.class)
public class NewTravelApplyActivityTest {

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

    private NewTravelApplyActivity filled() {
        NewTravelApplyActivity trip = Robolectric.buildActivity(NewTravelApplyActivity.class,
                new Intent(app, NewTravelApplyActivity.class)).setup().get();
        ((AutoCompleteTextBox) trip.findViewById(R.id.auto_travel_employee)).getAuto().setText("张三");
        ((TextBox) trip.findViewById(R.id.et_position_starttime)).setText("2026-12-15 09:00");
        ((TextBox) trip.findViewById(R.id.et_position_endtime)).setText("2026-12-17 18:00");
        ((TextBox) trip.findViewById(R.id.et_travel_days)).setText("3");
        ((TextBox) trip.findViewById(R.id.et_travel_cause)).setText("项目验收");
        return trip;
    }

    @Test
    public void aFilledTripIsSent() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddTravelApply", EmployeeRun.ok("{\"IsSelected\":false,\"id\":66,\"Return\":\"\"}"));
        NewTravelApplyActivity trip = filled();
        ((TextBox) trip.findViewById(R.id.et_travel_address)).setText("广州");
        trip.findViewById(R.id.btn_travel_Save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddTravelApply").isEmpty(), 20));
        String xml = run.server.calls("AddTravelApply").get(0).param("Value");
        assertTrue(xml, xml.contains("广州"));
        assertTrue(xml, xml.contains("项目验收"));
    }

    @Test
    public void aTripWithoutAddressSendsNothing() throws Exception {
        filled().findViewById(R.id.btn_travel_Save).performClick();
        assertEquals("出差地址不能为空", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("AddTravelApply").isEmpty());
    }
}
