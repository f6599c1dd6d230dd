package jeez.pms.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * 无界面的权限申请页：申请 PermissionsUtil 交来的权限，把结果交给调用方的 PermissionListener。
 */
public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_KEY = "key";
    static final String EXTRA_SHOW_TIP = "showTip";
    static final String EXTRA_TIP = "tip";
    private static final int REQUEST_CODE = 64;

    private String[] permissions;
    private PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        Object retained = getLastNonConfigurationInstance();
        listener = retained instanceof PermissionListener ? (PermissionListener) retained
                : PermissionsUtil.fetchListener(getIntent().getStringExtra(EXTRA_KEY));
        if (permissions == null || listener == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (!new JeezPermissionChecker(this).lacksPermissions(permissions)) {
            listener.permissionGranted(permissions);
            finish();
            return;
        }
        PermissionsUtil.TipInfo tip = (PermissionsUtil.TipInfo) getIntent().getSerializableExtra(EXTRA_TIP);
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_TIP, false) || tip == null) {
            denied();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(tip.content)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> denied())
                .setPositiveButton("设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    denied();
                })
                .show();
    }

    private void denied() {
        listener.permissionDenied(permissions);
        finish();
    }
}
