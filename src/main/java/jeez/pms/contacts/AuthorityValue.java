/*
 * Holds fixed authority key strings, including a catch-all ALL key, plus one mutable static flag
 * that any code may set.
 */
package jeez.pms.contacts;

public class AuthorityValue {
    public static final String WH_PICK = "WH_PICK";//待领用
    public static final String WH_PICK_NEW = "WH_PICK_NEW";//新的待领用界面
    public static final String WH_PICK_BROWSE = "WH_PICK_BROWSE";//物资领用
    public static final String ALL = "ALL";
    public static boolean isRequestSuccess;
}
