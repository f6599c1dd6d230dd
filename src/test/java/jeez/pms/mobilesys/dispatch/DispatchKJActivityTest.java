package jeez.pms.mobilesys.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectRoomActivity;
import jeez.pms.view.TextBox;

/**
 * Quick dispatch (the 快捷派工 tile): pick the room and its customer, write the matter, submit;
 * the order goes to CreateServiceMobile and the form closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchKJActivityTest {

    private DispatchRun run;

    @Before
    public void setUp() throws Exception {
        run = new DispatchRun();
        run.server.put("GetServiceType",
                "<ServiceType><Type><ID>3</ID><Name>水电维修</Name><LargeTypeID>1</LargeTypeID></Type></ServiceType>");
        run.server.put("GetHouses_V2", DispatchRun.ok("<Rooms><Item><ID>21</ID><Number>1-101</Number>"
                + "<Customers><List><Name>王五</Name><Id>8</Id><Type>1</Type><Number>C008</Number></List></Customers>"
                + "</Item></Rooms>"));
        run.server.put("CheckServiceMobile", DispatchRun.ok("{\"IsExisted\":false}"));
        run.server.put("WorkFlowBeforeSelectedUser", DispatchRun.ok("{\"IsSelected\":false}"));
        run.server.put("CreateServiceMobile", DispatchRun.ok("{\"IsSelected\":false,\"id\":\"12\",\"Return\":\"\"}"));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private DispatchKJActivity open() throws Exception {
        DispatchKJActivity screen = Robolectric.buildActivity(DispatchKJActivity.class,
                new Intent(run.app, DispatchKJActivity.class)).setup().get();
        assertTrue(DispatchRun.waitFor(() -> DispatchHelper.dispatchEntity.get_TypeID() == 3, 10));
        ((TextBox) screen.findViewById(R.id.tb_matter)).getEditText().setText("厨房水管漏水");
        return screen;
    }

    private void pickRoom(DispatchKJActivity screen) throws Exception {
        screen.findViewById(R.id.im_house).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectRoomActivity.class.getName(), pick.getComponent().getClassName());
        Activity rooms = Robolectric.buildActivity(SelectRoomActivity.class, pick).setup().get();
        ListView list = rooms.findViewById(R.id.listview);
        assertTrue(DispatchRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));
        list.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(pick, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
    }

    @Test
    public void aQuickDispatchIsSentToTheServer() throws Exception {
        DispatchKJActivity screen = open();
        pickRoom(screen);
        assertEquals("王五", ((TextBox) screen.findViewById(R.id.tb_customer)).getEditText().getText().toString());

        DispatchRun.tap(screen.findViewById(R.id.bt_submit));

        assertTrue(DispatchRun.waitFor(screen::isFinishing, 15));
        assertEquals("8", run.server.calls("CheckServiceMobile").get(0).param("CustomerID"));
        String order = run.server.calls("CreateServiceMobile").get(0).param("Value");
        assertTrue(order, order.contains("厨房水管漏水") && order.contains("1-101"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderWithoutARoomIsNotSent() throws Exception {
        DispatchKJActivity screen = open();

        DispatchRun.tap(screen.findViewById(R.id.bt_submit));

        assertTrue(DispatchRun.waitFor(() -> "请选择房间".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertTrue(run.server.calls("CheckServiceMobile").isEmpty());
    }

    @Test
    public void aServerErrorIsShownAndTheFormStaysOpen() throws Exception {
        run.server.queueFault("CreateServiceMobile", "数据库连接失败");
        DispatchKJActivity screen = open();
        pickRoom(screen);

        DispatchRun.tap(screen.findViewById(R.id.bt_submit));

        assertTrue(DispatchRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("数据库连接失败"), 15));
        assertFalse(screen.isFinishing());
    }
}
