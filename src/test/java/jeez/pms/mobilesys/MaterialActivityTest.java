package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.google.Zxing.CaptureActivity;

import jeez.pms.bean.material.Material;
import jeez.pms.common.Config;

/**
 * 选择物料, the older material picker, as a requisition bill opens it for its warehouse: the
 * server's materials are listed with their stock, and the ticked ones go back as "material".
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {

    private static final String MATERIALS = "<Materials>"
            + "<Material><ID>1</ID><Name>灯管</Name><Number>M01</Number><Quantity>10</Quantity></Material>"
            + "<Material><ID>2</ID><Name>水龙头</Name><Number>M02</Number><Quantity>3</Quantity></Material>"
            + "</Materials>";

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        Config.ApiVersion = 40902;
    }

    @After
    public void tearDown() {
        Config.ApiVersion = 0;
        run.stop();
    }

    @Test
    public void aTickedMaterialGoesBackToTheBill() throws Exception {
        run.server.put("GetMaterialByPage", EmployeeRun.ok(MATERIALS));
        MaterialActivity screen = start();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> rows(list) == 2, 10));
        assertEquals("5", run.server.calls("GetMaterialByPage").get(0).param("WareHouseID"));

        View second = row(list, 2);
        assertEquals("M02-水龙头(库存:3.00)", ((TextView) second.findViewById(R.id.title)).getText().toString());
        list.performItemClick(second, 2, 0);
        screen.findViewById(R.id.tv_edit).performClick();

        assertTrue(screen.isFinishing());
        List<?> picked = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("material");
        assertEquals(1, picked.size());
        assertEquals(2, ((Material) picked.get(0)).getMaterialID());
    }

    @Test
    public void nothingTickedKeepsThePickerOpen() throws Exception {
        run.server.put("GetMaterialByPage", EmployeeRun.ok(MATERIALS));
        MaterialActivity screen = start();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> rows(list) == 2, 10));

        View first = row(list, 1);
        list.performItemClick(first, 1, 0);
        list.performItemClick(first, 1, 0);
        screen.findViewById(R.id.tv_edit).performClick();

        assertFalse(screen.isFinishing());
    }

    @Test
    public void aScannedBarcodeReturnsItsMaterials() throws Exception {
        run.server.put("GetMaterialByPage", EmployeeRun.ok(MATERIALS));
        MaterialActivity screen = start();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> rows(list) == 2, 10));
        run.server.put("GetMaterialByPage", EmployeeRun.ok("<Materials><Material><ID>2</ID><Name>水龙头</Name>"
                + "<Number>M02</Number><BarCode>6901</BarCode></Material></Materials>"));

        EmployeeRun.tap(screen.findViewById(R.id.iv_scancode));
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(screen).receiveResult(scanner, 0, new Intent().putExtra("bar_code", "6901"));

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 10));
        assertEquals("6901", run.server.calls("GetMaterialByPage").get(1).param("barcode"));
        List<?> picked = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("material");
        assertEquals(2, ((Material) picked.get(0)).getMaterialID());
    }

    /** Started the way the requisition bill starts it, for warehouse 5. */
    private MaterialActivity start() {
        Intent intent = new Intent(run.app, MaterialActivity.class);
        intent.putExtra("warehouseid", 5);
        return Robolectric.buildActivity(MaterialActivity.class, intent).setup().get();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view at a list position (1 is the first material, after the pull header). */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aSearchAfterAnUnknownBarcodeListsItsMaterials() throws Exception {
        run.server.put("GetMaterialByPage", EmployeeRun.ok(MATERIALS));
        MaterialActivity screen = start();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> rows(list) == 2, 10));
        run.server.put("GetMaterialByPage", EmployeeRun.ok("<Materials></Materials>"));

        EmployeeRun.tap(screen.findViewById(R.id.iv_scancode));
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(scanner, 0, new Intent().putExtra("bar_code", "0000"));
        assertTrue(EmployeeRun.waitFor(() -> ShadowToast.showedToast("未找到与条码对应的物料"), 10));

        run.server.put("GetMaterialByPage", EmployeeRun.ok("<Materials>"
                + "<Material><ID>1</ID><Name>灯管</Name><Number>M01</Number><Quantity>10</Quantity></Material></Materials>"));
        ((TextView) screen.findViewById(R.id.filter_edit)).setText("灯管");
        screen.findViewById(R.id.bt_search).performClick();

        assertTrue(EmployeeRun.waitFor(() -> rows(list) == 1, 10));
        assertEquals("灯管", run.server.calls("GetMaterialByPage").get(2).param("filter"));
        assertFalse(screen.isFinishing());
    }
}
