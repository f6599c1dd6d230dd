/*
 * Downloads an app update from a SOAP service in repeated chunk requests on a background thread,
 * appending each Base64-decoded chunk to a fixed APK file under the external Download folder. It
 * then checks that the archive's signing certificates match the installed app and opens the system
 * package installer. The worker in run only posts message codes, and the handler does all UI work:
 * a modal progress dialog when the update is forced, otherwise a progress notification on Android
 * 8.0 and later. The constructor opens the file and update starts the thread. setForceUpdateApp
 * and setAppUpgradeCallback belong before update, because the loop condition and the first
 * messages already read them. The static flags are shared by every instance.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitevia.common.widget.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jeez.pms.bean.SoftwareUpgrade;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class SoftwareUpgradeUtility implements Runnable {
    private final int HANDLER_CODE_TOAST = 400;//吐司

    /**
     * Static, so shared by all instances; update sets it, and cancelDownload or the finish message
     * clear it. In forced mode it alone keeps the download loop running.
     */
    public static boolean isStartDownload = false;
    /**
     * Set only by the finish message, so the dialog's dismiss listener can tell a user dismissal
     * from the dismissal made on completion.
     */
    private boolean isFinishDownload = false;

    /**
     * True until the first parsed chunk, so message 0 (hide callback, start callback, dialog) is
     * sent once and later chunks send progress message 2.
     */
    private boolean mShow = true;
    /**
     * Byte position sent to the service as Config.OFFSET and replaced by the offset in each reply,
     * so each request continues where the last one ended; it starts at 0.
     */
    private long offset;

    public static boolean APKIsDownload = false;//APK是否下载完成
    public static boolean APKIsbackstaged = false;//APK下载完成是否切入后台
    /**
     * When true, progress goes to a dialog and the loop ends once isStartDownload is cleared; when
     * false, progress goes to a notification.
     */
    private boolean forceUpdateApp;//强制更新
    private Context mContext;
    /**
     * Saved as the config's last date once an install intent is prepared.
     */
    private String mDate;
    private String mFileName;
    private FileOutputStream mFileOutputStream;
    private Dialog mProgressDialog;
    private TextView mTitle;
    private ProgressBar mSoftProgressBar;
    /**
     * Progress bar maximum, the reported size divided by 512000 with integer division; for example
     * a size of 1,536,000 gives 3, and any size under 512000 gives 0.
     */
    private long mProcessMaxValue;
    private HideCallback mCallback;
    private AppUpgradeCallback appUpgradeCallback;
    private Activity mActivity;
    private NotificationManager notificationManager;
    private Notification notification;
    Notification.Builder builder;
    /**
     * Notification percentage, raised by 0.55 per progress message, so about 182 messages reach
     * 100; after 10 messages it is 5.5, drawn as 5 on the bar and shown as 6 in the text.
     */
    private double progress = 0;

    /**
     * The handler field is initialised while this constructor runs, and the file is created here,
     * so making an instance at once empties any earlier download at the same path.
     */
    public SoftwareUpgradeUtility(Context context, String date, Activity activity) {
        this.mContext = context;
        this.mDate = date;
        this.mActivity = activity;

        notificationManager = null;
        notification = null;
        progress = 0;
        builder = null;
        createApkFile();
    }

    /**
     * mkdir creates only the last folder. Failures are only logged and leave mFileOutputStream
     * null, so later writes throw into the toast path in run.
     */
    private void createApkFile() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";
        mFileName = path + File.separator + "JeezMSP.apk";
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            File apkFile = new File(mFileName);
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete();
            }
            // Deleting and recreating leaves an empty file, so chunks are appended from byte 0 to
            // match the starting offset of 0.
            apkFile.createNewFile();
            mFileOutputStream = new FileOutputStream(mFileName);
        } catch (Exception e) {
            Log.e("jeez", e.toString());
        }
    }

    /**
     * Sets the shared start flag before the thread starts, because in forced mode the loop
     * condition reads it on entry.
     */
    public void update(HideCallback callback) {
        isStartDownload = true;
        this.mCallback = callback;
        Thread t = new Thread(this);
        t.start();
    }

    public void setForceUpdateApp(boolean forceUpdateApp) {
        this.forceUpdateApp = forceUpdateApp;
    }

    /**
     * Called from message 0 only in forced mode, and it must run on the UI thread because it shows
     * a dialog. MaxValue becomes the bar maximum, and each progress message then adds one step.
     */
    public void downloading(final Context context, int MaxValue) {
        mProgressDialog = new Dialog(context, R.style.myDialogTheme_soft);
        mProgressDialog.setCanceledOnTouchOutside(false);//设置点击区域外是否消失

        mProgressDialog.show();
        Window window = mProgressDialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        window.setGravity(Gravity.CENTER);
        lp.dimAmount = 0.8f; // 黑暗度
        // Full display width and a tenth of the display height.
        lp.width = d.getWidth();
        lp.height = (int) (d.getHeight() * 0.1);
        window.setAttributes(lp);
        mProgressDialog.setContentView(R.layout.softupgrade_dialog_content);
        mTitle = (TextView) mProgressDialog.findViewById(R.id.soft_dialog_title);
        mSoftProgressBar = (ProgressBar) mProgressDialog.findViewById(R.id.soft_progressBar);
        mSoftProgressBar.setMax(MaxValue);
        mTitle.setText("正在下载更新...");
        // A dismissal during the download clears the start flag, which ends the forced loop after
        // its current pass. backgroundDownload runs on every dismissal, including the one made by
        // the finish message.
        mProgressDialog.setOnDismissListener(di ->
        {
            if (!isFinishDownload) {
                cancelDownload();
            }
            if (appUpgradeCallback != null) {
                appUpgradeCallback.backgroundDownload();
            }
        });
    }


    private void cancelDownload() {
        isStartDownload = false;
    }

    /**
     * Each pass requests one chunk at the current offset. A null result or "0" marks the end: the
     * stream is closed and message 1 is posted. Request and write failures post the error text for
     * a toast, and a failed parse leaves the offset unchanged, so the same chunk is requested
     * again. In non-forced mode the condition is always true, so only the end result or an empty
     * file string leaves the loop.
     */
    public void run() {
        try {
            while (isStartDownload || !forceUpdateApp) {
                // Cleared on each pass, so it turns true only after message 1 has been handled.
                APKIsDownload = false;
                // 应用在后台时暂停请求，只刷新通知
                if (!CommonHelper.isAppForeground(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            Thread.sleep(5000);
                            if (!forceUpdateApp) {
                                handler.sendEmptyMessage(2);
                            }
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Map<String, Object> params = new HashMap<String, Object>();

                params.put(Config.OFFSET, offset);
                SoapObject so = null;
                try {
                    so = ServiceHelper.Invoke1("DownloadSoftUpgradeAndroid", params, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.what = HANDLER_CODE_TOAST;
                    message.obj = e.getMessage();
                    handler.sendMessage(message);
                }
                if (null != so) {
                    Object o = so.getProperty(0);

                    String result = null;
                    if (null != o) {
                        result = o.toString();
                    }
                    if (null == result || result.equals("0")) {
                        handler.sendEmptyMessage(1);
                        if (mFileOutputStream != null) {
                            mFileOutputStream.close();
                        }
                        return;
                    } else {

                        SoftwareUpgrade upgrade = null;

                        try {
                            upgrade = XmlHelper.deSoftwareUpgradeSerialize(result);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (null != upgrade) {
                            // The next request continues from the offset in this reply.
                            offset = upgrade.getOffset();
                            String fileString = upgrade.getFile();
                            long size = upgrade.getSize();

                            // Recomputed for every chunk, but only message 0 reads it, to size the
                            // dialog.
                            mProcessMaxValue = size / (512000);
                            if (mShow) {
                                handler.sendEmptyMessage(0);
                                mShow = false;
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                            if (TextUtils.isEmpty(fileString))
                                return;

                            // Decoded bytes are appended in the order the replies arrive.
                            byte[] data = Base64.decode(fileString, Base64.DEFAULT);//解码
                            int length = data.length;
                            try {
                                mFileOutputStream.write(data, 0, length);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message message = handler.obtainMessage();
                                message.what = HANDLER_CODE_TOAST;
                                message.obj = e.getMessage();
                                handler.sendMessage(message);
                            }
                        }
                    }
                }
            }

            // Reached only in forced mode after the start flag is cleared, which closes a partial
            // file.
            if (mFileOutputStream != null) {
                mFileOutputStream.close();//文件流关闭
            }

        } catch (IOException e) {
            Log.e("jeez", e.toString());
        }
    }

    /**
     * Created with the no-argument constructor, so it takes the looper of the thread building this
     * object, and instances must be made on the main thread for the dialog, toast and notification
     * work. Codes: 0 is the first chunk, 1 is finished, 400 is a toast, 1000 removes the
     * notification, and any other code is a progress step.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                if (mCallback != null) mCallback.hide();
                if (appUpgradeCallback != null) appUpgradeCallback.startDownload();
                // Only forced mode gets a dialog; in non-forced mode the notification is created
                // by the first progress message.
                if (forceUpdateApp) {
                    downloading(mContext, (int) mProcessMaxValue);
                }
            } else if (msg.what == 1) {
                isStartDownload = false;
                isFinishDownload = true;

                Log.d("upgrade", "下载完了。。。。。。。。。。。。");
                if (appUpgradeCallback != null) appUpgradeCallback.finishDownload();
                if (forceUpdateApp) {
                    // Dismissing fires the listener, which sees isFinishDownload already true and
                    // only calls backgroundDownload.
                    mProgressDialog.dismiss();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (notificationManager != null && builder != null) {
                            try {
                                File file = new File(mFileName);
                                // A mismatch throws to the catch below, so the notification gets
                                // no tap action but still shows completion.
                                if (!isApkSignedLikeApp(file)) {
                                    throw new IOException("apk signature mismatch");
                                }
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                install.addCategory(Intent.CATEGORY_DEFAULT);
                                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri data;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本在7.0以上是不能直接通过uri访问的
                                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                                    data = CommonHelper.getUriForFile(mContext, file);
                                } else {
                                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    data = Uri.fromFile(file);
                                }
                                install.setDataAndType(data, "application/vnd.android.package-archive");
                                Config config = new Config();
                                config.setLastDate(mDate);
                                CommonHelper.updateConfig(mContext, config);
                                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, install, 0);
                                builder.setContentIntent(pendingIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("jeez", e.toString());
                            }
                            builder.setContentText("下载完成").setProgress(0, 0, false);
                            notificationManager.notify(1000, builder.build());
                            // Removing pending 1000 messages first keeps a single pending cancel,
                            // which hides the finished notification 15 seconds later.
                            handler.removeMessages(1000);
                            handler.sendEmptyMessageDelayed(1000,15 * 1000);
                        }
                    }
                }
                APKIsDownload = true;
                // Runs in both modes; install itself checks whether the app is in the foreground.
                install();
            } else if (msg.what == HANDLER_CODE_TOAST) {
                Log.i("upgrade", msg.obj + "");
                String message = (String) msg.obj;
                try {
                    if (!TextUtils.isEmpty(message)) {
                        // The toast is shown only when the screen is unlocked and this app's own
                        // process is in the foreground.
                        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                        boolean inKeyguard = keyguardManager.isKeyguardLocked();
                        if (!inKeyguard) {
                            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                                //如果应用本身进程且在前台
                                if (appProcess.processName.equals(mContext.getPackageName()) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    //如果应用在前台
                                    ToastUtils.showToast(message);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what == 1000) {
                if (notificationManager != null) {
                    notificationManager.cancel(1000);
                }
            } else {
                Log.d("upgrade", "更新进度.......");
                if (forceUpdateApp) {
                    // Reads the step before incrementing, so the percentage lags one step: with a
                    // maximum of 4, the first message shows 0% and the second reads 1 and shows
                    // 25%.
                    int progress = mSoftProgressBar.getProgress();
                    // The callback receives the step count, not a percentage.
                    if (appUpgradeCallback != null) appUpgradeCallback.downloading(progress + 1);
                    mSoftProgressBar.setProgress(progress + 1);
                    float percent1 = Float.parseFloat("" + progress);
                    float percent2 = mSoftProgressBar.getMax();
                    float percent3 = percent1 / percent2 * 100;
                    int percent = Math.round(percent3);
                    mTitle.setText("正在下载更新" + percent + "%...");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (notificationManager != null && builder != null) {
                            KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                            boolean inKeyguard = keyguardManager.isKeyguardLocked();
                            if (!inKeyguard) {
                                // While the app is in the background on Android 11 and later, the
                                // bar is redrawn without advancing, and both texts say the
                                // download is paused until the app is opened.
                                if (!CommonHelper.isAppForeground(mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    builder.setProgress(100, (int) progress, false);
                                    builder.setContentTitle("暂停下载，请打开应用继续下载");
                                    builder.setContentText("暂停下载，请打开应用继续下载");
                                    notificationManager.notify(1000, builder.build());
                                } else {
                                    progress = progress + 0.55;
                                    builder.setProgress(100, (int) progress, false);
                                    builder.setContentTitle("文件下载");
                                    builder.setContentText("正在下载：" + (int) Math.round(progress) + "%");
                                    notificationManager.notify(1000, builder.build());
                                }
                            }
                        } else {
                            // When no notification exists yet, this message only registers a
                            // silent minimum-importance channel and posts a notification at 0; the
                            // bar advances from the next message onward.
                            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationChannel channel = new NotificationChannel("Default", "应用更新通知", NotificationManager.IMPORTANCE_MIN);//参考8.0通知栏设置
                            channel.enableLights(false);//关闭呼吸灯，添加不存在的属性将不生效
                            channel.enableVibration(false);//是否允许震动
                            channel.setVibrationPattern(new long[]{0});
                            channel.setSound(null, null);

                            if (notificationManager != null) {
                                notificationManager.createNotificationChannel(channel);//注册通知通道
                            }
                            builder = new Notification.Builder(mContext, "Default")
                                    .setSmallIcon(R.drawable.ic_logo)
                                    .setContentTitle("文件下载")
                                    .setContentText("正在下载...")
                                    .setProgress(100, 0, false);
                            notification = builder.build();//消息通知实例
                            // Every update reuses id 1000, which message 1000 later cancels.
                            notificationManager.notify(1000, notification);//发出通知
                        }
                    }
                }
            }
        }
    };

    /**
     * Acts only if a running process carries this app's package name. In the foreground it
     * verifies the archive, launches the installer and saves mDate; a mismatching archive is
     * deleted and nothing is launched. In the background it only sets APKIsbackstaged.
     */
    private void install() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            //如果应用本身进程且在前台
            if (appProcess.processName.equals(mContext.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    //如果应用在前台
                    try {
                        File file = new File(mFileName);
                        if (!isApkSignedLikeApp(file)) {
                            file.delete();
                            Log.e("jeez", "apk signature mismatch");
                            return;
                        }
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.addCategory(Intent.CATEGORY_DEFAULT);
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri data;
                        // On 7.0 and later, a content URI from CommonHelper with a read/write
                        // grant replaces the plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本在7.0以上是不能直接通过uri访问的
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                            data = CommonHelper.getUriForFile(mContext, file);
                        } else {
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            data = Uri.fromFile(file);
                        }
                        install.setDataAndType(data, "application/vnd.android.package-archive");
                        mContext.startActivity(install);
                        Config config = new Config();
                        config.setLastDate(mDate);
                        CommonHelper.updateConfig(mContext, config);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("jeez", e.toString());
                    }
                } else {
                    //如果应用不在前台
                    APKIsbackstaged = true;
                }
            }
        }
    }

    /**
     * Returns true only when the archive parses, has this app's package name, and its set of
     * signing certificates equals the installed app's set; order and duplicates are ignored. Empty
     * or null arrays and any exception give false.
     */
    private boolean isApkSignedLikeApp(File file) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            if (a == null || b == null || a.length == 0 || b.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
        } catch (Exception e) {
            Log.e("jeez", e.toString());
            return false;
        }
    }

    public void setAppUpgradeCallback(AppUpgradeCallback appUpgradeCallback) {
        this.appUpgradeCallback = appUpgradeCallback;
    }

    /**
     * No-op defaults let subclasses override only the events they need; each event is raised on
     * the handler's thread. The methods are package-private, so overrides must be in this package.
     */
    public abstract static class AppUpgradeCallback {
        void startDownload() {
        }

        void downloading(float progress) {
        }

        void finishDownload() {
        }

        void backgroundDownload() {
        }
    }

    /**
     * hide is called once, on the first parsed chunk (message 0).
     */
    public interface HideCallback {
        void hide();
    }
}
