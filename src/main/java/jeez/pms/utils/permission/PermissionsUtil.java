package jeez.pms.utils.permission;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请运行时权限：已全部授予时直接回调 permissionGranted，否则由 PermissionActivity 向用户申请后回调。
 */
public class PermissionsUtil {

    /**
     * 被拒绝时的提示：content 说明如何在设置中打开权限，cancel 说明不授权的后果
     */
    public static class TipInfo implements Serializable {
        public final String content;
        public final String cancel;

        public TipInfo(String content, String cancel) {
            this.content = content;
            this.cancel = cancel;
        }
    }

    private static final Map<String, PermissionListener> listenerMap = new HashMap<>();

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        if (!new JeezPermissionChecker(context).lacksPermissions(permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = String.valueOf(System.nanoTime());
        listenerMap.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions);
        intent.putExtra(PermissionActivity.EXTRA_KEY, key);
        intent.putExtra(PermissionActivity.EXTRA_SHOW_TIP, showTip);
        intent.putExtra(PermissionActivity.EXTRA_TIP, tip);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static PermissionListener fetchListener(String key) {
        return listenerMap.remove(key);
    }
}
