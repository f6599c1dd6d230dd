package jeez.pms.mobilesys.agentweb;

/**
 * The H5 page screen that the modules, scans and routes start with the "Url" extra; it is the
 * tab web screen {@link WebTabActivity} under the name its callers use.
 */
public class WebActivity extends WebTabActivity {
}
