package jeez.pms.view;

import jeez.pms.utils.permission.PermissionListener;

/**
 * Permission callback that calls selectFile(false).
 */
class AccessoryView$26 implements PermissionListener {
    final AccessoryView accessoryView;

    AccessoryView$26(AccessoryView accessoryview) {
        super();
        accessoryView = accessoryview;
    }

    /**
     * Denial is ignored and no file picker opens.
     */
    public void permissionDenied(String[] as) {
    }

    public void permissionGranted(String[] as) {
        accessoryView.selectFile(false);
    }
}
