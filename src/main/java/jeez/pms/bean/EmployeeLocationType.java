package jeez.pms.bean;

/**
 * The "Type" extra of the employee track screens: the owner of the recorded positions.
 */
public class EmployeeLocationType {
    public static final int OUTWORK = 0;
    public static final int TRAVELAPPLY = 1;
}
