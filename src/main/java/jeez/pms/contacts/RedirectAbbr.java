package jeez.pms.contacts;

/**
 * Two short lowercase string codes used as abbreviations.
 */
public class RedirectAbbr {

    public static final String PZDC = "pzdc";//批准调拨
    public static final String SMHC = "smhc";//扫码核查
}
