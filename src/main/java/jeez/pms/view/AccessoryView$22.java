/*
 * Permission callback that, once the requested permissions are granted, calls the owning
 * AccessoryView's XiangCe with its activity and the handler captured at construction.
 */
package jeez.pms.view;

import android.os.Handler;

import jeez.pms.utils.permission.PermissionListener;

class AccessoryView$22 implements PermissionListener {
    final AccessoryView accessoryView;
    final Handler handler;

    AccessoryView$22(AccessoryView accessoryView, Handler handler) {
        this.accessoryView = accessoryView;
        this.handler = handler;
    }

    /**
     * A denial is silently ignored.
     */
    public void permissionDenied(String[] permissions) {
    }

    public void permissionGranted(String[] permissions) {
        accessoryView.XiangCe(accessoryView.activity, handler);
    }
}
