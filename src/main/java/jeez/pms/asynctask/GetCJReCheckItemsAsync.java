/*
 * Loads check-related lookup data selected by typeId: 1 calls GetCJCheckItems and 2 calls
 * GetCJDeviceAreas, each with the configured database and user. doInBackground keeps any exception
 * message in errMsg. onPostExecute unwraps the ResponseResult envelope, parses the payload as
 * ReCheckItems and gives it to OkListenerSource. Every failure path goes to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ReCheckItems;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetCJReCheckItemsAsync extends AsyncTask<Void, Void, SoapObject> {

	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;
	private int typeId;
	private String errMsg;
	
	public GetCJReCheckItemsAsync(Context context,int type){
		this.mContext = context;
		this.typeId = type;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> ProperMap = new HashMap<String, Object>();
		ProperMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		ProperMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		SoapObject soapObject = null;
		try {
			// Any typeId other than 1 or 2 makes no call, so the result is null and errMsg stays
			// null.
			if(typeId == 1){//客计通用复验项
				soapObject = ServiceHelper.Invoke("GetCJCheckItems", ProperMap, mContext);
			}else if(typeId == 2){//客计重点检查点(区域)
				soapObject = ServiceHelper.Invoke("GetCJDeviceAreas", ProperMap, mContext);
			}
		} catch (Exception e) {
			// The exception is swallowed here; the null result makes onPostExecute report errMsg.
			errMsg = e.getMessage();
		}
		return soapObject;
	}
	/**
	 * 解析数据
	 */
	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			String response = "";
			if (result!=null) {
				response=result.getProperty(0).toString();
			}
			else
			{
				// With a null result, response stays empty, so this is the only event fired for
				// the run.
				FailedListenerSource.notifyEvent(errMsg);
			}
			if (!TextUtils.isEmpty(response)) {
				Log.i("GetCJReCheckItemsAsync",response);
				try {
					ResponseResult mResponseResult = XmlHelper.deResponseResultSerialize(response);
					if(mResponseResult.isSuccess())
					{
						if (mResponseResult.toString() != null) {
							String strXml = mResponseResult.toString();
							ReCheckItems reCheckList = null;
							try {
								// A parse failure reports the exception and leaves reCheckList
								// null, so no success event follows.
								reCheckList = XmlHelper.deReCheckItemsSerialize(strXml);
							} catch (Exception e) {
								e.printStackTrace();
								FailedListenerSource.notifyEvent(e.toString());
							}
							if (reCheckList != null) {
								OkListenerSource.notifyEvent(reCheckList);
							}
						}else {
							// Reached only when the envelope reports success but yields a null
							// payload string.
							FailedListenerSource.notifyEvent("获取复验项目出错啦");
						}
						
					}else{
						Log.e("GetCJReCheckItemsAsync", mResponseResult.getErrorMessage());
						// A service-side failure is both logged and passed on with the server's
						// error message.
						FailedListenerSource.notifyEvent(mResponseResult.getErrorMessage());
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					FailedListenerSource.notifyEvent(e.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FailedListenerSource.notifyEvent(e.toString());
		} 
		
	}

}
