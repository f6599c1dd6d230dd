package jeez.pms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch.
 */
public class MySlipSwitch extends Switch {

    public MySlipSwitch(Context context) {
        super(context);
    }

    public MySlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
