/*
 * Declares one callback that receives an int measureCir.
 */
package jeez.pms.adapter.listener;

public interface OnClickItemOptionListener {
    public void clickMeasureValueImg(int measureCir);
}
