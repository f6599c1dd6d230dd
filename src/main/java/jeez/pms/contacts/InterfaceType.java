/*
 * One mutable static int, zero until some code changes it.
 */
package jeez.pms.contacts;

public class InterfaceType {
    public static int useNewEquipmentType = 0;
}
