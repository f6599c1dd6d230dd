package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jeez.pms.bean.Community;

/** The community picker a business-management room row opens: the row's organisation's communities, the pick back to the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class CommonCommunitySelectActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aCommunityOfTheRowsOrganisationGoesBackToTheRow() throws Exception {
        run.server.put("GetOrgListAndCommunityList", EmployeeRun.ok("<RoomCustmerOrgs>"
                + "<List><Name>一分公司</Name><ID>3</ID><Comunities><Community><Name>花园小区</Name><ID>31</ID></Community>"
                + "<Community><Name>湖景小区</Name><ID>32</ID></Community></Comunities></List>"
                + "<List><Name>二分公司</Name><ID>4</ID><Comunities><Community><Name>山景小区</Name><ID>41</ID></Community></Comunities></List>"
                + "</RoomCustmerOrgs>"));
        // as BussinessDetailsAdapter opens it for row 1 of organisation 3
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonCommunitySelectActivity.class);
        intent.putExtra("OrgID", 3);
        intent.putExtra("Position", 1);
        Activity picker = Robolectric.buildActivity(CommonCommunitySelectActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        assertTrue(EmployeeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 20));

        list.performItemClick(null, 1, 1);

        assertEquals(2, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(1, result.getIntExtra("Position", -1));
        assertEquals(32, ((Community) result.getSerializableExtra("Community")).getID());
    }
}
