/*
 * Permission callback that calls the owning AccessoryView's selectFile with false once the
 * permissions are granted; a denial does nothing.
 */
package jeez.pms.view;

import jeez.pms.utils.permission.PermissionListener;

class AccessoryView$26 implements PermissionListener {
    final AccessoryView accessoryView;

    AccessoryView$26(AccessoryView accessoryView) {
        super();
        this.accessoryView = accessoryView;
    }

    public void permissionDenied(String[] permissions) {
    }

    public void permissionGranted(String[] permissions) {
        accessoryView.selectFile(false);
    }
}
