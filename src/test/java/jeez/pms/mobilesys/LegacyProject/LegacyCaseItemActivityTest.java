package jeez.pms.mobilesys.LegacyProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.LegacyConstructUnitsbean;
import jeez.pms.bean.LegacyItembean;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * The legacy-project pickers: the server's project items and construction units are listed and
 * the tapped one goes back to the bill.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCaseItemActivityTest {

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
    public void aProjectItemIsPickedFromTheServersList() throws Exception {
        run.server.put("GetLegacyItem", SignedInRun.ok("<LegacyItemsbean>"
                + "<LegacyItembean><ID>4</ID><Name>外墙渗水</Name></LegacyItembean>"
                + "<LegacyItembean><ID>5</ID><Name>屋面防水</Name></LegacyItembean></LegacyItemsbean>"));
        LegacyCaseItemActivity screen = Robolectric.buildActivity(LegacyCaseItemActivity.class,
                new Intent(run.app, LegacyCaseItemActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.lv_dealcase);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        assertEquals("屋面防水", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        list.performItemClick(null, 1, 1);

        assertEquals(LegacyCaseItemActivity.RETURN_CODE, shadowOf(screen).getResultCode());
        LegacyItembean item = (LegacyItembean) shadowOf(screen).getResultIntent().getSerializableExtra("Item");
        assertEquals(5, item.getID());
    }

    @Test
    public void aConstructionUnitIsPickedFromTheServersList() throws Exception {
        run.server.put("GetConstructUnit", SignedInRun.ok("<LegacyConstructUnitsbean>"
                + "<Unit><ID>9</ID><Name>华建工程</Name></Unit></LegacyConstructUnitsbean>"));
        LegacyCaseUnitActivity screen = Robolectric.buildActivity(LegacyCaseUnitActivity.class,
                new Intent(run.app, LegacyCaseUnitActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.lv_dealcase);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));
        list.performItemClick(null, 0, 0);

        LegacyConstructUnitsbean.Unit unit = (LegacyConstructUnitsbean.Unit) shadowOf(screen).getResultIntent()
                .getSerializableExtra("Unit");
        assertEquals("华建工程", unit.getName());
    }
}
