package jeez.pms.view;

import android.content.Context;
import android.content.Intent;

/**
 * Dialog whose right button leads to the system screen for granting all-files access.
 */
class AccessoryView$27 extends CommonDialog {
    final AccessoryView accessoryView;

    AccessoryView$27(AccessoryView accessoryview, Context context, String s, String s1, String s2) {
        super(context, s, s1, s2);
        accessoryView = accessoryview;
    }

    public void onBtnLeftClick() {
        dismiss();
    }

    /**
     * Closes the dialog first, then opens the all-files access settings screen through the view's
     * mContext.
     */
    public void onBtnRightClick() {
        dismiss();
        Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
        accessoryView.mContext.startActivity(intent);
    }
}
