package jeez.pms.contacts;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app on external storage: the cache folder and, in it, the employees' head
 * pictures ("&lt;db number&gt;&lt;employee id&gt;.jhi"). Both end with a separator.
 */
public class JeezPath {

    public static String appCachePath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "Jeez-cache" + File.separator;

    public static String headImageLocalPath = appCachePath + "head" + File.separator;
}
