package jeez.pms.camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app's own camera keeps its photos.
 */
public class Config {

    private final Context mContext;

    private Config(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Config newInstance(Context context) {
        return new Config(context);
    }

    public String getSavePhotosFolder() {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(mContext.getFilesDir(), "photos");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
