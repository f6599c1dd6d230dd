package jeez.pms.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * AccessoryView whose list starts expanded (1) or folded (0).
 */
public class AccessoriesView extends AccessoryView {

    public AccessoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadNum(int mode) {
        updateListview(mode);
    }
}
