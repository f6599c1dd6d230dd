package jeez.pms.view.widget.download;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import jeez.pms.view.widget.download.entity.UpdateError;
import jeez.pms.view.widget.download.listener.OnUpdateFailureListener;
import jeez.pms.view.widget.download.service.OKHttpUpdateHttpService;

/**
 * App update check: get() holds the settings made once at start, newBuild(context) checks one
 * update URL. The URL answers JSON with VersionCode, VersionName, ModifyContent and DownloadUrl;
 * a newer VersionCode than the "versionCode" parameter asks the user, who downloads through the
 * browser. Failures go to the failure listener.
 */
public class JDownload {

    private static final String TAG = "JDownload";
    private static JDownload sInstance;

    private Application mApp;
    private boolean mDebug;
    private boolean mWifiOnly;
    private boolean mIsGet = true;
    private boolean mAutoMode;
    private boolean mSilentInstall;
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private OnUpdateFailureListener mFailureListener;
    private OKHttpUpdateHttpService mHttpService;

    public static synchronized JDownload get() {
        if (sInstance == null) {
            sInstance = new JDownload();
        }
        return sInstance;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public JDownload debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public JDownload isWifiOnly(boolean wifiOnly) {
        mWifiOnly = wifiOnly;
        return this;
    }

    public JDownload isGet(boolean isGet) {
        mIsGet = isGet;
        return this;
    }

    public JDownload isAutoMode(boolean autoMode) {
        mAutoMode = autoMode;
        return this;
    }

    public JDownload param(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public JDownload setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mFailureListener = listener;
        return this;
    }

    public JDownload supportSilentInstall(boolean silentInstall) {
        mSilentInstall = silentInstall;
        return this;
    }

    public JDownload setIUpdateHttpService(OKHttpUpdateHttpService service) {
        mHttpService = service;
        return this;
    }

    public void init(Application application) {
        mApp = application;
    }

    void fail(final UpdateError error) {
        if (mDebug) {
            Log.e(TAG, error.toString());
        }
        if (mFailureListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mFailureListener.onFailure(error);
                }
            });
        }
    }

    /**
     * One update check against one URL.
     */
    public static class Builder {
        private final Context mContext;
        private String mUpdateUrl;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String url) {
            mUpdateUrl = url;
            return this;
        }

        public void update() {
            final JDownload config = get();
            if (TextUtils.isEmpty(mUpdateUrl)) {
                config.fail(new UpdateError(UpdateError.CHECK_NO_URL, "没有更新地址"));
                return;
            }
            if (config.mWifiOnly && !isWifi(mContext)) {
                config.fail(new UpdateError(UpdateError.CHECK_NO_WIFI, "非WiFi网络"));
                return;
            }
            final OKHttpUpdateHttpService service = config.mHttpService != null
                    ? config.mHttpService : new OKHttpUpdateHttpService();
            final String url = mUpdateUrl;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json;
                    try {
                        json = service.request(url, config.mIsGet, config.mParams);
                    } catch (Exception e) {
                        config.fail(new UpdateError(UpdateError.CHECK_NET_REQUEST, e.getMessage()));
                        return;
                    }
                    try {
                        final JSONObject info = new JSONObject(json);
                        int current = Integer.parseInt(String.valueOf(config.mParams.containsKey("versionCode")
                                ? config.mParams.get("versionCode") : "0"));
                        if (info.optInt("VersionCode") <= current) {
                            config.fail(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "已是最新版本"));
                            return;
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showUpdate(info);
                            }
                        });
                    } catch (Exception e) {
                        config.fail(new UpdateError(UpdateError.CHECK_PARSE, e.getMessage()));
                    }
                }
            }).start();
        }

        private void showUpdate(JSONObject info) {
            final String downloadUrl = info.optString("DownloadUrl");
            new AlertDialog.Builder(mContext)
                    .setTitle("发现新版本 " + info.optString("VersionName"))
                    .setMessage(info.optString("ModifyContent"))
                    .setNegativeButton("取消", null)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    })
                    .show();
        }

        private static boolean isWifi(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}
