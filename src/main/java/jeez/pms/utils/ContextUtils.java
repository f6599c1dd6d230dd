/*
 * Helper methods for media-store queries, output media paths and storage-access tree URIs kept in
 * shared preferences. getLatestMediaId sorts the media table by _ID in descending order and reads
 * one row. The tree-URI methods share values stored under the preference keys below.
 * hasProperStoredAndroidTreeUri compares the stored tree URI with the persisted URI permissions.
 * storeAndroidTreeUri writes a tree URI only for paths that pass the stored OTG path check.
 */
package jeez.pms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import jeez.pms.camera.Config;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.mobilesys.JeezApplication;

public class ContextUtils {

    /**
     * OTG real path cache
     */
    private static final String OTG_REAL_PATH = "otg_real_path_2";

    /**
     * Tree URI cache for different OTG root
     */
    private static final String OTG_ANDROID_OBB_TREE_URI = "otg_android_obb_tree_uri_2";
    /**
     * Preference key for the tree URI when storeAndroidTreeUri classes a path as an Android data
     * directory; the obb key above holds the one for other OTG paths.
     */
    private static final String SD_ANDROID_DATA_TREE_URI = "sd_android_data_tree_uri_2";

    /**
     * 获取最新获取多媒体下标(拍照后最新多媒体)
     *
     * @param context contentResolver 和 uri的上下文
     * @param uri     多媒体的uri目录, 为null时使用 MediaStore.Files.getContentUri("external")
     */
    public static long getLatestMediaId(Context context, Uri uri) {
        if (uri == null) {
            uri = MediaStore.Files.getContentUri("external");
        }

        String[] projection = {MediaStore.Files.FileColumns._ID};
        Cursor cursor = null;
        try {
            // The largest _ID is taken as the newest item, e.g. rows with IDs 5, 9 and 12 give 12.
            cursor = queryCursorDesc(context, uri, projection, MediaStore.Files.FileColumns._ID, 1);
            // A null cursor or any query error lands in the empty catch, so the result is then 0.
            if (cursor.moveToFirst()) {
                int id = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                return cursor.getLong(id);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0L;
    }

    private static Cursor queryCursorDesc(Context context, Uri uri, String[] projection, String orderBy, int limit) {
        // The limit is carried on the sort-order argument, giving for example "_id DESC LIMIT 1".
        String order = orderBy + " DESC LIMIT " + limit;
        return context.getContentResolver().query(uri, projection, null, null, order);
    }

    private static String getStorageRootIdForAndroidDir(final Context context,
                                                        final String path) {
        return path;
    }

    public static boolean isRestrictedSAFOnlyRoot(final Context context,
                                                  final String fullPath) {
        return false;
    }

    public static boolean hasProperStoredAndroidTreeUri(final Activity context,
                                                        final String fullPath) {
        String uri = getAndroidTreeUri(context, fullPath);
        boolean isHasPermission=false;
        // Stops at the first persisted permission whose URI string equals the stored tree URI.
        for (UriPermission persistedUriPermission : context.getContentResolver()
                .getPersistedUriPermissions()) {
            isHasPermission = persistedUriPermission.getUri().toString().equals(uri);
            if (isHasPermission)
                break;
        }

        // When nothing matches, the stored tree URI for this path is overwritten with an empty
        // string.
        if (!isHasPermission)
            storeAndroidTreeUri(context, fullPath, "");

        return isHasPermission;
    }

    public static void storeAndroidTreeUri(final Context context,
                                           final String rootId,
                                           final String uri) {
        // Paths that are not on OTG store nothing.
        if (isPathOnOTG(context, rootId)) {
            if (isAndroidDataDir(context, rootId)) {
                SharedPrefsUtil.putValue(context, SD_ANDROID_DATA_TREE_URI, uri);
            } else {
                SharedPrefsUtil.putValue(context, OTG_ANDROID_OBB_TREE_URI, uri);
            }
        }
    }

    public static boolean isPathOnOTG(Context context, String path) {
        String oTgPath = SharedPrefsUtil.getValue(context, OTG_REAL_PATH, "");
        // True when the stored OTG path is non-empty and begins with the given path, e.g. a stored
        // /mnt/usb/x with the path /mnt/usb.
        return !TextUtils.isEmpty(oTgPath) && oTgPath.startsWith(path);
    }


    public static boolean isAndroidDataDir(Context context, String path) {
        String dataPath = SharedPrefsUtil.getValue(context, OTG_REAL_PATH, "");
        return TextUtils.isEmpty(dataPath) && dataPath.startsWith(path);
    }

    public static String getOutputMediaFile(boolean isImage) {
        // The configured photo folder is created if it is missing; if creating it fails, the
        // result is an empty string.
        File dir = new File(Config.newInstance(JeezApplication.getContext()).getSavePhotosFolder());
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return "";
            }
        }

        // The returned path is built under the external storage root rather than in the folder
        // checked above, and no file is created.
        String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache";
        // Names use a millisecond timestamp, so two calls within the same millisecond return the
        // same path.
        String ext = getRandomMediaName(isImage);
        if (isImage) {
            file += "/" + ext + ".jpg";
        } else {
            file += "/" + ext + ".mp4";
        }
        return file;
    }

    private static String getRandomMediaName(boolean isImage) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String date = sdf.format(new Date());
        if (isImage) {
            return "IMG_" + date;
        } else {
            return "VID_" + date;
        }
    }

    public static Uri getAndroidSAFUri(final Context context, final String path) {
        // Combines the stored tree URI with a document ID to build a document URI under that tree.
        return DocumentsContract.buildDocumentUriUsingTree(Uri.parse(getAndroidTreeUri(context, path)),
                createAndroidSAFDocumentId(context, path));
    }

    private static String createAndroidSAFDocumentId(final Context context, final String path) {
        return "";
    }

    public static String getAndroidTreeUri(final Context context, String path) {
            return "";
    }
}
