package jeez.pms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Number pad of the meter screens: show() puts it up for the edit that receives the digits.
 */
public class KeyBoardView extends LinearLayout {

    public KeyBoardView(Context context) {
        super(context);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(EditText focus, EditText target) {
        if (focus != null) {
            focus.requestFocus();
        }
        setVisibility(VISIBLE);
    }
}
