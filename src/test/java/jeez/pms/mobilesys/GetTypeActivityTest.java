package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.FlowInfoContentValue;

/** The type picker a workflow form's select box opens: the entity's items from the server, the pick back into the box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class GetTypeActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the picker as FlowInfoSelectBox's icon does for box 42. */
    private static Activity open() {
        FlowInfoContentValue box = new FlowInfoContentValue();
        box.setTital("维修类型");
        box.setDataType("*2270001");
        box.setColID("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetTypeActivity.class);
        intent.putExtra("ViewId", 42);
        intent.putExtra("FlowInfoContentValue", box);
        intent.putExtra("ViewType", 3);
        return Robolectric.buildActivity(GetTypeActivity.class, intent).setup().get();
    }

    @Test
    public void aPickedTypeGoesBackIntoTheFormsBox() throws Exception {
        run.server.put("GetTypeByEntity", EmployeeRun.ok("<CommonItems><Item><ID>5</ID><Name>水电</Name><Number>SD</Number></Item>"
                + "<Item><ID>6</ID><Name>土建</Name><Number>TJ</Number></Item></CommonItems>"));
        Activity picker = open();
        ListView list = picker.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3, 20));
        assertEquals("2270001", run.server.calls("GetTypeByEntity").get(0).param("EntityID"));

        // the list's first row is its pull-to-refresh header
        list.performItemClick(null, 2, 2);

        assertEquals(1, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(42, result.getIntExtra("ViewId", 0));
        FlowInfoContentValue box = (FlowInfoContentValue) result.getSerializableExtra("FlowInfoContentValue");
        assertEquals("TJ - 土建", box.getInfoText());
        assertEquals(6, box.getCommonItem().getID());
    }

    @Test
    public void theServersRefusalIsShown() throws Exception {
        run.server.put("GetTypeByEntity", EmployeeRun.refused("没有权限"));
        open();

        assertTrue(EmployeeRun.waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()), 20));
    }
}
