package jeez.pms.mobilesys.tuya;

import android.view.MotionEvent;

public interface ISketchPadCallback {
    void onDestroy(SketchPadView view);

    void onTouchDown(SketchPadView view, MotionEvent event);

    void onTouchUp(SketchPadView view, MotionEvent event);
}
