package jeez.pms.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用外部文件目录中的文件（头像等）及 assets 文件的复制
 */
public class FileUtil {

    private static File getExternalFile(Context context, String fileName) {
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), fileName);
    }

    public static void saveToExternal(Context context, String fileName, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(getExternalFile(context, fileName))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取图片并按不超过 width x height 的比例缩小；文件不存在或不是图片时为 null
     */
    public static Bitmap getBitmapFromExternal(Context context, String fileName, int width, int height) {
        File file = getExternalFile(context, fileName);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * 把 assets 中的文件复制到应用文件目录下的 destName
     */
    public static boolean copyAssetFile(Context context, String assetName, String destName) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), destName))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
