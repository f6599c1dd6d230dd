/*
 * One string constant holding a numeric identifier as text.
 */
package jeez.pms.contacts;

public class ProcessConstant {
  public static final String VISITOR_VEHICLE = "681";
}
