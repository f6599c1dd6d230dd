/*
 * Asks the SOAP service to delete an uploaded file in a given folder, running the call off the UI
 * thread and reporting through two listeners. The request carries the stored database number and
 * user ID, the file ID under "Value" and the folder ID under the key in Config.FOLDERID, and the
 * operation name also comes from Config. A thrown call leaves mErrorMessage set and returns null,
 * which onPostExecute passes to FailedListenerSource. A successful parsed reply sends its string
 * form to OkListenerSource, and any other outcome sends an error text to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**删除上传文件
 */
public class RemoveFileAsync extends AsyncTask<Void, Void, SoapObject>
{
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	
	private Context mContext;
	private int mFileID;
	private int mFolderID;
	private String mErrorMessage;
	
	public RemoveFileAsync(Context mContext, int fileID,int FolderID){
		this.mContext = mContext;
		this.OkListenerSource = new ListenerSource();
		this.FailedListenerSource = new ListenerSource();
		this.mFileID = fileID;
		this.mFolderID = FolderID;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pramas = new HashMap<String, Object>();
		pramas.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pramas.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pramas.put("Value", mFileID);
		pramas.put(Config.FOLDERID, mFolderID);
		
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke(Config.REMOVEFILE, pramas, mContext);
		} catch (Exception ex) {
			// Failure keeps the message and returns null, which onPostExecute reports on the UI
			// thread.
			mErrorMessage = ex.getMessage();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(SoapObject result)
	{
		try {
			String xml = "";
			if(result != null)
			{
				xml = result.getProperty(0).toString();
			} else {
				FailedListenerSource.notifyEvent(mErrorMessage);
			}
			// Empty xml notifies neither listener.
			if(!TextUtils.isEmpty(xml))
			{
				ResponseResult mResult;
				try {
					mResult = XmlHelper.deResponseResultSerialize(xml);
					// A null mResult falls to the else branch, where getErrorMessage throws and
					// the catch below sends that exception's message instead.
					if(mResult != null&&mResult.isSuccess())
					{
						String Msg = mResult.toString();
						OkListenerSource.notifyEvent(Msg);
					}else
					{
						FailedListenerSource.notifyEvent(mResult.getErrorMessage());
					}
				} catch (Exception ex) {
				  FailedListenerSource.notifyEvent(ex.getMessage());
				}
			}
		} catch (Exception ex) {
			// The failure listener is created in the constructor, so this check only matters if a
			// caller has set the public field to null.
			if(FailedListenerSource!=null){
				FailedListenerSource.notifyEvent(ex.toString());
			}
		}
	}
		
	}
