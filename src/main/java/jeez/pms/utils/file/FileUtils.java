package jeez.pms.utils.file;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 系统下载目录，不存在时创建
     */
    public static File getDownloadDirectory() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 文件扩展名（不含点，小写），没有时为 ""
     */
    public static String getExtensionByFilePath(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
