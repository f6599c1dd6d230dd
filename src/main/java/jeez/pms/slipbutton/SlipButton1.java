package jeez.pms.slipbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The inspection screens' slide switch; same behaviour as SlipButton.
 */
public class SlipButton1 extends SlipButton {

    public SlipButton1(Context context) {
        super(context);
    }

    public SlipButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
