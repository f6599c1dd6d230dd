package jeez.pms.view.widget.download.entity;

/**
 * Why an update check failed.
 */
public class UpdateError extends Throwable {

    /** The request for the version information failed. */
    public static final int CHECK_NET_REQUEST = 2000;
    /** The version information could not be read. */
    public static final int CHECK_PARSE = 2001;
    /** No update URL was given. */
    public static final int CHECK_NO_URL = 2002;
    /** Only Wi-Fi is allowed and the device is not on Wi-Fi. */
    public static final int CHECK_NO_WIFI = 2003;
    /** The installed version is the newest. */
    public static final int CHECK_NO_NEW_VERSION = 2004;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "更新失败(" + code + "): " + getMessage();
    }
}
