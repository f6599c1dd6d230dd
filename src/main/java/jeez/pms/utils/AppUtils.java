/*
 * Keeps the Application in a static field for app-wide access after init, carries a static HTTPS
 * flag, and turns a file path into a Uri that can be shared.
 */
package jeez.pms.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtils {
    public static boolean useHttps;

    private static Application application;

    public static void init(Application application){
        AppUtils.application = application;
    }

    public static Application getApp(){
        return application;
    }

    public static Uri getPathUri(Context context, String mFile) {
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the content Uri uses the package name plus ".fileprovider" as its
            // authority, so a provider with that authority must be declared.
            return FileProvider.getUriForFile(context, context.getPackageName() +".fileprovider", new File(mFile));
        } else {
            return Uri.fromFile(new File(mFile));
        }
    }
}
