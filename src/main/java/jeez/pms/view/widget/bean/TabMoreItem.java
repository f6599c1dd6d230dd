package jeez.pms.view.widget.bean;

import android.graphics.drawable.Drawable;

import jeez.pms.mobilesys.JeezApplication;

/**
 * One entry of the "more" menu: a label and an optional icon.
 */
public class TabMoreItem {

    private String label;
    private int iconRes;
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

    public Drawable getIcon() {
        if (iconRes == 0) {
            return null;
        }
        return JeezApplication.getContext().getResources().getDrawable(iconRes);
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
