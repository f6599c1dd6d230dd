/*
 * Covers two jobs. One looks up a device by number in the background, parses the XML reply and
 * opens DeviceInfoActivity with it, reporting to an optional NetCallback. The other is a set of
 * string helpers that take the raw query, the path after the host, the hash path or a decoded
 * parameter map out of a URL. Lookup failures show a toast chosen by connectivity. The URL helpers
 * catch their exceptions and return "" or an empty map instead.
 */
package jeez.pms.utils.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.bean.ScanEntity;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.utils.AppUtils;

/**
 * 网络工具类
 */
public class NetUtils {

    public static void toDeviceInfoByNumber(Context context, String callNo, NetCallback callback) {
        // The task runs on the application context; the caller's context is used only to start the
        // activity.
        GetScanInfoAsync ayn = new GetScanInfoAsync(AppUtils.getApp(), "", callNo, 1);
        ayn.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object object) {
                // A null result and an empty string take the same path: a toast plus
                // onFail("没有数据").
                if (object != null) {
                    String result = object.toString();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            ScanEntity scanEntity = XmlHelper.deScanEntitySerialize(result);
                            Intent in = new Intent(AppUtils.getApp(), DeviceInfoActivity.class);
                            // If DeviceInfoActivity is already in the task, the activities above
                            // it are cleared and the existing instance is reused rather than
                            // stacked again.
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ScanEntity", scanEntity);
                            bundle.putInt("EXTRA_TYPE", 2);
                            in.putExtras(bundle);
                            context.startActivity(in);
                            if (callback != null) {
                                callback.onSuccess(scanEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(e.getMessage());
                            }
                        }
                    } else {
                        showError();
                        if (callback != null) {
                            callback.onFail("没有数据");
                        }
                    }
                } else {
                    showError();
                    if (callback != null) {
                        callback.onFail("没有数据");
                    }
                }
            }
        });

        // A failed request always shows the toast and reports "请求失败", whatever the cause.
        ayn.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object object) {
                showError();
                if (callback != null) {
                    callback.onFail("请求失败");
                }
            }
        });
        // Both listeners are registered before execute, so neither outcome can fire with no
        // handler.
        ayn.execute();
    }

    /**
     * 网络请求参数--无回调
     *
     * @param context
     * @param callNo
     */
    public static void toDeviceInfoByNumber(Context context, String callNo) {
        // Passing null is allowed because every callback call above is null-checked.
        toDeviceInfoByNumber(context, callNo, null);
    }

    /**
     * 弹出信息
     */
    private static void showError() {
        // Offline gives a long "no network" toast; online but empty gives a short "no data" toast.
        boolean isConnect = CommonHelper.isConnectNet(AppUtils.getApp());
        if (!isConnect) {
            Toast.makeText(AppUtils.getApp(), "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(AppUtils.getApp(), "未找到相关数据", Toast.LENGTH_SHORT).show();
        }
    }

    /*** 获取URL的请求参数 -----* @param url * @return */
    public static String getRawQuery(String url) {
        // 排除掉 /#/?ga=xxx&gf=xxxx
        if (url.contains("#") && url.contains("?") && url.indexOf("#") < url.indexOf("?")) {
            url = url.replace("/#", "");
        }
        try {
            URI uri = new URI(url);
            // Returns null when the URL has no query; "" comes only from a parse failure.
            return uri.getRawQuery();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /*** 获取域名之后的路径部分 -----* @param url * @return */
    public static String getPathAfterDomain(String url) {
        try {
            URL u = new URL(url);
            String str = u.getProtocol() + "://" + u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort()) + "/";
            return url.substring(url.indexOf(str) + str.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /*** 获取#之后的路径部分 -----* @param url * @return */
    public static String getHashPath(String url) {
        try {
            if (url.contains("#")) {
                String filePath;
                // The regex matches a "#" that is followed by at most one more "#", and limit 2
                // splits at the first such one. So "a#b" gives "b", "a#b#c" gives "b#c", and
                // "a#b#c#d" gives "c#d".
                String[] split = url.split("(#)(?!.*#.*#)", 2);
                filePath = split.length > 0 ? split[split.length - 1] : "";
                return filePath;
            } else {
                // With no "#", this gives the same result as getPathAfterDomain.
                URL u = new URL(url);
                String str = u.getProtocol() + "://" + u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort()) + "/";
                return url.substring(url.indexOf(str) + str.length());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Never returns null; a bad URL or one with no query yields an empty map. When a key repeats,
     * the later value overwrites the earlier one.
     */
    public static Map<String, String> getParamsByUrl(String url) {
        // 排除掉 /#/?ga=xxx&gf=xxxx
        if (url.contains("#") && url.contains("?") && url.indexOf("#") < url.indexOf("?")) {
            // Same "/#" removal as in getRawQuery, so a query written after the hash is still
            // parsed.
            url = url.replace("/#", "");
        }
        Map<String, String> map = new HashMap<>();
        try {
            URI uri = new URI(url);
            String rawQuery = uri.getRawQuery();
            if (rawQuery != null) {
                String[] pairs = rawQuery.split("&");
                for (String pair : pairs) {
                    // Only the first "=" splits, so "a=b=c" gives key "a" and value "b=c"; a pair
                    // with no "=" is dropped.
                    int idx = pair.indexOf("=");
                    if (idx != -1) {
                        // rawQuery keeps its escapes, so keys and values are decoded here.
                        String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                        // URLDecoder also turns "+" into a space.
                        String value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
                        map.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * toDeviceInfoByNumber passes the parsed ScanEntity to onSuccess and a String message, or the
     * exception's message, to onFail.
     */
    public interface NetCallback {

        /***
         * 请求结果
         * @param data
         */
        void onSuccess(Object data);

        /**
         * 请求失败
         */
        void onFail(Object data);

    }
}
