package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.FlowInfoDetails;
import jeez.pms.view.FlowInfoBox;

/** 明细: one row of a flow form's detail list, edited from the form (FlowInfoDetailsView1). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = jeez.pms.mobilesys.JeezApplication.class)
public class FlowInfoDetailActivityTest {

    private static FlowInfoDetails row(String use) {
        FlowInfoContentValue field = new FlowInfoContentValue();
        field.setTital("用途");
        field.setColID("301");
        field.setDataType("103");
        field.setCanEdit("1");
        field.setRequired("1");
        field.setInfoText(use);
        FlowInfoDetails details = new FlowInfoDetails();
        details.setType("subdetail");
        details.setID("0");
        details.setEntityID("0");
        details.getDetailList().add(field);
        return details;
    }

    private static FlowInfoBox firstBox(View view) {
        if (view instanceof FlowInfoBox) {
            return (FlowInfoBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FlowInfoBox box = firstBox(((ViewGroup) view).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    @Test
    public void aRowIsCompletedOnlyWithItsRequiredFields() {
        ArrayList<FlowInfoDetails> rows = new ArrayList<>();
        rows.add(row(""));
        rows.add(row("打印"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowInfoDetailActivity.class);
        intent.putExtra("DetailsList", rows);
        intent.putExtra("Position", 0);
        intent.putExtra("ViewId", 77);
        intent.putExtra("TitleName", "物品明细");
        FlowInfoDetailActivity activity = Robolectric.buildActivity(FlowInfoDetailActivity.class, intent).setup().get();
        assertEquals("物品明细1", ((TextView) activity.findViewById(R.id.titlestring)).getText().toString());

        activity.findViewById(R.id.btnComplete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("用途不能为空"));
        assertFalse(activity.isFinishing());

        firstBox(activity.findViewById(R.id.ll_text)).getEditText().setText("复印");
        activity.findViewById(R.id.btnComplete).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(FlowInfoDetailActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(77, result.getIntExtra("ViewId", 0));
        @SuppressWarnings("unchecked")
        ArrayList<FlowInfoDetails> back = (ArrayList<FlowInfoDetails>) result.getSerializableExtra("DetailsList");
        assertEquals("复印", back.get(0).getDetailList().get(0).getInfoText());
    }
}
