package jeez.pms.mobilesys.jztuya;

import android.widget.Button;

/**
 * One colour swatch: the colour as hex digits (without '#'), its button, the button's id and
 * whether it is chosen.
 */
public class Colours {

    private String name;
    private Button button;
    private int tag;
    private boolean ischecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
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

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
