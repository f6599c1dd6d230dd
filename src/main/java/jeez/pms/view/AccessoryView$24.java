/*
 * Permission callback that starts the owning AccessoryView's recordAudio once the permissions are
 * granted; a denial does nothing.
 */
package jeez.pms.view;

import jeez.pms.utils.permission.PermissionListener;

class AccessoryView$24 implements PermissionListener {
    final AccessoryView accessoryView;

    AccessoryView$24(AccessoryView accessoryView) {
        super();
        this.accessoryView = accessoryView;
    }

    public void permissionDenied(String[] permissions) {
    }

    public void permissionGranted(String[] permissions) {
        accessoryView.recordAudio();
    }
}
