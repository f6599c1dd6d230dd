package jeez.pms.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jeez.pms.bean.WaterInspecBill;

/**
 * Writes a video to its destination, reporting progress in percent. The video is copied as it
 * is: no re-encoding is done here. The watermark bill of the next video is kept for callers.
 */
public class VideoController {

    public static final int COMPRESS_QUALITY_MEDIUM = 2;

    private static volatile VideoController sInstance;
    private WaterInspecBill waterInspecBill;

    public interface CompressProgressListener {
        void onProgress(float percent);
    }

    public static VideoController getInstance() {
        if (sInstance == null) {
            synchronized (VideoController.class) {
                if (sInstance == null) {
                    sInstance = new VideoController();
                }
            }
        }
        return sInstance;
    }

    public void setWaterInspecBill(WaterInspecBill bill) {
        this.waterInspecBill = bill;
    }

    public WaterInspecBill getWaterInspecBill() {
        return waterInspecBill;
    }

    public boolean convertVideo(String sourcePath, String destPath, int quality, CompressProgressListener listener) {
        File src = new File(sourcePath);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        long total = Math.max(1, src.length());
        long done = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (listener != null) {
                    listener.onProgress(done * 100f / total);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
