package jeez.pms.mobilesys.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.R;

/** Writing off a consumer coupon: the coupon code is required before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class CancelArchActivityTest {

    @Test
    public void aCouponWithoutCodeIsNotWrittenOff() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelArchActivity.class);
        intent.putExtra("BillNo", "FW-0012");
        intent.putExtra("OrderNo", "O-77");
        CancelArchActivity screen = Robolectric.buildActivity(CancelArchActivity.class, intent).setup().get();

        screen.findViewById(R.id.btn_complainSave).performClick();

        assertEquals("请填写消费券码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
