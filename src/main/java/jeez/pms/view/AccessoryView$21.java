/*
 * Permission callback that, once the requested permissions are granted, calls the owning
 * AccessoryView's PaiZhao with its activity and the handler captured at construction.
 */
package jeez.pms.view;

import android.os.Handler;

import jeez.pms.utils.permission.PermissionListener;

class AccessoryView$21 implements PermissionListener {
    final AccessoryView accessoryView;
    final Handler handler;

    AccessoryView$21(AccessoryView accessoryView, Handler handler) {
        this.accessoryView = accessoryView;
        this.handler = handler;
    }

    /**
     * A denial is silently ignored.
     */
    public void permissionDenied(String[] permissions) {
    }

    public void permissionGranted(String[] permissions) {
        accessoryView.PaiZhao(accessoryView.activity, handler);
    }
}
