package jeez.pms.mobilesys.jztuya;

import android.widget.Button;

/**
 * One pen size swatch: the size, its button and the button's id.
 */
public class BigSize {

    private int name;
    private Button button;
    private int tag;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
