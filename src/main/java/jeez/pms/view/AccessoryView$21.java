package jeez.pms.view;

import android.os.Handler;

import jeez.pms.utils.permission.PermissionListener;

/**
 * Permission callback for PaiZhao; the handler is captured at request time.
 */
class AccessoryView$21 implements PermissionListener {
    final AccessoryView accessoryView;
    final Handler handler;

    AccessoryView$21(AccessoryView accessoryview, Handler handler1) {
        accessoryView = accessoryview;
        handler = handler1;
    }

    /**
     * Denial is ignored with no message.
     */
    public void permissionDenied(String[] as) {
    }

    public void permissionGranted(String[] as) {
        accessoryView.PaiZhao(accessoryView.activity, handler);
    }
}
