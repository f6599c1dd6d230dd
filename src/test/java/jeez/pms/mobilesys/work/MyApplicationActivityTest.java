package jeez.pms.mobilesys.work;

import static org.junit.Assert.assertEquals;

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

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** 申请列表: all requests of one bill type, as a bill screen opens it (e.g. BookBorrowActivity). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = jeez.pms.mobilesys.JeezApplication.class)
public class MyApplicationActivityTest {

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
    public void theRequestsOfOneBillTypeAreListed() throws Exception {
        server.put("GetWorkDataList2", MyWorkActivityTest.ok("<Data><Type>2</Type><Content>"
                + MyWorkActivityTest.todo(501, "借阅《物业管理条例》", "赵六") + "</Content></Data>"));
        Intent intent = new Intent(app, MyApplicationActivity.class);
        intent.putExtra("EntityID", 875);
        intent.putExtra("Title", "申请列表");
        MyApplicationActivity activity = Robolectric.buildActivity(MyApplicationActivity.class, intent).setup().get();
        XListView list = activity.findViewById(R.id.country_lvcountry);
        MyWorkActivityTest.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        assertEquals("申请列表", ((TextView) activity.findViewById(R.id.titlestring)).getText().toString());
        SoapServerStub.Call call = server.calls("GetWorkDataList2").get(0);
        assertEquals("875", call.param("EntityID"));
        assertEquals("2", call.param("Type"));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("借阅《物业管理条例》", ((TextView) row.findViewById(R.id.tv_subject)).getText().toString());
    }
}
