package jeez.pms.mobilesys.hengxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import jeez.pms.bean.SysProfile;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.common.UserRightDb;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * 医院工作台: a tile shows only with the user's entity and UI right; the repair tile opens the repairs.
 */
@RunWith(RobolectricTestRunner.class)
public class HengxinServerTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
        new UserRightDb(String.valueOf(SignedInRun.USER)).delete();
        new UIRightDb(String.valueOf(SignedInRun.USER)).deleteAll();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private HengxinServer open() {
        return Robolectric.buildActivity(HengxinServer.class, new Intent(run.app, HengxinServer.class)).setup().get();
    }

    private static String tileName(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theRepairTileNeedsTheRightsAndOpensTheRepairs() {
        GridView grid = open().findViewById(R.id.officeGridView);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("扫一扫", tileName(grid, 0));

        SysProfile profile = new SysProfile();
        profile.setRight("2270395");
        new UserRightDb(String.valueOf(SignedInRun.USER)).insert(profile);
        UIRightItem right = new UIRightItem();
        right.setID(4165);
        new UIRightDb(String.valueOf(SignedInRun.USER)).insert(Collections.singletonList(right));
        HengxinServer screen = open();
        grid = screen.findViewById(R.id.officeGridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("设备维修", tileName(grid, 0));
        View tile = grid.getAdapter().getView(0, null, grid);
        grid.getOnItemClickListener().onItemClick(grid, tile, 0, 0);
        assertEquals(DeviceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
