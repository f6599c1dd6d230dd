/*
 * Spinner that, on long press, clears its own disallow-intercept flag so that parent layouts may
 * intercept touches again.
 */
package jeez.pms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

public class NoLongClickSpinner extends AppCompatSpinner {
    public NoLongClickSpinner( Context context) {
        this( context,null);
    }

    public NoLongClickSpinner( Context context,  AttributeSet attrs) {
        super(context, attrs);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 将父控件的拦截标志位置为false
                requestDisallowInterceptTouchEvent(false);
                // Reports the long press as not handled.
                return false;
            }
        });
    }

}
