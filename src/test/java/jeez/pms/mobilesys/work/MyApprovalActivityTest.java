package jeez.pms.mobilesys.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** 已办事宜: the bills the user has handled, from the work tab's menu (TabHosActivity2). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = jeez.pms.mobilesys.JeezApplication.class)
public class MyApprovalActivityTest {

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
    public void theDoneListOpensABillForReading() throws Exception {
        MyApprovalActivity activity = openWithOneBill();
        XListView list = activity.findViewById(R.id.country_lvcountry);
        assertEquals("1", server.calls("GetWorkDataList2").get(0).param("Type"));

        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("付款审批", ((TextView) row.findViewById(R.id.tv_subject)).getText().toString());
        list.performItemClick(row, first, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(401, started.getIntExtra("msgId", 0));
        assertEquals(2, started.getIntExtra("type", 0));
    }

    @Test
    public void aFailedRefreshLeavesTheRowsTappable() throws Exception {
        MyApprovalActivity activity = openWithOneBill();
        XListView list = activity.findViewById(R.id.country_lvcountry);

        server.queueFault("GetWorkDataList2", "服务器忙");
        activity.onRefresh();
        MyWorkActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(list.isEnabled());
    }

    /** Opens the done list with bill 401 on it. */
    private MyApprovalActivity openWithOneBill() throws Exception {
        server.put("GetWorkDataList2", MyWorkActivityTest.ok("<Data><Type>1</Type><Content>"
                + MyWorkActivityTest.todo(401, "付款审批", "王五") + "</Content></Data>"));
        MyApprovalActivity activity = Robolectric.buildActivity(MyApprovalActivity.class,
                new Intent(app, MyApprovalActivity.class)).setup().get();
        XListView list = activity.findViewById(R.id.country_lvcountry);
        MyWorkActivityTest.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        return activity;
    }
}
