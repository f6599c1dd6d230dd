/*
 * Appends timestamped lines to one log file from a single background thread. init must run first:
 * it picks the app's external files directory when storage is mounted, otherwise the internal one,
 * and creates an AppLog folder and the log file there. write throws IllegalStateException until
 * then. Writes queue on one executor, so lines land in the order write was called. shutdown stops
 * that executor, and deleteLog removes the file once it grows past the size limit.
 */
package jeez.pms.utils.log;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogUtils {

    private static final String LOG_DIR_NAME = "AppLog";       // 日志文件夹名称
    private static final String LOG_FILE_NAME = "error_pms.txt";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; the product fits in an int before it widens to long.
     */
    private static final long MAX_FILE_SIZE = 5 * 1024 * 1024; // 最大文件大小：5MB

    /**
     * Stays null until init runs; write checks it to enforce that order.
     */
    private static File logFile;     // 日志文件对象

    private static Context mContext;


    // 单线程池，避免阻塞主线程
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * 初始化方法（全局只需调用一次，比如在Application）
     */
    public static void init(Context context) {
        mContext = context;


        // 优先使用外部存储目录，无权限降级到内部目录
        File logDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logDir = new File(context.getExternalFilesDir(null), LOG_DIR_NAME);
        } else {
            logDir = new File(context.getFilesDir(), LOG_DIR_NAME);
        }

        // 日志文件放在日志目录下
        logDir.mkdirs();
        logFile = new File(logDir, LOG_FILE_NAME);
        try {
            // Returns false when the file already exists, and its old content is kept, so later
            // writes keep appending to it.
            boolean newFile = logFile.createNewFile();
            System.out.println(""+newFile);
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 写入日志
     *
     * @param content 日志内容
     */

    public static void write(final String content) {
        if (logFile == null) {
            throw new IllegalStateException("Must call FileLogUtils.init() first.");
        }
        sExecutor.submit(new Runnable() {
            @SuppressWarnings("resource")
            @Override
            public void run() {
                BufferedWriter bw = null;
                try {
                    // Opening in append mode for each line means a file removed by deleteLog is
                    // created again on the next write.
                    FileWriter fw = new FileWriter(logFile, true);
                    bw = new BufferedWriter(fw);
                    // The time is taken when the task runs, not when write was called, so a queued
                    // line carries its run time.
                    String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                    bw.write("[" + nowTime + "] " + content);
                    bw.newLine();
                    bw.flush(); // 立即刷盘，防止丢日志
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 关闭日志线程池（退出APP时调用）
     */
    public static void shutdown() {
        // Queued writes still finish, but the executor is never rebuilt, so any write after this
        // makes submit throw RejectedExecutionException.
        if (sExecutor != null && !sExecutor.isShutdown()) {
            sExecutor.shutdown();
        }
    }

    /**
     * 日志文件超过最大大小时删除
     */
    public static void deleteLog(){
        // Needs init first, because logFile is null before it; a missing file has length 0 and is
        // left alone.
        if (logFile.length() > MAX_FILE_SIZE) {
            logFile.delete();
        }
    }
}
