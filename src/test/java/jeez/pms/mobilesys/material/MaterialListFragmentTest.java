package jeez.pms.mobilesys.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import jeez.pms.mobilesys.MaterialActivity2;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.material.fragment.MaterialListFragment;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import stubs.server.SoapServerStub;

/**
 * Picking materials for a bill: the "有库存" tab lists the warehouse's materials in stock.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialListFragmentTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theWarehousesMaterialsInStockAreListed() throws Exception {
        run.server.put("GetMaterialByPage", SignedInRun.ok("<Materials>"
                + "<Material><ID>1</ID><Name>灯管</Name><Number>M01</Number><Quantity>10</Quantity></Material>"
                + "<Material><ID>2</ID><Name>水龙头</Name><Number>M02</Number><Quantity>3</Quantity></Material>"
                + "</Materials>"));
        Intent intent = new Intent(run.app, MaterialActivity2.class);
        intent.putExtra("warehouseid", 5);
        MaterialActivity2 screen = Robolectric.buildActivity(MaterialActivity2.class, intent).setup().get();

        assertTrue(SignedInRun.waitFor(() -> run.server.calls("GetMaterialByPage").size() == 2, 10));
        Fragment inStock = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(inStock instanceof MaterialListFragment);
        ListView list = inStock.getView().findViewById(R.id.xlv_content);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));
        boolean askedInStock = false;
        for (SoapServerStub.Call call : run.server.calls("GetMaterialByPage")) {
            assertEquals("5", call.param("WareHouseID"));
            askedInStock |= "1".equals(call.param("isHaveStock"));
        }
        assertTrue(askedInStock);
    }

    @Test
    public void aSearchAfterAnUnmatchedScanListsItsResults() throws Exception {
        run.server.put("GetMaterialByPage", SignedInRun.ok("<Materials></Materials>"));
        Intent intent = new Intent(run.app, MaterialActivity2.class);
        intent.putExtra("warehouseid", 5);
        MaterialActivity2 screen = Robolectric.buildActivity(MaterialActivity2.class, intent).setup().get();
        assertTrue(SignedInRun.waitFor(() -> run.server.calls("GetMaterialByPage").size() == 2, 10));
        SignedInRun.settle();
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        MaterialListFragment all = (MaterialListFragment) tabs.get(tabs.size() - 1);

        all.filterByCodeWithIsExact("X99", true);
        assertTrue(SignedInRun.waitFor(() -> ShadowToast.showedToast("未找到与条码对应的物料"), 10));

        run.server.put("GetMaterialByPage", SignedInRun.ok("<Materials>"
                + "<Material><ID>1</ID><Name>灯管</Name><Number>M01</Number><Quantity>10</Quantity></Material></Materials>"));
        all.filter("灯");
        ListView list = all.getView().findViewById(R.id.xlv_content);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 10));
        assertFalse(screen.isFinishing());
    }
}
