/*
 * Deletes one single-check issue record through the DeleteSingleCheckIssueDetail SOAP operation,
 * off the UI thread. The issue ID from the constructor is sent with the stored database number and
 * user ID. A call that throws leaves errMsg set and returns null, and onPostExecute then sends
 * errMsg to FailedListenerSource. A parsed success sends the result's string form to
 * OkListenerSource. A server-side failure is logged, and its error message, or any exception text,
 * goes to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class SaveSingleCheckIssueDeleteAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	private int IssueID;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	/**
	 * Null unless the call threw, so a null result without an exception reports null to the
	 * failure listener.
	 */
	private String errMsg;
	
	public SaveSingleCheckIssueDeleteAsync(Context mContext, int issueID) {
		this.mContext = mContext;
		this.IssueID = issueID;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject result = null;
		
		HashMap<String, Object> pramas = new HashMap<String, Object>();
		pramas.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pramas.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pramas.put("IssueID", IssueID);
		
		try {
			result = ServiceHelper.Invoke("DeleteSingleCheckIssueDetail", pramas, mContext);
		} catch (Exception ex) {
			this.errMsg=ex.getMessage();
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			String xml = "";
			if (result != null) {
				xml = result.getProperty(0).toString();
			}else
			{
				FailedListenerSource.notifyEvent(this.errMsg);
			}
			if (!TextUtils.isEmpty(xml)) {
				Log.i("DeleteIssue", xml);
				try {
					ResponseResult mResult = XmlHelper.deResponseResultSerialize(xml);
					if (mResult.isSuccess()) {
						String msg = mResult.toString();
						OkListenerSource.notifyEvent(msg);
					} else {
						Log.e("DeleteIssueDetail", mResult.getErrorMessage());
						FailedListenerSource.notifyEvent(mResult.getErrorMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					FailedListenerSource.notifyEvent(e.toString());
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}
}
