package jeez.pms.mobilesys.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.DispatchScreenData;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

/**
 * Filtering the work orders, as the order list opens the filter for older servers: the chosen
 * conditions go back to the list as "ScreenData".
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchScreenLIstActivityTest {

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
    public void theChosenConditionsGoBackToTheList() {
        Intent intent = new Intent(run.app, DispatchScreenLIstActivity.class);
        intent.putExtra("EntityID", 506);
        intent.putExtra("ScreenData", new DispatchScreenData());
        intent.putExtra("Title", "所有工单");
        DispatchScreenLIstActivity filter = Robolectric.buildActivity(DispatchScreenLIstActivity.class, intent)
                .setup().get();

        ((TextBox) filter.findViewById(R.id.tbOrderNum)).getEditText().setText("FW-0012");
        ((CheckBox) filter.findViewById(R.id.cbUndoneWorkOrder)).setChecked(true);
        filter.findViewById(R.id.btn_complainSave).performClick();

        assertTrue(filter.isFinishing());
        DispatchScreenData chosen = (DispatchScreenData) shadowOf(filter).getResultIntent()
                .getSerializableExtra("ScreenData");
        assertEquals("FW-0012", chosen.getOrderNum());
        assertTrue(chosen.isUndoneWorkOrder());
    }
}
