package jeez.pms.mobilesys.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** 我的申请: the user's own applications, from the work tab's menu (TabHosActivity2). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = jeez.pms.mobilesys.JeezApplication.class)
public class MyApplicationActivity1Test {

    private Context app;
    private SoapServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SoapServerStub().start();
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", 7).putInt("ApiVersion", 41111).commit();
        jeez.pms.common.Config.ApiVersion = 41111;
    }

    @After
    public void tearDown() {
        server.stop();
        jeez.pms.common.Config.ApiVersion = 0;
    }

    @Test
    public void myApplicationsOpenWithTheirWithdrawal() throws Exception {
        server.put("GetWorkDataList2", MyWorkActivityTest.ok("<Data><Type>2</Type><Content>"
                + MyWorkActivityTest.todo(601, "加班申请", "本人") + "</Content></Data>"));
        MyApplicationActivity1 activity = Robolectric.buildActivity(MyApplicationActivity1.class,
                new Intent(app, MyApplicationActivity1.class)).setup().get();
        XListView list = activity.findViewById(R.id.country_lvcountry);
        MyWorkActivityTest.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        SoapServerStub.Call call = server.calls("GetWorkDataList2").get(0);
        assertEquals("2", call.param("Type"));
        assertEquals("0", call.param("typeState"));

        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        // this list's rows show the subject in tv_sender and the sender in tv_subject
        assertEquals("加班申请", ((TextView) row.findViewById(R.id.tv_sender)).getText().toString());
        list.performItemClick(row, first, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(601, started.getIntExtra("msgId", 0));
        assertEquals(3, started.getIntExtra("type", 0));
    }
}
