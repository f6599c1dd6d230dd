package jeez.pms.mobilesys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signature capture, as the photo views open it: confirming is possible only once something is
 * drawn, and clearing the pad takes that back.
 */
@RunWith(RobolectricTestRunner.class)
public class TuYaActivityTest {

    @Test
    public void aStrokeAllowsConfirmingAndClearingTakesItBack() {
        TuyaActivity1 pad = Robolectric.buildActivity(TuyaActivity1.class,
                new Intent(RuntimeEnvironment.getApplication(), TuyaActivity1.class)).setup().get();
        View confirm = pad.findViewById(R.id.tv_confirm);
        View sketch = ((ViewGroup) pad.findViewById(R.id.line)).getChildAt(0);
        assertFalse(confirm.isEnabled());

        long t = SystemClock.uptimeMillis();
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 40, 0));
        assertTrue(confirm.isEnabled());

        pad.findViewById(R.id.tv_cancle).performClick();
        assertFalse(confirm.isEnabled());
    }
}
