package jeez.pms.view;

import jeez.pms.utils.permission.PermissionListener;

/**
 * Permission callback that starts recordAudio.
 */
class AccessoryView$24 implements PermissionListener {
    final AccessoryView accessoryView;

    AccessoryView$24(AccessoryView accessoryview) {
        super();
        accessoryView = accessoryview;
    }

    /**
     * Denial is ignored and nothing is recorded.
     */
    public void permissionDenied(String[] as) {
    }

    public void permissionGranted(String[] as) {
        accessoryView.recordAudio();
    }
}
