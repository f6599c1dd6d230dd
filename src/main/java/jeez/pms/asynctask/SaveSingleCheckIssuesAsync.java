/*
 * Saves an Issue for a check detail through the SaveSingleCheckIssues SOAP operation in the
 * background. doInBackground turns the issue into xml with UndertakeCheckUtil.createIssueXml and
 * sends it as BillData, together with the detail ID and the stored database number and user ID. A
 * thrown call is kept in errMsg and sent to FailedListenerSource on the UI thread. A parsed
 * success sends the result's string form to OkListenerSource, while a server-side failure or
 * exception sends a message to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.Issue;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * @ClassName: SaveSingleCheckIssuesAsync 
 * @Description: 保存单点检查问题
 */
public class SaveSingleCheckIssuesAsync extends AsyncTask<Void, Void, SoapObject>
{
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	
	private Context mContext;
	private Issue value;
	private int DetailID;
	private int IssueID;
	private String errMsg;
	
	
	public SaveSingleCheckIssuesAsync(Context mContext, Issue value, int detailID){
		this.mContext = mContext;
		this.value = value;
		this.DetailID = detailID;
		
		this.OkListenerSource = new ListenerSource();
		this.FailedListenerSource = new ListenerSource();
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pramas = new HashMap<String, Object>();
		// The issue is turned into xml on the worker thread, before the request map is filled and
		// outside the try block below.
		String xml = UndertakeCheckUtil.createIssueXml(value);
		pramas.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pramas.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pramas.put("BillData", xml);
		pramas.put("DetailID", DetailID);
		
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke("SaveSingleCheckIssues", pramas, mContext);
		} catch (Exception ex) {
			// errMsg stays null when the call returns null without throwing, so the failure
			// listener may then receive null.
			this.errMsg=ex.getMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result)
	{
		try {
			String xml = "";
			if(result != null){
				xml = result.getProperty(0).toString();
			}else
			{
				// xml stays empty after this, so the parse block below is skipped and no second
				// notification follows.
				FailedListenerSource.notifyEvent(this.errMsg);
			}
			if(!TextUtils.isEmpty(xml)){
				Log.i("SaveSingleCheckIssues", xml);
				try{
					ResponseResult mResult = XmlHelper.deResponseResultSerialize(xml);
					if(mResult.isSuccess()){
						String msg = mResult.toString();
						OkListenerSource.notifyEvent(msg);
					}else{
						Log.e("SaveSingleCheckIssues", mResult.getErrorMessage());
						FailedListenerSource.notifyEvent(mResult.getErrorMessage());
					}
				}catch(Exception ex){
					ex.printStackTrace();
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}
}
