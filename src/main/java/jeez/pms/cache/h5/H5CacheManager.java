/*
 * Fetches the server's web API address, downloads a zipped offline web app, saves it to
 * app-private storage, unpacks it and reports progress and the local page URL through
 * OnDownloadOfflinePageListener. The main path runs getJeezH5Info, then its default listener, then
 * handleOffline's Retrofit call, then zipFileStreamSaveToLocal on a new thread, then
 * fileDecompression, and ends with checkOfflinePage. The manager also downloads a fixed resource
 * package into the same zip path, checks whether a server file exists, and saves an APK body to
 * the external Download folder. The listener field is read each time an event fires, so
 * setListener must come before a download starts for its events to reach the caller.
 */
package jeez.pms.cache.h5;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitevia.common.widget.toast.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jeez.pms.asynctask.h5.AsyncGetJeezH5Info;
import jeez.pms.bean.JeezH5InfoBean;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.net.entity.FileDataEntity;
import jeez.pms.net.entity.FileDownloadEntity;
import jeez.pms.net.http.RetrofitCallback;
import jeez.pms.net.http.RetrofitFileUtils;
import jeez.pms.net.service.FileService;

import net.lingala.zip4j.ZipFile;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class H5CacheManager {

    /**
     * Retrofit runs handleOffline's onResponse and onFailure on these pooled threads instead of
     * the main thread, so listener calls made from there are not on the UI thread.
     */
    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * When true, getJeezH5Info and handleOffline use fixed test addresses instead of the
     * server-supplied URL.
     */
    private boolean isUseTest = false;//是否使用测试目录
    private Activity activity;
    private OnDownloadOfflinePageListener listener;
    /**
     * Resolved once by checkOfflinePage; exists() is asked again on every call, so a page
     * extracted later is still detected.
     */
    private File indexFile;

    private H5CacheManager instance;

    private H5CacheManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化
     */
    public static H5CacheManager init(Activity activity) {
        // Every call builds a separate manager with its own listener and cached index file.
        return new H5CacheManager(activity);
    }

    /**
     * 检查离线页面，存在返回true，不存在返回false
     *
     * @return 主页面是否存在
     */
    public boolean checkOfflinePage() {
        if (indexFile == null) {
            String localH5Path = getLocalH5Path();
            //校验本地是否有离线文件，有着优先离线
            indexFile = new File(localH5Path);
        }
        return indexFile.exists();
    }

    /**
     * 获得本地路径
     *
     * @return 离线网页本地路径
     */
    public String getLocalUrl() {
        // Returns an empty string, never null, when index.html is missing.
        return checkOfflinePage() ? "file:///data/data/" + Config.appPackageName + "/files/mspweb/index.html" : "";
    }

    /**
     * 离线网页解压后的本地路径
     *
     * @return
     */
    public String getLocalH5Path() {
        // fileDecompression extracts into the files directory itself, so this file exists only if
        // the archive contains mspweb/index.html.
        return activity.getFilesDir().getAbsolutePath() + "/mspweb/index.html";
    }

    /**
     * 离线网页压缩包存储的本地路径
     *
     * @return
     */
    public String getZipFilePath() {
        return activity.getFilesDir().getAbsolutePath() + "/mspweb.zip";
    }

    /**
     * 下载离线网页
     */
    public void downloadOfflineZip() {
        // Passing null makes getJeezH5Info build its default listener, which is the only path that
        // goes on to handleOffline and the download.
        getJeezH5Info(null);
    }

    /**
     * 获取正式h5包及API地址
     */
    public void getJeezH5Info(AsyncGetJeezH5Info.GetH5InfoListener listener) {
        // A caller-supplied listener replaces this whole chain, so with one the API address is
        // neither stored nor used for a download.
        if (listener == null) {
            listener = new AsyncGetJeezH5Info.GetH5InfoListener() {
                @Override
                public void start() {
                    if (H5CacheManager.this.listener != null)
                        H5CacheManager.this.listener.onStart();
                }

                @Override
                public void fail(String mesg) {
                    if (H5CacheManager.this.listener != null)
                        H5CacheManager.this.listener.onError(mesg);
                }

                @Override
                public void success(JeezH5InfoBean h5InfoBean) {
                    String h5Url = h5InfoBean.getApiUrl();
                    if (!h5Url.endsWith("/")) {
                        h5Url += "/";
                    }
                    if (H5CacheManager.this.isUseTest) {
                        // In test mode a fixed address is stored. The server's h5Url is still
                        // passed on, and handleOffline then swaps in its own test base.
                        SharedPrefsUtil.putValue(activity, "h5api", "http://192.168.2.63/JZBG/");
                    } else {
                        SharedPrefsUtil.putValue(activity, "h5api", h5Url);
                    }
                    H5CacheManager.this.handleOffline(h5Url);
                }
            };
        }
        new AsyncGetJeezH5Info(activity, listener).execute();
    }

    private void handleOffline(String h5Url) {
        String baseUrl = isUseTest ? "http://192.168.2.68:8330/" : h5Url;
        FileService fileService = new Retrofit.Builder().baseUrl(baseUrl)
                .callbackExecutor(CALLBACK_EXECUTOR)
                .build().create(FileService.class);

        // Account set "001" is sent as "saas" so that the shared package is requested.
        String dbNumber = CommonHelper.getConfigSingleStringKey(activity, "DbNumber");
        //账套号001使用通用的saas包
        if (TextUtils.equals(dbNumber, "001")) {
            dbNumber = "saas";
        }
        // True only when the extracted mspweb folder is absent. It is sent to the server as the
        // last download argument.
        boolean isNeedDownload = !new File(activity.getFilesDir().getAbsolutePath() + "/mspweb").exists();
        Call<ResponseBody> call = isUseTest ? fileService.downloadMspwebZip() :
                fileService.downloadMspwebZip(dbNumber, CommonHelper.getConfigSingleIntKey(activity, "UserID").intValue(), isNeedDownload);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful response with a body goes on to be saved and extracted. A
                // successful response without a body only refreshes the index file check and fires
                // no listener event.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        zipFileStreamSaveToLocal(response.body(), null, 0);
                    } else {
                        checkOfflinePage();
                    }
                } else {
                    // For a non-success HTTP status, the status message is passed to onError.
                    String e = response.message();
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * 下载固定资源包
     *
     * @param context   上下文
     * @param fileCode  文件编号
     * @param activCode 激活码
     */
    public void downloadFixedResourcePkg(Context context, String fileCode, String activCode) {
        FileDownloadEntity entity = new FileDownloadEntity(fileCode, CommonHelper.getConfigSingleIntKey(context, "UserID").intValue(), activCode, 2);
        RetrofitFileUtils.downloadFile(entity, new RetrofitCallback<ResponseBody>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long byteCount) {

            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Type 2 makes zipFileStreamSaveToLocal store this header value under
                    // zipLastFileNamePart2. The body is still written to mspweb.zip and extracted
                    // into the same directory as the offline page.
                    String lastFileName = response.headers().get("FileName");
                    zipFileStreamSaveToLocal(response.body(), lastFileName, 2);
                } else {
                    ToastUtils.showToast("报错：" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * app更新-文件是否存在
     *
     * @param fileCode 文件编号
     */
    public void checkFileExit(String fileCode, OnCheckListener onCheckListener) {
        FileDataEntity dataEntity = new FileDataEntity(fileCode);
        RetrofitFileUtils.getFileHeader(dataEntity, new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a successful HTTP status counts as the file existing. A non-successful
                // response calls neither onSuccess nor onError.
                if (response.isSuccessful() && onCheckListener != null) {
                    onCheckListener.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onCheckListener != null) {
                    onCheckListener.onError();
                }
            }

        });
    }

    /*
     * 将APP保存到指定位置
     * @param body 下载app的响应体
     */
    public void FileAPPSaveToLocal(ResponseBody body) {
        // A null body returns at once without any callback.
        if (body == null) {
            return;
        }
        // Reading the body stream is network I/O, which Android does not allow on the main thread,
        // so the copy runs on its own thread.
        new Thread(() -> {
            InputStream inputStream = body.byteStream();
            try {
                String folderDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";
                String apkDir = folderDir + File.separator + "JeezMSP.apk";
                File folder = new File(folderDir);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                File apkFile = new File(apkDir);
                // Any APK already at this path is deleted and a fresh empty file is created before
                // writing.
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                apkFile.createNewFile();

                FileOutputStream fileOutputStream = new FileOutputStream(apkDir);
                OutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                byte[] buffer = new byte[8 * 1024];
                int len;
                // The body is copied in 8 KB chunks until read returns -1 at the end of the
                // stream.
                while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    bufferedOutputStream.write(buffer, 0, len);
                }
                bufferedOutputStream.close();
                inputStream.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }


    /*
     * 将ResponseBody转换成压缩包到指定路径，文件流操作使用后必须释放资源，并且为异步操作，不可在主线程中操作
     * @param body 下载的响应体
     * @param lastFileName 保存的文件名
     * type 0 获取正式本地H5 1 获取测试本地H5 2 获取测试固定资源包
     */
    public void zipFileStreamSaveToLocal(ResponseBody body, final String lastFileName, final int type) {
        if (body == null) {
            return;
        }
        new Thread(() -> {
            InputStream inputStream = body.byteStream();
            try {
                // available() counts only the bytes readable without blocking, so totalCount is an
                // estimate used for progress. Zero or less is treated as no data and reported as
                // onFinish with an empty URL.
                int totalCount = inputStream.available();
                if (totalCount <= 0) {
                    //本地文件不存在且当前无法获取文件流
                    if (listener != null) {
                        listener.onFinish("");
                    }
                    return;
                }
                // Writes files/mspweb.zip, the same path getZipFilePath returns. MODE_PRIVATE
                // replaces any earlier archive.
                FileOutputStream fileOutputStream = activity.openFileOutput("mspweb.zip", Context.MODE_PRIVATE);
                OutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                byte[] buffer = new byte[8 * 1024];
                int len;
                int cutLen = 0;
                while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    bufferedOutputStream.write(buffer, 0, len);
                    cutLen += len;
                    if (listener != null) {
                        // Called once per chunk on the worker thread. For example, with totalCount
                        // 20000 and full reads of 8192, 8192 and 3616 bytes, cutLen goes 8192,
                        // 16384, 20000.
                        listener.onDoing(totalCount, cutLen);
                    }
                }
                bufferedOutputStream.close();
                fileOutputStream.close();
                inputStream.close();
                // Extraction runs on this same worker thread only after the streams are closed, so
                // it sees the complete archive.
                fileDecompression(null);
                // Types 0 and 1 both write zipLastFileName. handleOffline passes a null name, so
                // nothing is stored on that path.
                if (!TextUtils.isEmpty(lastFileName)) {
                    if (type == 1) {
                        SharedPrefsUtil.putValue(activity, "zipLastFileName", lastFileName);
                    } else if (type == 2) {
                        SharedPrefsUtil.putValue(activity, "zipLastFileNamePart2", lastFileName);
                    } else {
                        SharedPrefsUtil.putValue(activity, "zipLastFileName", lastFileName);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    // Any I/O failure while copying is reported through onError with the exception
                    // message.
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /*
     * 解压离线资源包
     * 执行callback前确保zip资源已经解压完成
     */
    public void fileDecompression(Runnable callback) {
        String zipFilePath = getZipFilePath();
        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            // Reads the archive's entry list before extracting, so an unreadable archive fails
            // here and is handled in the catch.
            zipFile.getFileHeaders();
            //1，解压zip资源包
            zipFile.extractAll(activity.getFilesDir().getAbsolutePath());
            //2，已完成资源包解压，有待回调执行业务代码
            if (callback != null) {
                // Runs before the listener is told, so the callback sees fully extracted
                // resources.
                callback.run();
            }
            //3,回调解压完成监听
            boolean b = checkOfflinePage();
            // onFinish fires only when index.html exists after extraction. Otherwise neither
            // onFinish nor onError is called.
            if (b && listener != null) {
                listener.onFinish(getLocalUrl());
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // A Toast is shown directly only on the main looper. From any other thread the message
            // is posted to the UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            } else {
                activity.runOnUiThread(() -> ToastUtils.showShort(activity, msg));
            }
        }
    }

    /**
     * 设置监听
     */
    public void setListener(OnDownloadOfflinePageListener listener) {
        // Can be replaced at any time, and later events go to the new listener.
        this.listener = listener;
    }

    /**
     * 下载监听
     */
    public interface OnDownloadOfflinePageListener {

        /**
         * 开始
         */
        void onStart();

        /**
         * 加载中
         *
         * @param fileSize      文件大小
         * @param downloadSize 已下载的文件大小
         */
        void onDoing(long fileSize, long downloadSize);

        /**
         * 出错
         *
         * @param errorMesg
         */
        void onError(String errorMesg);

        /**
         * 结束
         *
         * @param h5Url h5地址
         */
        void onFinish(String h5Url);
    }

    /**
     * 检查文件是否存在
     */
    public interface OnCheckListener {
        void onSuccess();

        void onError();
    }
}
