package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.Accessory;
import jeez.pms.bean.Type;
import jeez.pms.bean.material.Material;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeviceArchiveDb;
import jeez.pms.common.ItemTypeDb;
import jeez.pms.mobilesys.deviceinfo.DeviceRun;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;
import stubs.server.SoapServerStub;

/** 设备维修单: a repair bill created for a device, and one handled from the to-do list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class DeviceActivityTest {

    private static final String NO_PICK = DeviceRun.ok("{\"IsSelected\":false}");
    private static final String PICK = DeviceRun.ok("{\"IsSelected\":true,\"UserList\":\"\"}");
    private static final String DONE = DeviceRun.ok("{\"IsSelected\":false,\"id\":\"501\",\"Return\":\"\"}");

    private DeviceRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceRun();
        Type fault = new Type();
        fault.setID(3);
        fault.setName("门机故障");
        new ItemTypeDb().add(fault, 2);
        new DeviceArchiveDb().add("DT-001", "1号电梯", "B1", "SC-DT-001");
        DatabaseManager.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static DeviceActivity open(Intent intent) {
        return Robolectric.buildActivity(DeviceActivity.class, intent).setup().get();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), DeviceActivity.class);
    }

    private static void type(DeviceActivity screen, int id, String text) {
        ((TextBox) screen.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void aRepairBillIsCreatedForTheDeviceItWasOpenedFor() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", PICK);
        run.server.put("CreateMaintainMobile", DONE);
        // As the device info screen's 去维修 opens it.
        DeviceActivity screen = open(intent().putExtra("BARCODE", "SC-DT-001"));
        assertEquals("1号电梯", ((AutoCompleteTextBox) screen.findViewById(R.id.auto_device)).getAuto().getText().toString());

        type(screen, R.id.et_faultdesc, "轿厢异响");
        type(screen, R.id.et_faultcase, "导轨缺油");
        // two materials from the picker, with their counts typed in, and a picture before the repair
        screen.findViewById(R.id.tv_detailZAdd).performClick();
        ArrayList<Material> picked = new ArrayList<>();
        for (String number : new String[] {"WL-301", "WL-302"}) {
            Material material = new Material();
            material.setNumber(number);
            picked.add(material);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 0, new Intent().putExtra("material", picked));
        ListView rows = screen.findViewById(R.id.lv_material);
        ((EditText) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_material_count)).setText("3");
        ((EditText) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_material_count)).setText("8");
        screen.findViewById(R.id.stb_before_repair).findViewById(R.id.et_content).performClick();
        Accessory picture = new Accessory();
        picture.setFileName("before.jpg");
        picture.setIsNew(true);
        File photo = File.createTempFile("before", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        picture.setFilePath(photo.getPath());
        ArrayList<Accessory> pictures = new ArrayList<>();
        pictures.add(picture);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 0, new Intent().putExtra("EXTRA_PICTURES", pictures));
        screen.findViewById(R.id.btn_faultsave).performClick();
        // the approvers picked after the server asked for them
        shadowOf(screen).receiveResult(DeviceRun.nextStarted(screen, 20), 0, new Intent().putExtra("id", "21;22"));

        assertTrue(DeviceRun.waitFor(screen::isFinishing, 20));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(screen).getResultCode());
        String bill = run.server.calls("CreateMaintainMobile").get(0).param("Value");
        assertTrue(bill, bill.contains("DT-001") && bill.contains("轿厢异响") && bill.contains("导轨缺油") && bill.contains("门机故障"));
        assertTrue(bill, bill.matches("(?s).*<Materials>.*<Quantity>3.0</Quantity>.*WL-301.*<Quantity>8.0</Quantity>.*WL-302.*</Materials>.*"));
        assertTrue(bill, bill.contains("<UserList>21,22</UserList>"));
        assertTrue(bill, bill.matches("(?s).*<StartPicFiles><File>.*before.jpg.*<FileData><!\\[CDATA\\[AQID\\]\\]></FileData>.*</StartPicFiles>.*"));
        assertEquals("2270395", run.server.calls("WorkFlowBeforeSelectedUser").get(0).param("entityId"));
    }

    @Test
    public void aBillNeedsADeviceAndTheServersRefusalKeepsItOpen() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", NO_PICK);
        run.server.put("CreateMaintainMobile", DeviceRun.refused("设备已报废"));
        DeviceActivity screen = open(intent());
        type(screen, R.id.et_faultdesc, "轿厢异响");
        screen.findViewById(R.id.btn_faultsave).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("设备信息"));
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());

        screen = open(intent().putExtra("BARCODE", "SC-DT-001"));
        screen.findViewById(R.id.btn_faultsave).performClick();
        assertTrue(DeviceRun.waitFor(() -> "设备已报废".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aBillOnTheToDoListIsApprovedWithTheOpinion() throws Exception {
        String bill = "<DeviceService><MainTain><ID>501</ID><BillNo>WX-501</BillNo>"
                + "<Archives><ID>31</ID><Number>DT-001</Number><Name>1号电梯</Name></Archives>"
                + "<Type><ID>3</ID><Name>门机故障</Name></Type><AproveStatusID>1</AproveStatusID>"
                + "<Failurecontent>门开不了</Failurecontent></MainTain></DeviceService>";
        run.server.put("GetWorkFlowNowDealMan", DeviceRun.ok("<Data><Dealer>张工</Dealer><DealData>"
                + Base64.getEncoder().encodeToString(bill.getBytes("GBK")) + "</DealData></Data>"));
        run.server.put("WorkFlowBeforeSelectedUser", NO_PICK);
        run.server.put("HandleUnDealAndSaveData", DONE);
        // As the to-do list opens a repair bill waiting for this user's approval.
        DeviceActivity screen = open(intent().putExtra("KID", 501).putExtra("MsgID", 9)
                .putExtra("SourceID", "S-501").putExtra("Type", 1));
        TextBox cause = screen.findViewById(R.id.et_faultcase);
        assertTrue(DeviceRun.waitFor(() -> "门开不了".equals(cause.getEditText().getText().toString()), 20));
        assertEquals("501", run.server.calls("GetWorkFlowNowDealMan").get(0).param("BillID"));

        ((EditText) screen.findViewById(R.id.et_sug)).setText("同意维修");
        screen.findViewById(R.id.btn_agree).performClick();

        assertTrue(DeviceRun.waitFor(screen::isFinishing, 20));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        SoapServerStub.Call call = run.server.calls("HandleUnDealAndSaveData").get(0);
        assertEquals("9", call.param("MsgID"));
        assertEquals("true", call.param("bApprove"));
        assertEquals("同意维修", call.param("AproveOpinion"));
        assertTrue(call.param("BillData").contains("DT-001"));
    }
}
