/*
 * Marks messages as finished on the server through the SOAP "MsgFinished" operation, passing the
 * msgIDs string unchanged as msgIds along with the configured database number and user ID. A
 * failed call keeps its message in errMsg, and onPostExecute sends it to FailedListenerSource when
 * the result is null. Otherwise the reply is parsed as a ResponseResult. Success sends
 * rr.toString() to OkListenerSource, and failure sends the server error message to
 * FailedListenerSource.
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

public class SubmitMsgFinishedAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	private String MsgIDs;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private String errMsg;
	
	public SubmitMsgFinishedAsync(Context context,String msgIDs)
	{
		mContext=context;
		
		OkListenerSource=new ListenerSource();
		FailedListenerSource=new ListenerSource();
		MsgIDs=msgIDs;
	}
	@Override
	protected SoapObject doInBackground(Void... params) {
		
		HashMap<String,Object> hpap=new HashMap<String,Object>();
		hpap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		hpap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		hpap.put("msgIds", MsgIDs);
		SoapObject soMsg=null;
		try{
			soMsg= ServiceHelper.Invoke("MsgFinished", hpap, mContext);
		}catch(Exception e)
		{
			errMsg = e.getMessage();
		}
		
		return soMsg;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		
		try{
			// Starting from the empty string lets the null-result path skip the parsing block
			// below once the failure has been reported.
			String xml="";
			if(result!=null)
			{
				xml=result.getProperty(0).toString();
			}
			else {
				// errMsg is null here when the call returned null without throwing, so the
				// listener can receive a null message.
				FailedListenerSource.notifyEvent(errMsg);
			}

			if(!TextUtils.isEmpty(xml))
			{
				try{
					ResponseResult rr=XmlHelper.deResponseResultSerialize(xml);
					if(rr.isSuccess())
						OkListenerSource.notifyEvent(rr.toString());
					else
						FailedListenerSource.notifyEvent(rr.getErrorMessage());
				}
				catch(Exception e)
				{
					FailedListenerSource.notifyEvent(e.toString());
				}
			}
		}catch(Exception e)
		{
			// Catches errors from reading the reply's first property; those parse errors are
			// handled by the inner catch.
			FailedListenerSource.notifyEvent(e.toString());
		}
	}
}
