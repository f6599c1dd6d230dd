package jeez.pms.utils;

import android.view.View;

import jeez.pms.common.Config;

/**
 * 按服务器接口版本（Config.ApiVersion）显示或隐藏界面项
 */
public class VersionUtils {

    public static void showViewWithMinVersion(View view, int minVersion) {
        showViewWithMinVersion(view, Config.ApiVersion >= minVersion);
    }

    public static void showViewWithMinVersion(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
