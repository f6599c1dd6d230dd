package jeez.pms.mobilesys.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.material.Material;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.WareHouseDb;
import jeez.pms.mobilesys.MaterialActivity;
import jeez.pms.mobilesys.MaterialActivity2;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/**
 * 领料单 started from a dispatch order: materials come back from the picker (the newer or the older
 * one, by right 792), the bill goes to the server as CreateWareHouseBill and the picked materials go
 * back to the dispatch order. Opened from the to-do list, a bill is shown and approved.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMaterialBillActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        StubConfig.prefs(run.app).edit().putString("Contact", "张三").commit();
        // The user's warehouses, as the data sync leaves them.
        ContentValue house = new ContentValue();
        house.setValue(5);
        house.setText("主仓库");
        List<ContentValue> houses = new ArrayList<>();
        houses.add(house);
        new WareHouseDb().add(houses, EmployeeRun.USER_ID);
        DatabaseManager.getInstance().closeDatabase();
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("GetWHQty", EmployeeRun.ok("<GetWHQtyList><GetWHQtyEntity><MaterialID>11</MaterialID>"
                + "<Quantity>8</Quantity></GetWHQtyEntity></GetWHQtyList>"));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aBillOfPickedMaterialsIsSentAndHandedBackToTheDispatch() throws Exception {
        run.server.put("CreateWareHouseBill", EmployeeRun.ok("{\"IsSelected\":false,\"id\":\"88\",\"Return\":\"\"}"));
        NewMaterialBillActivity screen = start();
        pickLamp(screen);
        count(screen).setText("2");

        screen.findViewById(R.id.btn_save).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 15));
        String bill = run.server.calls("CreateWareHouseBill").get(0).param("Value");
        assertTrue(bill, bill.contains("<WareHouseID>5</WareHouseID>") && bill.contains("<UsePeople>张三</UsePeople>")
                && bill.contains("<ID>11</ID>") && bill.contains("<Quantity>2.0</Quantity>"));
        assertEquals(2, shadowOf(screen).getResultCode());
        List<?> handedBack = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("material");
        assertEquals("灯管", ((Material) handedBack.get(0)).getName());
    }

    @Test
    public void aBillWithoutMaterialsOrQuantitiesIsNotSent() throws Exception {
        NewMaterialBillActivity screen = start();
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择物料", ShadowToast.getTextOfLatestToast());

        pickLamp(screen);
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("申请数量不能为空", ShadowToast.getTextOfLatestToast());

        EmployeeRun.settle();
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRefusedBillKeepsTheScreenOpenWithTheServersMessage() throws Exception {
        run.server.put("CreateWareHouseBill", EmployeeRun.refused("库存不足"));
        NewMaterialBillActivity screen = start();
        pickLamp(screen);
        count(screen).setText("20");

        screen.findViewById(R.id.btn_save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()), 15));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aBillWaitingForThisUserIsShownAndApproved() throws Exception {
        String bill = "<Bill><WareHouseID>5</WareHouseID><WareHouseName>主仓库</WareHouseName><UsePeople>李四</UsePeople>"
                + "<UsePeopleID>21</UsePeopleID><AppDate>2026-12-01</AppDate>"
                + "<Materials><Material><ID>11</ID><Name>灯管</Name><Quantity>2</Quantity></Material></Materials></Bill>";
        run.server.put("GetWorkFlowNowDealMan", EmployeeRun.ok("<Data><Dealer>王经理</Dealer><DealData>"
                + Base64.getEncoder().encodeToString(bill.getBytes("GBK")) + "</DealData></Data>"));
        run.server.put("HandleUnDealAndSaveData", EmployeeRun.ok("{\"IsSelected\":false,\"id\":\"37\",\"Return\":\"\"}"));
        // As the to-do list opens a requisition bill waiting for this user's approval.
        Intent intent = new Intent(run.app, NewMaterialBillActivity.class).putExtra("MsgID", 9).putExtra("KID", 37)
                .putExtra("SourceID", "S-37").putExtra("Type", 1).putExtra("IsCommunicate", 0).putExtra("ReadOnly", 0);
        NewMaterialBillActivity screen = Robolectric.buildActivity(NewMaterialBillActivity.class, intent).setup().get();
        EditText picker = ((AutoCompleteTextBox) screen.findViewById(R.id.material_picker)).getAuto();
        assertTrue(EmployeeRun.waitFor(() -> "李四".equals(picker.getText().toString()), 15));
        assertEquals("37", run.server.calls("GetWorkFlowNowDealMan").get(0).param("BillID"));
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_material)).getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.et_sug)).setText("同意领料");
        screen.findViewById(R.id.btn_agree).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 15));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        SoapServerStub.Call call = run.server.calls("HandleUnDealAndSaveData").get(0);
        assertEquals("9", call.param("MsgID"));
        assertEquals("true", call.param("bApprove"));
        assertEquals("同意领料", call.param("AproveOpinion"));
        assertTrue(call.param("BillData"), call.param("BillData").contains("<WareHouseID>5</WareHouseID>")
                && call.param("BillData").contains("<UsePeople>李四</UsePeople>"));
    }

    @Test
    public void theNewPickerRightChoosesWhichPickerOpens() throws Exception {
        Config.ApiVersion = 40902;
        try {
            run.server.queue("GetSystemProfileValueById",
                    EmployeeRun.ok("<Data><List><SystemProfileValue>true</SystemProfileValue></List></Data>"),
                    EmployeeRun.ok("<Data><List><SystemProfileValue>false</SystemProfileValue></List></Data>"));
            NewMaterialBillActivity screen = start();

            screen.findViewById(R.id.tv_detailZAdd).performClick();
            Intent picker = EmployeeRun.nextStarted(screen, 10);
            assertEquals(MaterialActivity2.class.getName(), picker.getComponent().getClassName());
            assertEquals(5, picker.getIntExtra("warehouseid", 0));
            assertEquals("792", run.server.calls("GetSystemProfileValueById").get(0).param("sysprofileId"));

            screen.findViewById(R.id.tv_detailZAdd).performClick();
            assertEquals(MaterialActivity.class.getName(), EmployeeRun.nextStarted(screen, 10).getComponent().getClassName());
        } finally {
            Config.ApiVersion = 0;
        }
    }

    /** Started the way a dispatch order starts it. */
    private NewMaterialBillActivity start() throws InterruptedException {
        Intent intent = new Intent(run.app, NewMaterialBillActivity.class);
        intent.putExtra("IsDispatch", true);
        NewMaterialBillActivity screen = Robolectric.buildActivity(NewMaterialBillActivity.class, intent).setup().get();
        EmployeeRun.settle();
        return screen;
    }

    /** Opens the picker for the chosen warehouse and returns a lamp from it, as the picker does. */
    private void pickLamp(NewMaterialBillActivity screen) throws InterruptedException {
        screen.findViewById(R.id.tv_detailZAdd).performClick();
        Intent picker = EmployeeRun.nextStarted(screen, 10);
        assertEquals(MaterialActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(5, picker.getIntExtra("warehouseid", 0));
        Material lamp = new Material();
        lamp.setMaterialID(11);
        lamp.setName("灯管");
        lamp.setNumber("M11");
        ArrayList<Material> picked = new ArrayList<>();
        picked.add(lamp);
        shadowOf(screen).receiveResult(picker, 0, new Intent().putExtra("material", picked));
        ListView rows = screen.findViewById(R.id.lv_material);
        assertTrue(EmployeeRun.waitFor(() -> rows.getChildCount() == 1, 10));
    }

    private static EditText count(NewMaterialBillActivity screen) {
        return ((ListView) screen.findViewById(R.id.lv_material)).getChildAt(0).findViewById(R.id.et_material_count);
    }

    @Test
    public void theStockShowsOnADeviceWithADecimalComma() throws Exception {
        Locale before = Locale.getDefault();
        Config.ApiVersion = 50001;
        Locale.setDefault(Locale.GERMANY);
        try {
            run.server.put("GetSystemProfileValueById", EmployeeRun.ok("<Data><List><SystemProfileValue>false</SystemProfileValue></List></Data>"));
            NewMaterialBillActivity screen = start();
            pickLamp(screen);
            ListView rows = screen.findViewById(R.id.lv_material);
            TextView title = rows.getChildAt(0).findViewById(R.id.tv_document);
            assertEquals("M11-灯管(库存：0.0)", title.getText().toString());
        } finally {
            Locale.setDefault(before);
            Config.ApiVersion = 0;
        }
    }
}
