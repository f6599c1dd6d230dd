package jeez.pms.wheelview;

/**
 * The numbers minValue..maxValue as wheel items.
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
