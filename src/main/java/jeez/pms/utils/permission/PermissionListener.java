package jeez.pms.utils.permission;

import androidx.annotation.NonNull;

/**
 * 申请权限的结果
 */
public interface PermissionListener {

    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
