package jeez.pms.mobilesys.agentweb;

import java.util.Locale;

/**
 * File name helpers of the web screens.
 */
public class FileUtils {

    /** The extension of a file path without the dot, lower case, or "" when it has none. */
    public static String getExtensionByFilePath(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
