package jeez.pms.mobilesys.knowlege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.web.utils.PageUtils;

/** The knowledge base tile: the user's folders as the server lists them. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static KnowledgeActivity openTile() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, 812);
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(KnowledgeActivity.class, started).setup().get();
    }

    @Test
    public void theFoldersAreListed() throws Exception {
        run.server.put("GetFolders", EmployeeRun.ok("<Trees><Tree><Name>管理制度</Name></Tree><Tree><Name>操作手册</Name></Tree></Trees>"));

        KnowledgeActivity screen = openTile();
        ListView list = (ListView) screen.findViewById(R.id.lv_knowledge);

        assertTrue(EmployeeRun.waitFor(() -> list.getAdapter() != null, 10));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("操作手册", list.getAdapter().getItem(1));
        assertEquals("7", run.server.calls("GetFolders").get(0).param("UserID"));
    }

    @Test
    public void aServerFaultIsShownInsteadOfTheList() throws Exception {
        run.server.queueFault("GetFolders", "数据库连接失败");

        KnowledgeActivity screen = openTile();
        TextView empty = (TextView) screen.findViewById(R.id.tv_empty);

        assertTrue(EmployeeRun.waitFor(() -> empty.getText().toString().startsWith("加载失败"), 10));
    }
}
