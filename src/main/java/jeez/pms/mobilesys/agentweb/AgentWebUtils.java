package jeez.pms.mobilesys.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the web screens: their file folder, file uris, the file chooser, the main thread.
 */
public class AgentWebUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sChooserKey;

    /** The folder for the files the web screens take, pick or compress. */
    public static String getAgentWebFilePath(Context context) {
        File dir = new File(context.getCacheDir(), "agentweb-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** A new file for a video to be recorded into. */
    public static File createVideoFile(Context context) {
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ROOT).format(new Date()) + ".mp4";
        return new File(getAgentWebFilePath(context), name);
    }

    public static Uri getUriFromFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    public static void runInUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** The local paths of picked files; content uris are copied into the web screens' folder first. */
    public static String[] uriToPath(Activity activity, Uri[] uris) {
        if (activity == null || uris == null) {
            return null;
        }
        String[] paths = new String[uris.length];
        for (int i = 0; i < uris.length; i++) {
            Uri uri = uris[i];
            if ("file".equals(uri.getScheme())) {
                paths[i] = uri.getPath();
                continue;
            }
            String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
            File target = new File(getAgentWebFilePath(activity), System.currentTimeMillis() + "_" + name);
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(target)) {
                if (in == null) {
                    return null;
                }
                copy(in, out);
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
                return null;
            }
            paths[i] = target.getAbsolutePath();
        }
        return paths;
    }

    /**
     * Lets the user pick files, for a page's file input ({@code params}) or for a call from the page
     * ({@code acceptType}). The picked uris go to {@code filePathCallback}/{@code uploadMsg}; to
     * {@code jsChannelCallback} goes a JSON array of {fileName, fileBase64}, or null when nothing was picked.
     */
    public static boolean showFileChooserCompat(Activity activity, WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                android.webkit.WebChromeClient.FileChooserParams params, Object permissionInterceptor,
                                                ValueCallback<Uri> uploadMsg, String acceptType, Handler.Callback jsChannelCallback) {
        if (!(activity instanceof ComponentActivity)) {
            deliver(activity, null, filePathCallback, uploadMsg, jsChannelCallback);
            return false;
        }
        Intent intent;
        if (params != null) {
            intent = params.createIntent();
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        }
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("agentweb_file_chooser_" + (++sChooserKey),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    Uri[] uris = null;
                    Intent data = result.getData();
                    if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                        ClipData clip = data.getClipData();
                        if (clip != null && clip.getItemCount() > 0) {
                            uris = new Uri[clip.getItemCount()];
                            for (int i = 0; i < uris.length; i++) {
                                uris[i] = clip.getItemAt(i).getUri();
                            }
                        } else if (data.getData() != null) {
                            uris = new Uri[]{data.getData()};
                        }
                    }
                    deliver(activity, uris, filePathCallback, uploadMsg, jsChannelCallback);
                });
        try {
            launcher[0].launch(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            launcher[0].unregister();
            deliver(activity, null, filePathCallback, uploadMsg, jsChannelCallback);
            return false;
        }
    }

    private static void deliver(Activity activity, Uri[] uris, ValueCallback<Uri[]> filePathCallback,
                                ValueCallback<Uri> uploadMsg, Handler.Callback jsChannelCallback) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
        }
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(uris == null ? null : uris[0]);
        }
        if (jsChannelCallback != null) {
            Message msg = Message.obtain();
            msg.obj = uris == null || activity == null ? null : filesToJson(activity, uris);
            jsChannelCallback.handleMessage(msg);
        }
    }

    private static String filesToJson(Context context, Uri[] uris) {
        JSONArray files = new JSONArray();
        for (Uri uri : uris) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                JSONObject file = new JSONObject();
                file.put("fileName", uri.getLastPathSegment());
                file.put("fileBase64", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                files.put(file);
            } catch (IOException | JSONException | SecurityException e) {
                e.printStackTrace();
            }
        }
        return files.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
