package jeez.pms.utils.permission;

import android.Manifest;

/**
 * 各功能需要申请的权限组合；Sin 为只含该项本身的权限
 */
public class JeezPermission {

    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    public static final String[] cameraPermissions = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public static final String[] cameraSinPermissions = { Manifest.permission.CAMERA };

    public static final String[] recordAudioPermissions = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public static final String[] recordAudioSinPermissions = { Manifest.permission.RECORD_AUDIO };
}
