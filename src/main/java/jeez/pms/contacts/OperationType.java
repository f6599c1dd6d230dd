package jeez.pms.contacts;

/**
 * Holds one boolean constant set to false and three distinct int codes: 0, 1 and 2.
 */
public class OperationType {
    public static final boolean TYPE_UNUSUAL = false;
    public static final int TYPE_NORMAL_SUBMIT = 0;
    public static final int TYPE_SAVE_ONLY = 1;
    public static final int TYPE_DEVICE_WARNING = 2;
}
