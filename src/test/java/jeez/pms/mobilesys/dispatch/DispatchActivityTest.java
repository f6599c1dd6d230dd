package jeez.pms.mobilesys.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.DispatchEntity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

/**
 * Dispatch step by step (the 服务派工 tile): with organisation, room, customer and service type
 * chosen in the earlier steps, the matter step opens the dispatch form, which sends the order.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchActivityTest {

    private DispatchRun run;

    @Before
    public void setUp() throws Exception {
        run = new DispatchRun();
        run.server.put("CheckServiceMobile", DispatchRun.ok("{\"IsExisted\":false}"));
        run.server.put("WorkFlowBeforeSelectedUser", DispatchRun.ok("{\"IsSelected\":false}"));
        run.server.put("CreateServiceMobile", DispatchRun.ok("{\"IsSelected\":false,\"id\":\"40\",\"Return\":\"\"}"));
        DispatchEntity order = new DispatchEntity();
        order.setOrganizationID(2);
        order.setHouseID(21);
        order.setHouseNumber("1-101");
        order.set_CustomerID(8);
        order.set_CustomerName("王五");
        order.set_CustomerNumber("C008");
        order.set_TypeID(3);
        order.set_TypeName("水电维修");
        DispatchHelper.dispatchEntity = order;
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theMatterStepOpensTheFormThatSendsTheOrder() throws Exception {
        DispatchMatterActivity matter = Robolectric.buildActivity(DispatchMatterActivity.class,
                new Intent(run.app, DispatchMatterActivity.class)).setup().get();
        ((EditText) matter.findViewById(R.id.et_matter)).setText("门锁损坏");
        matter.findViewById(R.id.bt_next).performClick();
        Intent next = shadowOf(matter).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), next.getComponent().getClassName());

        DispatchActivity form = Robolectric.buildActivity(DispatchActivity.class, next).setup().get();
        assertEquals("1-101", ((TextBox) form.findViewById(R.id.tb_house)).getEditText().getText().toString());
        DispatchRun.tap(form.findViewById(R.id.bt_submit));

        assertTrue(DispatchRun.waitFor(form::isFinishing, 15));
        String sent = run.server.calls("CreateServiceMobile").get(0).param("Value");
        assertTrue(sent, sent.contains("门锁损坏") && sent.contains("1-101"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMatterIsRequired() throws Exception {
        DispatchMatterActivity matter = Robolectric.buildActivity(DispatchMatterActivity.class,
                new Intent(run.app, DispatchMatterActivity.class)).setup().get();
        ((EditText) matter.findViewById(R.id.et_matter)).setText("  ");
        matter.findViewById(R.id.bt_next).performClick();

        assertEquals("请填写要求事项", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(matter).getNextStartedActivity());
    }
}
