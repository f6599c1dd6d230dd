/*
 * Confirmation dialog tied to an AccessoryView. The left button only closes it, and the right
 * button closes it and then opens a system settings screen.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.Intent;

class AccessoryView$27 extends CommonDialog {
    final AccessoryView accessoryView;

    AccessoryView$27(AccessoryView accessoryView, Context context, String content, String btnLeftText, String btnRightText) {
        super(context, content, btnLeftText, btnRightText);
        this.accessoryView = accessoryView;
    }

    public void onBtnLeftClick() {
        dismiss();
    }

    public void onBtnRightClick() {
        dismiss();
        Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
        // Opens the system all-files access settings screen, started from the owning view's stored
        // mContext.
        accessoryView.mContext.startActivity(intent);
    }
}
