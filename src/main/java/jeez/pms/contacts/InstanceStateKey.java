/*
 * Two fixed string keys, each used to store a single value.
 */
package jeez.pms.contacts;

public class InstanceStateKey {
    public static final String UNUSUAL = "unusual";//异常提报
    public static final String XUNJIANREAASIGN = "isXunjianReaasign";
}
