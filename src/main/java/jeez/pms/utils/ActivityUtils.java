/*
 * Declares an empty public utility class with no fields or methods.
 */
package jeez.pms.utils;

public class ActivityUtils {

}
