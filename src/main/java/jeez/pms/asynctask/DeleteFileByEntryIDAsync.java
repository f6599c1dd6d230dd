/*
 * Sends a DeleteFileByEntryID SOAP call for one entry ID on a background thread, then reads the
 * reply's first property as a ResponseResult on the UI thread. Success fires OkListenerSource with
 * the list position given to the constructor, and every failure goes to FailedListenerSource. The
 * arguments passed to execute are ignored, because the entry ID comes from the constructor. A null
 * reply is reported from doInBackground, so that failure event fires on the worker thread rather
 * than the UI thread.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 删除服务端文件
 */
public class DeleteFileByEntryIDAsync extends AsyncTask<Integer, Void, SoapObject> {

	public ListenerSource OkListenerSource = new ListenerSource();
	public ListenerSource FailedListenerSource = new ListenerSource();
	private Context mContext;
	private int mAccessoryID;
	private int Position;
	/**
	 * Holds the exception message from the call; while it stays empty, a null reply is reported
	 * with a fixed message instead.
	 */
	String msg = "";

	public DeleteFileByEntryIDAsync(Context context, int accessoryID, int position) {
		mContext = context;
		mAccessoryID = accessoryID;
		Position = position;
	}

	@Override
	protected SoapObject doInBackground(Integer... params) {
		SoapObject result = null;
		try {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
			hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
			hashMap.put("EntryID", mAccessoryID);

			// The service receives the database number and user ID from the stored config, plus
			// the entry ID under the key EntryID.
			result = ServiceHelper.Invoke("DeleteFileByEntryID", hashMap, mContext);

		} catch (Exception ex) {
			msg = ex.getMessage();
			result = null;
		}

		// This check runs on the background thread, so listeners for this failure run there too.
		if (result == null)
			if (TextUtils.isEmpty(msg))
				FailedListenerSource.notifyEvent("下载失败");
			else
				FailedListenerSource.notifyEvent(msg);
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			// Only property 0 is read, and it is expected to hold the response XML as a string.
			String resultstring = result.getProperty(0).toString();
			parseXml(resultstring);
		}
	}

	private void parseXml(String resultstring) {
		// An empty reply string fires no event at all.
		if (!TextUtils.isEmpty(resultstring))
			try {
				ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultstring);
				// The null check on OkListenerSource guards both branches, so while it is null no
				// event fires for a parsed reply.
				if (OkListenerSource != null)
					if (responseResult.isSuccess())
						OkListenerSource.notifyEvent(Position);
					else
						FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
			} catch (Exception ex) {
				// Parse errors are reported with toString, which includes the exception class
				// name.
				FailedListenerSource.notifyEvent(ex.toString());
			}
	}
}
