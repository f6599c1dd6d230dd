package jeez.pms.mobilesys.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import jeez.pms.asynctask.PropertyPassAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * A scanned goods release bill: its customer and goods are shown, and it is approved only with a
 * release picture.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsReleaseActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theBillIsApprovedWithAReleasePicture() throws Exception {
        ScanEntity scan = XmlHelper.deScanEntitySerialize("<Data><Bill><BillNo>FX01</BillNo><Customer>王五</Customer>"
                + "<BillDetails><BillDetail><ItemName>沙发</ItemName><ItemCount>1</ItemCount></BillDetail></BillDetails>"
                + "</Bill></Data>");
        run.server.put("PropertyPass", "<Result><Success>true</Success></Result>");
        Intent intent = new Intent(run.app, GoodsReleaseActivity.class);
        intent.putExtra("ScanEntity", scan);
        GoodsReleaseActivity screen = Robolectric.buildActivity(GoodsReleaseActivity.class, intent).setup().get();

        assertEquals("王五", ((TextView) screen.findViewById(R.id.tv_person)).getText().toString());
        LinearLayout goods = screen.findViewById(R.id.ly_addview);
        assertEquals("沙发", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_Name)).getText().toString());

        screen.findViewById(R.id.btn_Save).performClick();
        SignedInRun.waitFor(() -> false, 1);
        assertTrue("no picture, nothing sent", run.server.calls("PropertyPass").isEmpty());

        screen.findViewById(R.id.stb_repair).findViewById(R.id.et_content).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        Accessory picture = new Accessory();
        picture.setFileName("a.jpg");
        ArrayList<Accessory> pictures = new ArrayList<Accessory>();
        pictures.add(picture);
        shadowOf(screen).receiveResult(browser, 0, new Intent().putExtra("EXTRA_PICTURES", pictures));
        screen.findViewById(R.id.btn_Save).performClick();

        assertTrue(SignedInRun.waitFor(screen::isFinishing, 10));
        assertTrue(run.server.calls("PropertyPass").get(0).param("Value").contains("FX01"));
    }

    @Test
    public void aFailedCallReachesTheFailListenerOnTheMainThread() throws Exception {
        // No PropertyPass record: the server stand-in answers a SOAP fault.
        PropertyPassAsync task = new PropertyPassAsync(run.app, "<Data/>");
        Boolean[] onMainThread = new Boolean[1];
        task.FailedListenerSource.addListener((sender, message) ->
                onMainThread[0] = Looper.myLooper() == Looper.getMainLooper());
        task.execute();

        assertTrue(SignedInRun.waitFor(() -> onMainThread[0] != null, 10));
        assertTrue(onMainThread[0]);
    }
}
