package jeez.pms.mobilesys.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;

/** The calendar list as the office screen opens it: the server's entries, and their reminders. */
@RunWith(RobolectricTestRunner.class)
public class CalendarListActivityTest {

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
    public void theEntriesAreListedAndHandedToTheReminders() throws Exception {
        run.server.put("GetCalendars", EmployeeRun.ok("<MyCalendars><Calendar><ID>31</ID><Subject>季度总结</Subject>"
                + "<StartDateTime>2026-12-20 14:00</StartDateTime><EndDateTime>2026-12-20 16:00</EndDateTime>"
                + "<BeforeHowlong>15</BeforeHowlong></Calendar></MyCalendars>"));
        Application app = RuntimeEnvironment.getApplication();
        CalendarListActivity list = Robolectric.buildActivity(CalendarListActivity.class,
                new Intent(app, CalendarListActivity.class)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);

        assertTrue(EmployeeRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 20));
        assertEquals("0", run.server.calls("GetCalendars").get(0).param("MaxMessageId"));
        Intent reminders = shadowOf(app).getNextStartedService();
        assertEquals(CalendarServices.class.getName(), reminders.getComponent().getClassName());
        assertEquals("季度总结", CalendarServices.mCalendarList.get(0).getSubject());
    }
}
