/*
 * Fetches the user's undealt maintenance plans from the SOAP service as a background task and
 * passes the parsed reply to listeners. doInBackground builds the request from stored config
 * (database number and user ID) and the ID given to the constructor. onPostExecute parses the
 * first property of the reply into a ResponseResult. Call failures go to failedListenerSource as
 * the exception message. Parsed replies go to listenerSource, with their string form stored as the
 * tag.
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

public class MaintainUndealAsyncTask extends AsyncTask<Void , Void, SoapObject> 
{
	/**
	 * Receives the ResponseResult even when it is marked unsuccessful below; nothing is sent when
	 * the reply is null or its xml is empty.
	 */
	public ListenerSource listenerSource;
	public ListenerSource failedListenerSource;
	
	private Context _cxt;
	private int MinID;
	public MaintainUndealAsyncTask(Context _cxt,int minID)
	{
		this._cxt=_cxt;
		listenerSource=new ListenerSource();
		failedListenerSource=new ListenerSource();
		this.MinID=minID;
	}


	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pramas=new HashMap<String, Object>();
		pramas.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		pramas.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		pramas.put("MaxMessageId", MinID);
		SoapObject object=null;
        try { 
        	object = ServiceHelper.Invoke("GetUnDealedMaintainPlan",pramas, _cxt);
        } catch (Exception  e) { 
        	failedListenerSource.notifyEvent(e.getMessage());
        }  
		return object;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) { 
		if(result != null){
			String xml = result.getProperty(0).toString();
			if (!TextUtils.isEmpty(xml)) {
				ResponseResult response = null;
				try{
					response = XmlHelper.deResponseResultSerialize(xml);
					if(listenerSource!=null&&response!=null){
						String responseString=response.toString();
	                    // The string form doubles as the tag; when it is null the response is
	                    // flagged as failed with a fixed message before being sent.
	                    if(responseString==null){
	                    	response.setSuccess(false);
	                    	response.setErrorMessage("没有下载到数据哦!");
	                    }
	                    response.setTag(responseString);
						listenerSource.notifyEvent(response);
					}
				}catch(Exception ex){
					if(listenerSource!=null){
						listenerSource.notifyEvent(response);
					}
				}
			}
		}
	}
}
