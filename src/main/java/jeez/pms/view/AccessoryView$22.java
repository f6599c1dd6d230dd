package jeez.pms.view;

import android.os.Handler;

import jeez.pms.utils.permission.PermissionListener;

/**
 * Permission callback for XiangCe; the handler is captured at request time.
 */
class AccessoryView$22 implements PermissionListener {
    final AccessoryView accessoryView;
    final Handler handler;

    AccessoryView$22(AccessoryView accessoryview, Handler handler1) {
        accessoryView = accessoryview;
        handler = handler1;
    }

    /**
     * Denial is ignored with no message.
     */
    public void permissionDenied(String[] as) {
    }

    public void permissionGranted(String[] as) {
        accessoryView.XiangCe(accessoryView.activity, handler);
    }
}
