package jeez.pms.slipbutton;

public interface OnChangedListener {
    void OnChanged(String strName, boolean checkState);
}
