package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.EmployeeLocationType;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * The track of an outwork, opened from the outwork screen: the positions the server keeps for it.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeMapActivityTest {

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
    public void thePositionsOfTheOutworkAreShown() throws Exception {
        run.server.put("GetEmployeeLocationById", SignedInRun.ok("<EmployeeLocations>"
                + "<EmployeeLocation><Latitude>22.5</Latitude><Longitude>113.9</Longitude><NowTime>09:00</NowTime></EmployeeLocation>"
                + "<EmployeeLocation><Latitude>22.6</Latitude><Longitude>114.0</Longitude><NowTime>09:30</NowTime></EmployeeLocation>"
                + "</EmployeeLocations>"));
        Intent intent = new Intent(run.app, EmployeeMapActivity.class);
        intent.putExtra("OutID", 31);
        intent.putExtra("EmployeeID", 9);
        intent.putExtra("Type", EmployeeLocationType.OUTWORK);
        EmployeeMapActivity screen = Robolectric.buildActivity(EmployeeMapActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lv_location);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        assertEquals("共2个位置", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(list.getAdapter().getItem(1).toString().contains("22.6, 114.0"));
        assertEquals("31", run.server.calls("GetEmployeeLocationById").get(0).param("Value"));
    }

    @Test
    public void aFailedLookupIsShownInsteadOfWaitingForEver() throws Exception {
        run.server.queueFault("GetEmployeeLocationById", "数据库连接失败");
        Intent intent = new Intent(run.app, EmployeeMapActivity.class);
        intent.putExtra("OutID", 31);
        intent.putExtra("EmployeeID", 9);
        intent.putExtra("Type", EmployeeLocationType.OUTWORK);
        Robolectric.buildActivity(EmployeeMapActivity.class, intent).setup();

        assertTrue(SignedInRun.waitFor(() -> "数据库连接失败".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
