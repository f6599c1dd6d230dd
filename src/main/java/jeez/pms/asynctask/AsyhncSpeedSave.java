/*
 * Posts a customer-service progress record, given as an XML string tied to a bill ID, to the
 * CreateCustomerServiceSpeed operation on a background thread. The reply's first property is
 * parsed into a ResponseResult. Success notifies OkListenerSource with true, and failure notifies
 * FailedListenerSource with the service's error message or the exception text.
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

public class AsyhncSpeedSave extends AsyncTask<Boolean, Void, SoapObject> {
	public ListenerSource OkListenerSource;//使用侦听器保存创建后的信息是否成功的字段
	public ListenerSource FailedListenerSource;//失败的字段
	private Context mContext;//上下文
	
	private int Billid;//单据ID
	private String Value;//xml串

	public AsyhncSpeedSave(Context ctx, int id, String value) {
		mContext = ctx;
		Billid = id;
		Value = value;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();

	}

	@Override
	protected SoapObject doInBackground(Boolean... arg0) {
				HashMap<String, Object> props = new HashMap<String, Object>();
				props.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
				props.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
				props.put("BillID", Billid);
				props.put("Value", Value);
				
				SoapObject result = null;
				try {
					result = ServiceHelper.Invoke("CreateCustomerServiceSpeed", props,mContext);
				} catch (Exception e) {
					// On a call exception the message goes to the fail listener from here and null
					// is returned, so onPostExecute sends no second notification.
					FailedListenerSource.notifyEvent(e.getMessage());
				}
				return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			String xml = result.getProperty(0).toString();
			if (!TextUtils.isEmpty(xml)) {
				try {
					ResponseResult rr = XmlHelper.deResponseResultSerialize(xml);
					// A null parse result ends without notifying either listener.
					if (rr == null)
						return;
					if (!rr.isSuccess())
						FailedListenerSource.notifyEvent(rr.getErrorMessage());
					else
						OkListenerSource.notifyEvent(rr.isSuccess());
				} catch (Exception e) {
					e.printStackTrace();
					FailedListenerSource.notifyEvent(e.toString());
				}
			}
		}
	}
}
