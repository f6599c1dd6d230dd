package jeez.pms.mobilesys.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;

/**
 * A scanned visitor invitation (code type 9), opened as the home screen's scan opens it: the visitor
 * is shown and passed through DoorVisitorsPass; a refusal keeps the screen, a passed visitor can't be
 * passed again.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonReleaseActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private PersonReleaseActivity open(String passed) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ScanEntity", XmlHelper.deScanEntitySerialize("<Data><CodeType>9</CodeType><Bill>"
                + "<ID>55</ID><Customer>王五</Customer><House>1栋101</House><VisitorName>李四</VisitorName>"
                + "<VisitorMobile>13900000000</VisitorMobile><PeopleCount>2</PeopleCount><IsPassed>" + passed
                + "</IsPassed></Bill></Data>"));
        Intent intent = new Intent(run.app, PersonReleaseActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(PersonReleaseActivity.class, intent).setup().get();
    }

    private static String text(PersonReleaseActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theInvitedVisitorIsPassed() throws Exception {
        run.server.put("DoorVisitorsPass", EmployeeRun.ok(""));
        PersonReleaseActivity screen = open("false");
        assertEquals("1栋101", text(screen, R.id.tv_house));
        assertEquals("李四", text(screen, R.id.tv_Laiperson));
        assertEquals("2", text(screen, R.id.tv_Lainumber));

        screen.findViewById(R.id.btn_Save).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 10));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        String value = run.server.calls("DoorVisitorsPass").get(0).param("Value");
        assertTrue(value, value.matches("<Data><ID>(<!\\[CDATA\\[)?55(]]>)?</ID></Data>"));
    }

    @Test
    public void aRefusalIsShownAndTheVisitorStays() throws Exception {
        run.server.put("DoorVisitorsPass", EmployeeRun.refused("邀请已过期"));
        PersonReleaseActivity screen = open("false");

        screen.findViewById(R.id.btn_Save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> "邀请已过期".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPassedVisitorHasNoPassButton() throws Exception {
        PersonReleaseActivity screen = open("true");

        assertFalse(screen.findViewById(R.id.btn_Save).isShown());
    }
}
