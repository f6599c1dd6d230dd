package jeez.pms.mobilesys.publicity;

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

import java.nio.charset.Charset;
import java.util.Base64;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.web.utils.PageUtils;

/**
 * 企业宣传申请: the home icon lists the pending applications; a tap opens the bill.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicityListActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** One pending application of an entity as GetWorkDataList2 lists it, bill id in ExtendData. */
    public static String application(int entityId, int billId, String billNo) {
        String bill = "<UnDealed><undeal><Subject>申请</Subject><MsgID>9" + billId + "</MsgID><SourceID>S" + billId
                + "</SourceID><ExtendData>" + entityId + "," + billId + "</ExtendData></undeal></UnDealed>";
        String coded = Base64.getEncoder().encodeToString(bill.getBytes(Charset.forName("GBK")));
        return SignedInRun.ok("<Data><Type>0</Type><Content><Item><ContentType>" + entityId + "</ContentType>"
                + "<MsgID>9" + billId + "</MsgID><TemporaryID>" + billId + "</TemporaryID><Date>2024-05-02 10:00</Date>"
                + "<Content>" + coded + "</Content><FilterEntityInfo><BillNO>" + billNo + "</BillNO></FilterEntityInfo>"
                + "</Item></Content></Data>");
    }

    /** Waits for the one listed row, checks its bill number, taps it and returns what it started. */
    public static Intent openTheOnlyRow(Activity screen, String billNo) throws Exception {
        ListView list = screen.findViewById(R.id.country_lvcountry);
        int first = list.getHeaderViewsCount();
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - first - list.getFooterViewsCount() == 1, 10));
        TextView number = list.getAdapter().getView(first, null, list).findViewById(R.id.tv_number);
        assertEquals("申请单号：" + billNo, number.getText().toString());
        list.performItemClick(null, first, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A bill as GetWorkFlowNowDealMan returns it: the bill XML travels Base64-coded in GBK. */
    public static String bill(String billXml) {
        return SignedInRun.ok("<Data><Dealer>李四</Dealer><DealData>"
                + Base64.getEncoder().encodeToString(billXml.getBytes(Charset.forName("GBK"))) + "</DealData></Data>");
    }

    @Test
    public void anApplicationOpensWithItsBill() throws Exception {
        run.server.put("GetWorkDataList2", application(2275690, 31, "XC-031"));
        run.server.put("GetWorkFlowNowDealMan", bill("<Publicitys><Data><ID>31</ID><Name>春季招商</Name>"
                + "<Content>园区开放日</Content></Data></Publicitys>"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, R.drawable.ic_qyxc_default);
        PublicityListActivity screen = Robolectric.buildActivity(PublicityListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        Intent opened = openTheOnlyRow(screen, "XC-031");
        assertEquals(PublicityInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(31, opened.getIntExtra("KID", 0));
        assertEquals("2275690", run.server.calls("GetWorkDataList2").get(0).param("EntityID"));

        PublicityInfoActivity info = Robolectric.buildActivity(PublicityInfoActivity.class, opened).setup().get();
        TextView title = info.findViewById(R.id.tv_title);
        assertTrue(SignedInRun.waitFor(() -> "春季招商".equals(title.getText().toString()), 10));
        assertEquals("园区开放日", ((TextView) info.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("31", run.server.calls("GetWorkFlowNowDealMan").get(0).param("BillID"));
    }
}
