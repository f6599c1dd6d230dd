package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;
import stubs.server.SoapServerStub;

/** Free inspection opened with a scanned code, as the device info list opens it. */
@RunWith(RobolectricTestRunner.class)
public class FreeInspectionActivityTest {

    private static final String PUMP = "<InspectionPointsFree><Point><Type>0</Type><PointID>41</PointID>"
            + "<PointName>水泵房</PointName><PointAddress>地下一层</PointAddress><EquipScanCode>SB-1001</EquipScanCode>"
            + "<AreaName>地下室</AreaName><EquipName>1号水泵</EquipName><DataId>9</DataId><EquipID>12</EquipID>"
            + "<Standards><Standard><Name>出水压力</Name><ScanTypeID>0</ScanTypeID></Standard></Standards>"
            + "</Point></InspectionPointsFree>";

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
        run.server.put("GetTypeByEntity", InspectionRun.ok("<CommonItems><Item><ID>1</ID><Name>设备巡检</Name></Item></CommonItems>"));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private FreeInspectionActivity scan(String code) {
        Intent intent = new Intent(run.app, FreeInspectionActivity.class);
        intent.putExtra("barcode", code);
        return Robolectric.buildActivity(FreeInspectionActivity.class, intent).setup().get();
    }

    private static String text(FreeInspectionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedCodeShowsItsPointAndTheInspectionIsSubmitted() throws Exception {
        run.server.put("GetInspectionPointByScanCode", InspectionRun.ok(PUMP));
        run.server.put("CreateInspectionPointV2", InspectionRun.ok(""));
        FreeInspectionActivity screen = scan("SB-1001");

        assertTrue(InspectionRun.waitFor(() -> "水泵房".equals(text(screen, R.id.et_free_point_name)), 10));
        assertEquals("SB-1001", run.server.calls("GetInspectionPointByScanCode").get(0).param("ScanCode"));
        assertEquals("地下一层", text(screen, R.id.et_free_address));
        assertEquals("1号水泵", text(screen, R.id.et_free_name));

        ((TextBox) screen.findViewById(R.id.et_free_remark)).getEditText().setText("运行正常");
        screen.findViewById(R.id.btn_free_Save).performClick();

        SoapServerStub.Call call = run.server.awaitCall("CreateInspectionPointV2", 10000);
        assertNotNull(call);
        assertTrue(call.param("Value"), call.param("Value").contains("运行正常"));
        assertTrue(InspectionRun.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    @Test
    public void aCodeTheServerDoesNotKnowFindsNoPoint() throws Exception {
        run.server.put("GetInspectionPointByScanCode", InspectionRun.ok("<InspectionPointsFree></InspectionPointsFree>"));
        FreeInspectionActivity screen = scan("XX-0000");

        assertTrue(InspectionRun.waitFor(() -> "未查找到对应节点...".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("", text(screen, R.id.et_free_point_name));
    }

    @Test
    public void aPointWithNeitherAnswersNorRemarkIsNotSent() throws Exception {
        run.server.put("GetInspectionPointByScanCode", InspectionRun.ok(PUMP));
        FreeInspectionActivity screen = scan("SB-1001");
        assertTrue(InspectionRun.waitFor(() -> "水泵房".equals(text(screen, R.id.et_free_point_name)), 10));

        screen.findViewById(R.id.btn_free_Save).performClick();

        assertEquals("请填写备注或巡检项目结果", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("CreateInspectionPointV2").isEmpty());
    }

    @Test
    public void aRowScrolledIntoAShortListShowsItsOwnStandard() throws Exception {
        StringBuilder standards = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            standards.append("<Standard><Name>项目").append(i).append("</Name><ScanTypeID>0</ScanTypeID></Standard>");
        }
        run.server.put("GetInspectionPointByScanCode", InspectionRun.ok(PUMP.replace(
                "<Standard><Name>出水压力</Name><ScanTypeID>0</ScanTypeID></Standard>", standards.toString())));
        FreeInspectionActivity screen = scan("SB-1001");
        assertTrue(InspectionRun.waitFor(() -> "水泵房".equals(text(screen, R.id.et_free_point_name)), 10));

        // the list holds fewer rows than it has standards and is scrolled on
        ListView list = screen.findViewById(R.id.lvInspectionItems);
        list.getLayoutParams().height = 300;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(250);

        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("项目" + (list.getFirstVisiblePosition() + i + 1),
                    ((TextView) list.getChildAt(i).findViewById(R.id.tv_ins_title)).getText().toString());
        }
    }

    @Test
    public void openingTheScreenDownloadsTheFreeInspectionPointsWhenTheyChanged() throws Exception {
        run.server.put("GetTableRefreshTimeFuncByID", "[{\"EntityID\":2272303,\"InsertTime\":1,\"UpdateTime\":5,\"DeleteTime\":0}]");
        run.server.put("GetInspectionPoint", InspectionRun.ok(PUMP.replace("<InspectionPointsFree>",
                "<InspectionPointsFree><IsDownloaded>1</IsDownloaded>")));
        run.server.put("GetInspectionPointByScanCode", InspectionRun.ok(PUMP));
        scan("SB-1001");

        SoapServerStub.Call call = run.server.awaitCall("GetInspectionPoint", 10000);
        assertNotNull(call);
        assertEquals("0", call.param("MaxId"));
    }
}
