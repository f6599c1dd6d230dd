/*
 * Keeps a local copy of an H5 web bundle up to date in the app's files directory, in two parts.
 * Part 1 is the business package behind mspweb/index.html, and part 2 is the fixed package behind
 * mspweb/jz.version.js. requestBizPkg downloads part 1 and writes it to files/mspweb.zip on a
 * worker thread, then extracts it. It then asks the server whether jz.version.js exists and, if
 * so, chains into requestFixedPkg or the one-time migrateAssetsH5ZipToLocal for part 2. The
 * isExecuting and fixedPkgLoading flags are shared across this chain, and every terminal path
 * clears them and reports progress to the single H5ManagerListener.
 */
package jeez.pms.cache.h5;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mitevia.common.widget.toast.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.TabHosWebActivity;
import jeez.pms.net.entity.FileDataEntity;
import jeez.pms.net.entity.FileDownloadEntity;
import jeez.pms.net.http.RetrofitCallback;
import jeez.pms.net.http.RetrofitFileUtils;
import jeez.pms.utils.FileUtil;

import net.lingala.zip4j.ZipFile;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class H5ZipManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile H5ZipManager instance;

    /**
     * Holds the application context weakly, so this process-wide singleton never pins an Activity.
     */
    private final WeakReference<Context> mContextRef;
    private boolean isLoginFinish;
    private boolean hasH5Update;

    H5ManagerListener h5ManagerListener;

    /**
     * Set to true when requestBizPkg starts a download, so a second call only gets onDownloading;
     * every failure or finish path in the chain resets it.
     */
    boolean isExecuting;
    /**
     * True while the part 2 fixed package is being fetched after part 1; it is reported to the
     * listener through onExistFile and onFixedPkgFinish.
     */
    boolean fixedPkgLoading;

    private H5ZipManager(Context context) {
        mContextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Only the context from the first call is used; later calls return the same instance and
     * ignore their argument.
     */
    public static H5ZipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (H5ZipManager.class) {
                if (instance == null) {
                    instance = new H5ZipManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 请求H5业务包
     */
    public void requestBizPkg() {
        // Checked before the busy test, so the listener learns whether a usable local page exists
        // even when no new download starts.
        boolean hasOfflineFiles = checkOfflinePage();
        if (h5ManagerListener != null) {
            h5ManagerListener.onExistFile(hasOfflineFiles, fixedPkgLoading);
        }

        if (isExecuting) {
            if (h5ManagerListener != null) {
                h5ManagerListener.onDownloading();
            }
            return;
        } else {
            if (h5ManagerListener != null) {
                h5ManagerListener.startDownload();
            }
            isExecuting = true;
        }
        // The stored part 1 name is sent only when index.html is actually on disk; otherwise an
        // empty name goes out, so a deleted bundle is never treated as current.
        String storedFileName = SharedPrefsUtil.getValue(getContext(), "zipLastFileName", "");
        String lastFileName = "";
        if (hasOfflineFiles) {
            lastFileName = storedFileName;
        }

        FileDownloadEntity fileDownloadEntity;
        // Test switch that points Config.H5BaseUrl at a fixed host and sends an entity built with
        // no arguments.
        if (TabHosWebActivity.testUseLocalZip) {
            //使用本地的静态资源包，用于测试
            Config.H5BaseUrl = "http://203.0.113.68:8330/";
            fileDownloadEntity = new FileDownloadEntity();
        } else {
            String dbNumber = CommonHelper.getConfigSingleStringKey(getContext(), "DbNumber");
            String dbName;
            // A DbNumber of "001" is sent as "saas", and any other value is sent unchanged, e.g.
            // "017" stays "017".
            if (TextUtils.equals(dbNumber, "001")) {
                dbName = "saas";
            } else {
                dbName = dbNumber;
            }
            // The last argument selects the package part, here 1 for the business package.
            fileDownloadEntity = new FileDownloadEntity(dbName, CommonHelper.getConfigSingleIntKey(getContext(), "UserID"), lastFileName, 1);
        }
        RetrofitFileUtils.downloadFile(fileDownloadEntity, new RetrofitCallback<ResponseBody>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response ends the chain here: the busy flag is cleared and the server
                // message is shown as a toast.
                if (response.isSuccessful()) {
                    Headers headers = response.headers();
                    String fileName = headers.get("FileName");
                    headers.get("Content-Type");
                    // The FileName header may be absent; then the package is still extracted, but
                    // no name is stored for the next request.
                    zipFileStreamSaveToLocal(response.body() , fileName, 1, true);
                } else {
                    isExecuting = false;
                    ToastUtils.showToast("报错：" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // Transport failure clears only the busy flag, with no listener callback.
                isExecuting = false;
            }

            @Override
            public void onLoading(long total, long progress) {

            }
        });
    }

    /**
     * 请求固定的业务包
     */
    final void requestFixedPkg( String part2FileName) {
        // The stored part 2 name is passed on only when jz.version.js exists locally, mirroring
        // how requestBizPkg treats index.html.
        String lastFileName = "";
        if (checkOfflineJzVersionJs()) {
            lastFileName = part2FileName;
        }
        String dn = CommonHelper.getConfigSingleStringKey(getContext(), "DbNumber");
        if (TextUtils.equals(dn, "001")) {
            dn = "saas";
        }
        // Same DbNumber mapping as requestBizPkg, but the request is for part 2.
        RetrofitFileUtils.downloadFile(new FileDownloadEntity(dn, CommonHelper.getConfigSingleIntKey(getContext(), "UserID"), lastFileName, 2),
            new RetrofitCallback<ResponseBody>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        Headers headers = response.headers();
                        String fileName = headers.get("FileName");
                        // checkJzVersionJs is false, so after saving, this download ends the chain
                        // instead of starting another version check.
                        zipFileStreamSaveToLocal(response.body() , fileName, 2, false);
                    } else {
                        ToastUtils.showToast("报错：" + response.message());
                        // Both flags are cleared because part 2 is always the last step of the
                        // chain.
                        isExecuting = false;
                        fixedPkgLoading = false;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    isExecuting = false;
                    fixedPkgLoading = false;
                }

                @Override
                public void onLoading(long total, long progress) {
                }
            });
    }

    /**
     * Runs at most once successfully. It copies the bundled mspweb.zip from assets into the files
     * directory and extracts it as part 2, so the fixed package exists before any network fetch.
     */
    final void migrateAssetsH5ZipToLocal() {
        // The bundled package's name comes from a string resource and is stored as the part 2 name
        // after a successful extraction.
        String part2LastFileName = getContext().getString(R.string.h5_jz_version_md5);
        // The flag is cleared only in the success callback, so a failed copy or extraction is
        // retried on the next chain.
        if (SharedPrefsUtil.getValue(getContext(), "firstMigrateZip", true)) {
            if (FileUtil.copyAssetFile(getContext(), "mspweb.zip", "mspweb.zip")) {
                Log.d("H5处理", "迁移离线包成功");
                fileDecompression(new FileDecompressionListener() {
                    @Override
                    public void onSuccess() {
                        // 迁移成功
                        SharedPrefsUtil.putValue(getContext(), "firstMigrateZip", false);
                        SharedPrefsUtil.putValue(getContext(), "zipLastFileNamePart2", part2LastFileName);
                        // Requests part 2 with the bundled name as the last known file, instead of
                        // an empty name.
                        requestFixedPkg(part2LastFileName);
                    }

                    @Override
                    public void onError() {
                        // Extraction failed, so part 2 is requested with no previous name.
                        requestFixedPkg("");
                    }
                }, 2);
            } else {
                requestFixedPkg("");
            }
        } else {
            requestFixedPkg("");
        }
    }

    /**
     * 流转成Zip文件存到本地
     */
    private void zipFileStreamSaveToLocal(ResponseBody body, String fileName, int part , boolean checkJzVersionJs) {
        if (body == null) {
            return;
        }
        // Streaming and extraction run on a new thread, so all listener callbacks from here arrive
        // off the main thread.
        new Thread(() -> {
            InputStream inputStream = body.byteStream();
            try {
                // A stream that reports no available bytes is treated as "no new package", and
                // nothing is written or extracted.
                if (inputStream.available() <= 0) {
                    // 没有返回数据
                    if (part == 1) {
                        if (h5ManagerListener != null) {
                            h5ManagerListener.onFinish(true);
                        }
                        if (checkJzVersionJs) {
                            checkJzVersionJs("jz.version.js", new OnCheckJzVersionJsListener() {
                                @Override
                                public void onFileExist() {
                                    fixedPkgLoading = true;
                                    if (h5ManagerListener != null) {
                                        boolean exist = checkOfflineJzVersionJs();
                                        // onFixedPkgFinish receives true only when jz.version.js
                                        // is still missing locally, because fixedPkgLoading was
                                        // just set to true.
                                        h5ManagerListener.onFixedPkgFinish(fixedPkgLoading && !exist);
                                    }
                                    String storedPart2FileName = SharedPrefsUtil.getValue(getContext(), "zipLastFileNamePart2", "");
                                    if (TextUtils.isEmpty(storedPart2FileName)) {
                                        migrateAssetsH5ZipToLocal();
                                    } else {
                                        requestFixedPkg(storedPart2FileName);
                                    }
                                }

                                @Override
                                public void onNotFound() {
                                    isExecuting = false;
                                    fixedPkgLoading = false;
                                }
                            });
                        }
                    } else if (part == 2) {
                        // An empty part 2 response ends the whole chain, so both flags are
                        // cleared.
                        fixedPkgLoading = false;
                        isExecuting = false;
                        if (h5ManagerListener != null) {
                            h5ManagerListener.onFinish(true);
                        }
                    }
                    // onEmptyData fires for every empty response after the part-specific handling,
                    // with the part number, 1 or 2.
                    if (h5ManagerListener != null) {
                        h5ManagerListener.onEmptyData(part);
                    }
                    return;
                } else {
                    // Set only here and never cleared in this class; callers reset it through
                    // setHasH5Update.
                    hasH5Update = true;
                }
                // Always overwrites the same files/mspweb.zip that getZipFilePath and the asset
                // migration use, so only one archive exists at a time.
                FileOutputStream fileOutputStream = getContext().openFileOutput("mspweb.zip", Context.MODE_PRIVATE);
                BufferedOutputStream out = new BufferedOutputStream(fileOutputStream);
                byte[] buf = new byte[8192];
                int c;
                // Copies the stream in 8 KB chunks until read returns -1.
                while ((c = inputStream.read(buf, 0, buf.length)) > -1) {
                    out.write(buf, 0, c);
                }
                out.close();
                fileOutputStream.close();
                inputStream.close();
                // Extraction runs synchronously on this thread before the version check below, and
                // the new file name is stored only when extraction succeeds.
                fileDecompression(new FileDecompressionListener() {
                    @Override
                    public void onSuccess() {
                        if (!TextUtils.isEmpty(fileName)) {
                            if (part == 1) {
                                SharedPrefsUtil.putValue(getContext(), "zipLastFileName", fileName);
                            } else if (part == 2) {
                                SharedPrefsUtil.putValue(getContext(), "zipLastFileNamePart2", fileName);
                            } else {
                                SharedPrefsUtil.putValue(getContext(), "zipLastFileName", fileName);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        Log.d("H5 Error", "H5 解压失败");
                    }
                }, part);

                // After a part 1 update, the server check decides whether to go on with part 2 or
                // stop.
                if (checkJzVersionJs) {
                    checkJzVersionJs("jz.version.js", new OnCheckJzVersionJsListener() {
                        @Override
                        public void onFileExist() {
                            fixedPkgLoading = true;
                            // 离线包已存在，只执行自定义包的增量更新
                            String storedPart2FileName = SharedPrefsUtil.getValue(getContext(), "zipLastFileNamePart2", "");
                            if (TextUtils.isEmpty(storedPart2FileName)) {
                                migrateAssetsH5ZipToLocal();
                            } else {
                                requestFixedPkg(storedPart2FileName);
                            }
                        }

                        @Override
                        public void onNotFound() {
                            isExecuting = false;
                            fixedPkgLoading = false;
                            if (!TextUtils.isEmpty(SharedPrefsUtil.getValue(getContext(), "zipLastFileNamePart2", ""))) {
                                SharedPrefsUtil.putValue(getContext(),"zipLastFileNamePart2", "");
                            }
                            if (h5ManagerListener != null) {
                                h5ManagerListener.onFinish(true);
                            }
                        }
                    });
                } else {
                    isExecuting = false;
                    fixedPkgLoading = false;
                    if (h5ManagerListener != null) {
                        h5ManagerListener.onFinish(true);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any IO failure while reading, writing or closing stops the chain and reports
                // onError.
                isExecuting = false;
                fixedPkgLoading = false;
                if (h5ManagerListener != null) {
                    h5ManagerListener.onError();
                }
            }
        }).start();
    }

    interface OnCheckJzVersionJsListener {
        void onFileExist();
        void onNotFound();
    }

    /**
     * Same exists and not-found handling as the check after a part 1 download, but without any
     * download before it.
     */
    private void realCheckJzVersionJs() {
        checkJzVersionJs("jz.version.js", new OnCheckJzVersionJsListener() {
            @Override
            public void onFileExist() {
                fixedPkgLoading = true;
                String storedPart2FileName = SharedPrefsUtil.getValue(getContext(), "zipLastFileNamePart2", "");
                if (TextUtils.isEmpty(storedPart2FileName)) {
                    migrateAssetsH5ZipToLocal();
                } else {
                    requestFixedPkg(storedPart2FileName);
                }
            }

            @Override
            public void onNotFound() {
                isExecuting = false;
                fixedPkgLoading = false;
                if (!TextUtils.isEmpty(SharedPrefsUtil.getValue(getContext(), "zipLastFileNamePart2", ""))) {
                    SharedPrefsUtil.putValue(getContext(), "zipLastFileNamePart2", "");
                }
                if (h5ManagerListener != null) {
                    h5ManagerListener.onFinish(true);
                }
            }
        });
    }

    interface FileDecompressionListener {
        void onSuccess();
        void onError();
    }

    /**
     * 文件解压缩
     */
    private void fileDecompression(FileDecompressionListener fileDecompressionListener, int part) {
        // Extracts whatever archive is currently at files/mspweb.zip, whether it was downloaded or
        // copied from assets.
        String zipPath = getZipFilePath();
        try (ZipFile mFile = new ZipFile(zipPath)) {
            mFile.getFileHeaders();
            // Entries are extracted under the files directory, so the archive is expected to hold
            // the mspweb/ folder that the marker paths point to.
            mFile.extractAll(getContext().getFilesDir().getAbsolutePath());
            // && binds tighter than ||. For example, part 2 with index.html present but
            // jz.version.js missing matches neither side, so neither callback fires and nothing is
            // stored.
            if (checkOfflinePage() && part == 1 || checkOfflineJzVersionJs() && part == 2) {
                if (fileDecompressionListener != null) {
                    fileDecompressionListener.onSuccess();
                }
            }
        } catch (IOException e) {
            if (fileDecompressionListener != null) {
                fileDecompressionListener.onError();
            }
            e.printStackTrace();
        }
    }

    private File indexFile;
    private File jzVersionJsFile;

    private void checkJzVersionJs(String fileName, OnCheckJzVersionJsListener onCheckJzVersionJsListener) {
        FileDataEntity fileDataEntity = new FileDataEntity(fileName);
        // Any successful response counts as the file existing, and a non-2xx response or a
        // transport failure counts as not found.
        RetrofitFileUtils.getFileHeader(fileDataEntity, new RetrofitCallback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onCheckJzVersionJsListener != null) {
                    onCheckJzVersionJsListener.onNotFound();
                }
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (onCheckJzVersionJsListener != null) {
                        onCheckJzVersionJsListener.onFileExist();
                    }
                } else {
                    if (onCheckJzVersionJsListener != null) {
                        onCheckJzVersionJsListener.onNotFound();
                    }
                }
            }
        });
    }

    /**
     * 检查index.html文件
     */
    public boolean checkOfflinePage() {
        // The File object is created once and reused, while exists() is checked again on every
        // call, so deletions are seen.
        if (indexFile == null) {
            String path = getLocalH5Path();
            indexFile = new File(path);
        }
        return indexFile.exists();
    }

    final boolean checkOfflineJzVersionJs() {
        if (jzVersionJsFile == null) {
            String path = getLocalJzVersionJsPath();
            jzVersionJsFile = new File(path);
        }
        return jzVersionJsFile.exists();
    }

    public void checkAndBrowseLocalH5Page() {
        if (checkOfflinePage()) {
            if (h5ManagerListener != null) {
                // Passes false as the second argument, so this path never asks the listener to
                // check the remote side.
                h5ManagerListener.onExistFile(checkOfflinePage(), false);
            }
        }
    }

    private String getZipFilePath() {
        return getContext().getFilesDir().getAbsolutePath() + "/mspweb.zip";
    }

    public String getLocalH5Path() {
        return getContext().getFilesDir().getAbsolutePath() + "/mspweb/index.html";
    }

    public String getLocalJzVersionJsPath() {
        return getContext().getFilesDir().getAbsolutePath() + "/mspweb/jz.version.js";
    }

    public String getLocalH5IndexPath() {
        if (checkOfflinePage())
            return "file:///data/data/" + Config.appPackageName + "/files/mspweb/index.html";
        return "";
    }

    final Context getContext() {
        // WeakReference.get() returns null once the referent is collected, and every path builder
        // here dereferences the result directly.
        return mContextRef.get();
    }

    public boolean isLoginFinish() {
        return isLoginFinish;
    }

    public void setLoginFinish(boolean loginFinish) {
        isLoginFinish = loginFinish;
    }

    public boolean isHasH5Update() {
        return hasH5Update;
    }

    public void setHasH5Update(boolean hasH5Update) {
        this.hasH5Update = hasH5Update;
    }

    public boolean isExecuting() {
        return isExecuting;
    }

    public void setH5ManagerListener(H5ManagerListener h5ManagerListener) {
        this.h5ManagerListener = h5ManagerListener;
    }

    /**
     * Every callback has an empty default body, so a listener overrides only the events it needs.
     */
    public static abstract class H5ManagerListener {
        public void onExistFile(boolean hasFiles, boolean checkRemote) {
        }

        public void startDownload() {
        }

        public void onDownloading() {
        }

        public void onFinish(boolean createFolderSucc) {
        }

        public void onFixedPkgFinish(boolean createFolderSucc) {
        }

        public void onError() {
        }

        public void onEmptyData(int part) {
        }
    }

}
