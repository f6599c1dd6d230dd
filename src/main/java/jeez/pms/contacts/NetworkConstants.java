package jeez.pms.contacts;

/**
 * Holds a logging tag and the Android broadcast action name for connectivity changes.
 */
public class NetworkConstants {
  public static final String LOG_TAG = "network>>>";

  public static final String ANDROID_NET_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
}
