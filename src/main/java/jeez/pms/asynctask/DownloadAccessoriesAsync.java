package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import jeez.pms.bean.SoftwareUpgrade;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Downloads one accessory in Base64 chunks from the DownloadFile service into
 * /sdcard/Jeez-cache/&lt;DbNumber&gt;d&lt;AccessoriesID&gt;.&lt;type&gt;, the name the views look for
 * before downloading, then opens it. The listener gets the file's path.
 */
public class DownloadAccessoriesAsync extends AsyncTask<Void, Void, String> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    private int mAccessoriesID;
    private String mFileType;
    private String mErrorMessage;

    /**
     * fileName is the name shown to the user; the cached copy is named by id so it is found again.
     */
    public DownloadAccessoriesAsync(Context context, int accessoriesID, String fileName, String fileType) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mAccessoriesID = accessoriesID;
        mFileType = fileType;
    }

    @Override
    protected String doInBackground(Void... params) {
        File dir = new File("/sdcard/Jeez-cache/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String dbNumber = CommonHelper.getConfigSingleStringKey(mContext, "DbNumber");
        File file = new File(dir, dbNumber + "d" + mAccessoriesID + "." + mFileType);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            long offset = 0;
            // Each reply carries the next offset and a chunk; "0" or an empty chunk ends the file.
            while (true) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", dbNumber);
                map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                map.put("AccessoriesEntryID", mAccessoriesID);
                map.put(Config.OFFSET, offset);
                SoapObject result = ServiceHelper.Invoke("DownloadFile", map, mContext);
                String response = result.getProperty(0).toString();
                if (response.equals("0")) {
                    break;
                }
                SoftwareUpgrade chunk = XmlHelper.deSoftwareUpgradeSerialize(response);
                if (chunk == null || TextUtils.isEmpty(chunk.getFile())) {
                    break;
                }
                byte[] bytes = Base64.decode(chunk.getFile(), Base64.DEFAULT);
                out.write(bytes, 0, bytes.length);
                offset = chunk.getOffset();
            }
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            mErrorMessage = e.getMessage();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            // A partial copy would be opened as if complete next time.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            FailedListenerSource.notifyEvent(mErrorMessage);
            return;
        }
        onDownloaded(path);
        OkListenerSource.notifyEvent(path);
    }

    protected void onDownloaded(String path) {
        CommonHelper.openDownload(path, mContext, mFileType.toLowerCase());
    }
}
