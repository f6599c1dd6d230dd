package jeez.pms.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextBox3 whose edit box background can be set.
 */
public class TextBox4 extends TextBox3 {

    public TextBox4(Context context) {
        super(context);
    }

    public TextBox4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditBg(int resId) {
        getEditText().setBackgroundResource(resId);
    }
}
