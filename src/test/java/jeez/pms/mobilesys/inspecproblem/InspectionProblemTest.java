package jeez.pms.mobilesys.inspecproblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;

import jeez.pms.bean.ProblemItemBean;
import jeez.pms.bean.ProgramCode;
import jeez.pms.bean.ScanProblemRecordBean;
import jeez.pms.bean.material.Material;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.inspection.InspectionRun;
import jeez.pms.view.TextBox;

/**
 * Rectification of inspection problems, opened new as the home's route opens it: the problem
 * record picked from its list brings its lines; the lines must be filled in before a submit.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionProblemTest {

    private static final String RECORDS = "<Data><ScanProblemRecords>"
            + "<ScanProblemRecord><ID>71</ID><MaxID>71</MaxID><BillNO>XJWT-0071</BillNO><Problem>水泵漏水</Problem>"
            + "<ScanDate>2026-12-01</ScanDate><ScanStatus>待整改</ScanStatus></ScanProblemRecord>"
            + "<ScanProblemRecord><ID>72</ID><MaxID>72</MaxID><BillNO>XJWT-0072</BillNO><Problem>门禁损坏</Problem>"
            + "<ScanDate>2026-12-02</ScanDate><ScanStatus>待整改</ScanStatus></ScanProblemRecord>"
            + "</ScanProblemRecords></Data>";

    private static final String PROBLEM = "<ScanProblemRecify><BillNO>XJWT-0071</BillNO><ScanDate>2026-12-01</ScanDate>"
            + "<OrganizationID>3</OrganizationID><OrganizationName>一期物业</OrganizationName><Type>设备巡检</Type>"
            + "<ScanProblemRecifyDetails><ScanProblemRecifyDetail><DetailID>5</DetailID><ProblemDes>水泵漏水</ProblemDes>"
            + "<Equip>1号水泵</Equip><EquipNumber>SB-1001</EquipNumber><ScanType>设备巡检</ScanType>"
            + "</ScanProblemRecifyDetail></ScanProblemRecifyDetails></ScanProblemRecify>";

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedProblemRecordBringsItsLines() throws Exception {
        run.server.put("GetScanProblemInfoForRecify", InspectionRun.ok(PROBLEM));
        InspectionProblem screen = Robolectric.buildActivity(InspectionProblem.class,
                new Intent(run.app, InspectionProblem.class)).setup().get();

        screen.findViewById(R.id.imgbt_proRecords).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(InsProCodeActivity.class.getName(), pick.getComponent().getClassName());
        ScanProblemRecordBean record = new ScanProblemRecordBean();
        record.setBillID(71);
        record.setBillNO("XJWT-0071");
        shadowOf(screen).receiveResult(pick, InsProCodeActivity.resultcode,
                new Intent().putExtra("ProblemRecord", record));

        ListView lines = screen.findViewById(R.id.lv_additem);
        assertTrue(InspectionRun.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1, 10));
        assertEquals("XJWT-0071", run.server.calls("GetScanProblemInfoForRecify").get(0).param("scanProblemBillNo"));
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("水泵漏水", text(line, R.id.tv_problem));
        assertEquals("1号水泵", text(line, R.id.tv_archives));
        assertEquals("一期物业", ((TextBox) screen.findViewById(R.id.tv_org)).getText().toString());

        // a line without its rectification is not sent
        screen.findViewById(R.id.btn_Save).performClick();
        assertEquals("请填写整改明细中整改描述", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("CreateScanRectify").isEmpty());

        // the line as its editor hands it back filled in, a picked material and the times: all go out
        lines.performItemClick(line, 0, 0);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        ProblemItemBean filled = (ProblemItemBean) editor.getSerializableExtra("ProblemItem");
        filled.setRectifyDes("更换密封圈");
        filled.setDate("2026-12-03");
        filled.setEmployeeID(7);
        filled.setCheckEmployeeID(8);
        filled.setCheckResultID(1);
        shadowOf(screen).receiveResult(editor, 2, new Intent().putExtra("ProblemItem", filled));
        screen.findViewById(R.id.tv_detailZAdd).performClick();
        Material material = new Material();
        material.setNumber("WL-301");
        ArrayList<Material> picked = new ArrayList<>();
        picked.add(material);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 0, new Intent().putExtra("material", picked));
        ((TextBox) screen.findViewById(R.id.et_startTime)).getEditText().setText("2026-12-03 08:00");
        ((TextBox) screen.findViewById(R.id.et_endTime)).getEditText().setText("2026-12-03 10:00");
        run.server.put("WorkFlowBeforeSelectedUser", InspectionRun.ok("{\"IsSelected\":false}"));
        run.server.put("CreateScanRectify", InspectionRun.ok("{\"IsSelected\":false,\"id\":\"81\",\"Return\":\"\"}"));
        screen.findViewById(R.id.btn_Save).performClick();

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("CreateScanRectify").isEmpty(), 20));
        String bill = run.server.calls("CreateScanRectify").get(0).param("Value");
        assertTrue(bill, bill.matches("(?s).*<ScanProblemRecifyDetails>\\s*<ScanProblemRecifyDetail>.*<EquipNumber>SB-1001</EquipNumber>.*更换密封圈.*"));
        assertTrue(bill, bill.matches("(?s).*<Materials>\\s*<Material>.*WL-301.*</Materials>.*"));
    }

    @Test
    public void anOpenedBillGoesBackWithItsDateAndIds() throws Exception {
        String bill = "<Log><BillNO>XJZG-0009</BillNO><ScanDate>2026-12-01</ScanDate><PointItemID>12</PointItemID>"
                + "<PointItem>水泵房</PointItem><TypeID>3</TypeID><StartDateTime>2026-12-03 08:00</StartDateTime>"
                + "<EndDateTime>2026-12-03 10:00</EndDateTime><ScanProblemRecifyDetails><ScanProblemRecifyDetail>"
                + "<RectifyDescription>更换密封圈</RectifyDescription><RectifyDateTime>2026-12-03</RectifyDateTime><EmployeeID>7</EmployeeID>"
                + "<CheckID>8</CheckID><RectifyStatusID>1</RectifyStatusID></ScanProblemRecifyDetail></ScanProblemRecifyDetails></Log>";
        run.server.put("GetWorkFlowNowDealMan", InspectionRun.ok("<Data><DealData>"
                + Base64.getEncoder().encodeToString(bill.getBytes("GBK")) + "</DealData></Data>"));
        run.server.put("HandleUnDealAndSaveData", InspectionRun.ok("{\"IsSelected\":false,\"id\":\"9\",\"Return\":\"\"}"));
        InspectionProblem screen = Robolectric.buildActivity(InspectionProblem.class, new Intent(run.app, InspectionProblem.class)
                .putExtra("MsgID", 9).putExtra("KID", 9).putExtra("Type", 1)).setup().get();
        assertTrue(InspectionRun.waitFor(() -> "水泵房".equals(((TextBox) screen.findViewById(R.id.tv_taskNode)).getText().toString()), 15));

        ((EditText) screen.findViewById(R.id.et_sug)).setText("请补充照片");
        screen.findViewById(R.id.btn_disagree).performClick();

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("HandleUnDealAndSaveData").isEmpty(), 15));
        String sent = run.server.calls("HandleUnDealAndSaveData").get(0).param("BillData");
        assertTrue(sent, sent.contains("<ScanDate>2026-12-01</ScanDate>") && sent.contains("<PointItemID>12</PointItemID>")
                && sent.contains("<TypeID>3</TypeID>"));
    }

    @Test
    public void aRectificationWithoutLinesIsNotSent() throws Exception {
        InspectionProblem screen = Robolectric.buildActivity(InspectionProblem.class,
                new Intent(run.app, InspectionProblem.class)).setup().get();

        screen.findViewById(R.id.btn_Save).performClick();

        assertEquals("巡检问题整改明细不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("CreateScanRectify").isEmpty());
    }

    @Test
    public void theProblemRecordListShowsTheServersRecordsAndReturnsTheTappedOne() throws Exception {
        run.server.put("GetScanProblemRecordList", InspectionRun.ok(RECORDS));
        InsProCodeActivity list = Robolectric.buildActivity(InsProCodeActivity.class,
                new Intent(run.app, InsProCodeActivity.class)).setup().get();

        ListView records = list.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() >= 2, 10));
        int first = records.getHeaderViewsCount();
        View row = records.getAdapter().getView(first, null, records);
        assertEquals("XJWT-0071", text(row, R.id.txt_No));
        assertEquals("水泵漏水", text(row, R.id.txt_Problem));

        records.performItemClick(row, first, 0);

        assertEquals(InsProCodeActivity.resultcode, shadowOf(list).getResultCode());
        ScanProblemRecordBean picked = (ScanProblemRecordBean) shadowOf(list).getResultIntent()
                .getSerializableExtra("ProblemRecord");
        assertEquals("XJWT-0071", picked.getBillNO());
    }

    @Test
    public void aFailedRecordLookupShowsTheServersMessage() throws Exception {
        run.server.queueFault("GetScanProblemRecordList", "数据库连接失败");
        Robolectric.buildActivity(InsProCodeActivity.class, new Intent(run.app, InsProCodeActivity.class)).setup();

        assertTrue(InspectionRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("数据库连接失败"), 10));
    }

    @Test
    public void thePlanCodeListReturnsTheTappedCode() throws Exception {
        run.server.put("GetProgramCode", InspectionRun.ok("<ProgramCodes><List><ID>4</ID>"
                + "<Programcode>JH-004</Programcode><Programname>设备巡检计划</Programname></List></ProgramCodes>"));
        ProblemCodeActivity list = Robolectric.buildActivity(ProblemCodeActivity.class,
                new Intent(run.app, ProblemCodeActivity.class)).setup().get();

        ListView codes = list.findViewById(R.id.country_lvcountry);
        int first = codes.getHeaderViewsCount();
        assertTrue(InspectionRun.waitFor(() -> codes.getAdapter() != null && codes.getAdapter().getCount() > first, 10));
        View row = codes.getAdapter().getView(first, null, codes);
        assertEquals("JH-004", text(row, R.id.tv_programcode));

        codes.performItemClick(row, first, 0);

        assertEquals(ProblemCodeActivity.resultcode, shadowOf(list).getResultCode());
        assertEquals("设备巡检计划", ((ProgramCode) shadowOf(list).getResultIntent()
                .getSerializableExtra("programcode")).getProgramname());
    }
}
