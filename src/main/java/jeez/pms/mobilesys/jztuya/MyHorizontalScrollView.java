package jeez.pms.mobilesys.jztuya;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture selector's edge-reporting HorizontalScrollView, under the editors' package.
 */
public class MyHorizontalScrollView extends com.mitevia.common.selector.tuya.MyHorizontalScrollView {

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
