package jeez.pms.view.widget.bean;

import android.graphics.drawable.Drawable;

import jeez.pms.mobilesys.JeezApplication;

/**
 * One entry of TabMoreDialog: a label and, optionally, an icon drawn left of it.
 */
public class TabMoreItem {
    private String label;
    private int iconRes;
    private Drawable icon;
    private boolean show = true;

    public TabMoreItem(String label) {
        this.label = label;
    }

    public TabMoreItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The icon is loaded once, so bounds set on it stay for the next call.
     */
    public Drawable getIcon() {
        if (icon == null && iconRes != 0) {
            icon = JeezApplication.getContext().getDrawable(iconRes);
        }
        return icon;
    }

    public boolean isShow() {
        return show;
    }
}
